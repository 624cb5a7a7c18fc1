/*
 * Plugs fastjson into Retrofit for both response and request bodies. Retrofit uses the first
 * factory that returns a converter, and this one returns one for every type, so no factory added
 * after it is asked.
 */
package io.token.talk.base.business.network.http.converter

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit converter factory that reads and writes bodies with fastjson, through
 * FastJsonResponseBodyConverter and FastJsonRequestBodyConverter.
 */
class FastJsonConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The full Type, generic arguments included, is passed on so wrappers such as
        // HttpResponse<T> get data of their real type.
        return FastJsonResponseBodyConverter<Any>(type)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        return FastJsonRequestBodyConverter<Any>()
    }

    companion object {
        @JvmStatic
        fun create(): FastJsonConverterFactory {
            return FastJsonConverterFactory()
        }
    }
}
