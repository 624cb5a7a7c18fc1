/*
 * Gathers request parameters in an insertion-ordered map through chained calls and turns them into
 * JSON request bodies for OkHttp. The add methods change the shared map and return the same
 * instance. The no-argument requestBody() serializes that map, while its overloads ignore it and
 * serialize only their argument.
 */
package io.token.talk.base.business.network

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Description 参数对象封装类(建造者)
 */
class ParamsUtils {

    //入参
    var map = linkedMapOf<String, Any>()

    //添加map
    fun addMap(m: MutableMap<String, Any>): ParamsUtils {
        // Keys already present are overwritten by the values from m.
        map.putAll(m)
        return this
    }

    //添加参数
    fun add(key: String, value: Any): ParamsUtils {
        map[key] = value
        return this
    }

    //建造
    fun map(): LinkedHashMap<String, Any> {
        // Returns the same map instance, not a copy, so later add calls still change it.
        return map
    }

    /**
     * 转化为 post 参数
     */
    fun requestBody(): RequestBody {
        return JSON.toJSON(map).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * 转化为 post 参数
     *
     * @param json body
     */
    fun requestBody(json: JSONObject): RequestBody {
        return JSON.toJSONString(json).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * 转化为 post 参数
     *
     * @param map body
     */
    fun requestBody(map: Map<String, Any>): RequestBody {
        return JSON.toJSON(map).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * 转化为 post 参数
     *
     * @param data body
     */
    fun requestBody(data: String): RequestBody {
        // The string is sent unchanged and is not checked to be JSON.
        return data.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    companion object {
        fun builder(): ParamsUtils {
            return ParamsUtils()
        }
    }
}
