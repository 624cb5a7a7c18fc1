/*
 * Reads the whole response body as one string and parses it with fastjson into the reflected type
 * given at construction. The use block closes the body even when parsing throws.
 */
package io.token.talk.base.business.network.http.converter

import com.alibaba.fastjson.JSON
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.Type

class FastJsonResponseBodyConverter<T>(private val type: Type) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        value.use {
            return JSON.parseObject(it.string(), type)
        }
    }
}
