/*
 * Serializes any request value to a JSON string with fastjson and sends it as a request body whose
 * media type is JSON in UTF-8.
 */
package io.token.talk.base.business.network.http.converter

import com.alibaba.fastjson.JSON
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

class FastJsonRequestBodyConverter<T> : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody {
        val content = JSON.toJSONString(value)
        return content!!.toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
}
