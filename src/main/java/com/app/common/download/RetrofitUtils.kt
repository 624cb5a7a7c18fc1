/*
 * Builds one shared Retrofit instance, backed by an OkHttp client with a DownLoadLogInterceptor,
 * no proxy and fixed timeouts, and hands out service proxies from it.
 */
package com.app.common.download

import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtils {

    const val DEFAULT_URL = "http://api.example"

    /**
     * Initialized once when the object is first used, so every create call shares this instance
     * and its base URL.
     */
    val retrofit: Retrofit = initRetrofit()

    fun initRetrofit(): Retrofit {
        // Proxy.NO_PROXY makes OkHttp connect directly, ignoring any system proxy setting.
        val builder = OkHttpClient.Builder().addInterceptor(DownLoadLogInterceptor())
            .proxy(Proxy.NO_PROXY)

        val okHttpClient =
            builder.readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS).build()
        return Retrofit.Builder().client(okHttpClient).baseUrl(DEFAULT_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @JvmStatic
    fun <T> create(cls: Class<T>): T = retrofit.create(cls)

    @JvmStatic
    fun create(): LoadFileService = create(LoadFileService::class.java)
}
