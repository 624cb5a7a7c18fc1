/*
 * Builds Retrofit service proxies against the current base URL, parsing bodies with FastJson and
 * subscribing calls on the RxJava io scheduler. The companion holds one factory and replaces it
 * whenever HttpConstant.baseSetUrl() no longer matches the URL that factory was built with. A
 * factory kept by a caller therefore keeps serving its old host after a change. Each service
 * getter creates its proxy on first use and reuses it. Each creation builds its own Retrofit and
 * OkHttpClient, so services do not share a connection pool.
 */
package io.token.talk.base.business.network.http

import io.reactivex.schedulers.Schedulers
import io.token.talk.base.business.network.HttpConstant
import io.token.talk.base.business.network.http.converter.FastJsonConverterFactory
import io.token.talk.base.business.network.http.intercepter.HeadInterceptor
import io.token.talk.base.business.network.http.intercepter.LogInterceptor
import io.token.talk.base.business.network.service.AccountService
import io.token.talk.base.business.network.service.ChainsService
import io.token.talk.base.business.network.service.ChatService
import io.token.talk.base.business.network.service.DefaultService
import io.token.talk.base.business.network.service.MomentService
import io.token.talk.base.business.network.service.SolService
import io.token.talk.base.business.network.service.UserService

import java.net.Proxy
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * http封装
 */
class RetrofitFactory {
    /**
     * 服务
     */
    private var mAccountService: AccountService? = null
    private var mDefaultService: DefaultService? = null
    private var mUserService: UserService? = null
    private var mChainsService: ChainsService? = null
    private var mMomentService: MomentService? = null
    private var mChatService: ChatService? = null
    private var mSolService: SolService? = null

    /**
     * The base URL this factory's services were built with; get() builds a new factory when the
     * chosen host has changed since.
     */
    private val baseUrl: String = HttpConstant.baseSetUrl()

    /**
     * Builds and discards a Retrofit, so an invalid base URL makes Retrofit.Builder throw when the
     * factory is constructed rather than on first service access.
     */
    init {
        retrofit()
    }

    val accountService: AccountService
        get() {
            if (mAccountService == null) {
                // retrofit() builds a new Retrofit and client here, and the proxy keeps using them
                // for its lifetime.
                mAccountService = retrofit().create(AccountService::class.java)
            }
            return mAccountService!!
        }

    val defaultService: DefaultService
        get() {
            if (mDefaultService == null) {
                mDefaultService = retrofit().create(DefaultService::class.java)
            }
            return mDefaultService!!
        }

    val userService: UserService
        get() {
            if (mUserService == null) {
                mUserService = retrofit().create(UserService::class.java)
            }
            return mUserService!!
        }

    val chainsService: ChainsService
        get() {
            if (mChainsService == null) {
                mChainsService = retrofit().create(ChainsService::class.java)
            }
            return mChainsService!!
        }

    val momentService: MomentService
        get() {
            if (mMomentService == null) {
                mMomentService = retrofit().create(MomentService::class.java)
            }
            return mMomentService!!
        }

    val chatService: ChatService
        get() {
            if (mChatService == null) {
                mChatService = retrofit().create(ChatService::class.java)
            }
            return mChatService!!
        }

    val solService: SolService
        get() {
            if (mSolService == null) {
                mSolService = retrofit().create(SolService::class.java)
            }
            return mSolService!!
        }

    /**
     * 创建OKhttp client
     */
    private val okHttpClient: OkHttpClient
        get() = OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .retryOnConnectionFailure(true)
            .connectTimeout(
                CONNECT_TIME_OUT,
                TimeUnit.SECONDS
            )
            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(
                WRITE_TIME_OUT,
                TimeUnit.SECONDS
            )
            .addInterceptor(HeadInterceptor())
            .addInterceptor(LogInterceptor()) //打印日志
            .build()

    /**
     * 创建Retrofit2
     */
    private fun retrofit(): Retrofit {
        // okHttpClient is a getter, so every call here constructs a fresh client with a 10 s
        // connect timeout and 30 s read and write timeouts, with HeadInterceptor running before
        // LogInterceptor.
        return Retrofit.Builder()
            .baseUrl(baseUrl) //*主机地址*
            .addConverterFactory(FastJsonConverterFactory.create()) //*指定的Json解析器*
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())) //解析适配器
            .client(okHttpClient) //设置使用okhttp网络请求
            .build()
    }

    /**
     * 创建接口服务
     */
    private inline fun <reified T> create(): T {
        // Works like the service getters but without caching: each call yields a proxy on a new
        // Retrofit.
        return retrofit().create(T::class.java)
    }

    /**
     * 重置地址
     */
    fun resetUrl() {
        // Dropping the shared instance forces get() to build a new factory even when the URL is
        // unchanged. The returned factory is not used here, and the object resetUrl was called on
        // keeps its old proxies.
        mInstance = null
        get()
    }

    companion object {
        /**
         * 超时时间
         */
        private const val CONNECT_TIME_OUT = 10L
        private const val READ_TIME_OUT = 30L
        private const val WRITE_TIME_OUT = 30L

        /**
         * 单例
         */
        private var mInstance: RetrofitFactory? = null


        private val instance: RetrofitFactory?
            get() {
                // A null mInstance also fails this check, so the first call creates the factory.
                // For example, if baseSetUrl() switches from host A to host B, the next access
                // replaces the factory built for A.
                if (mInstance?.baseUrl != HttpConstant.baseSetUrl()) {
                    synchronized(RetrofitFactory::class.java) {
                        // Rechecked under the class lock, so threads that both saw a mismatch
                        // build only one replacement.
                        if (mInstance?.baseUrl != HttpConstant.baseSetUrl()) {
                            mInstance = RetrofitFactory()
                        }
                    }
                }
                return mInstance
            }

        /**
         * 获取单例
         */
        @Synchronized
        fun get(): RetrofitFactory {
            // instance assigns mInstance whenever it was null or stale, so the !! holds here.
            return instance!!
        }
    }


}
