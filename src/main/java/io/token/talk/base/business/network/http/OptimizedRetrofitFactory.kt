/*
 * Builds one process-wide Retrofit stack with a shared connection pool, a 50 MB disk cache and a
 * chain of header, retry, cache and log interceptors, and hands out typed service proxies from it.
 * getInstance creates the singleton from the application context. The OkHttpClient and Retrofit
 * are then built lazily on first use, and Retrofit reads the base URL at that moment. Each service
 * getter creates its proxy once and keeps it in a field. resetUrl drops those proxies, empties the
 * disk cache and clears the singleton, so the next getInstance call builds a fresh factory that
 * reads the base URL again.
 */
package io.token.talk.base.business.network.http

import android.content.Context

import io.reactivex.schedulers.Schedulers
import io.token.talk.base.business.network.HttpConstant
import io.token.talk.base.business.network.http.intercepter.HeadInterceptor
import io.token.talk.base.business.network.http.intercepter.LogInterceptor
import io.token.talk.base.business.network.http.interceptor.CacheInterceptor
import io.token.talk.base.business.network.http.interceptor.NetworkCacheInterceptor
import io.token.talk.base.business.network.http.interceptor.RetryInterceptor
import io.token.talk.base.business.network.service.AccountService
import io.token.talk.base.business.network.service.ChainsService
import io.token.talk.base.business.network.service.ChatService
import io.token.talk.base.business.network.service.DefaultService
import io.token.talk.base.business.network.service.MomentService
import io.token.talk.base.business.network.service.SolService
import io.token.talk.base.business.network.service.UserService

import java.io.File
import java.io.IOException
import java.net.Proxy
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 优化的网络工厂类
 * 增加缓存、连接池优化、请求重试等功能
 */
class OptimizedRetrofitFactory private constructor(private val context: Context) {
    
    // 服务实例
    private var mAccountService: AccountService? = null
    private var mDefaultService: DefaultService? = null
    private var mUserService: UserService? = null
    private var mChainsService: ChainsService? = null
    private var mMomentService: MomentService? = null
    private var mChatService: ChatService? = null
    private var mSolService: SolService? = null
    
    // 优化的 OkHttpClient
    private val okHttpClient: OkHttpClient by lazy {
        // Built on first access by a service getter, clearCache, getCacheSize or getNetworkStats;
        // every service from this factory shares this one client, its pool and its cache.
        createOptimizedOkHttpClient()
    }
    
    // 优化的 Retrofit
    private val retrofit: Retrofit by lazy {
        // Reads HttpConstant.baseSetUrl() only once, when first needed, so this factory does not
        // see a later host change; resetUrl followed by getInstance picks it up.
        createOptimizedRetrofit()
    }
    
    /**
     * 创建优化的 OkHttpClient
     */
    private fun createOptimizedOkHttpClient(): OkHttpClient {
        // 1. 连接池优化
        val dispatcher = Dispatcher().apply {
            // Up to 128 calls run at once across all hosts and 16 per host; further async calls
            // wait in the dispatcher's queue.
            maxRequests = MAX_REQUESTS
            maxRequestsPerHost = MAX_REQUESTS_PER_HOST
        }
        
        // Keeps at most 8 idle connections, each evicted after 15 minutes unused.
        val connectionPool = ConnectionPool(
            MAX_IDLE_CONNECTIONS,
            KEEP_ALIVE_DURATION,
            TimeUnit.MINUTES
        )
        
        // 2. 缓存优化
        val cacheDirectory = File(context.cacheDir, "http-cache")
        // Disk cache of 50 × 1024 × 1024 = 52,428,800 bytes in the http-cache folder under the app
        // cache directory.
        val cache = Cache(cacheDirectory, CACHE_SIZE)
        
        // Application interceptors run in the order added: HeadInterceptor, RetryInterceptor,
        // CacheInterceptor, then LogInterceptor. NetworkCacheInterceptor is a network interceptor,
        // so it runs after them and only for requests that reach the network, whatever its place
        // among these calls.
        return OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .connectionPool(connectionPool)
            .cache(cache)
            .proxy(Proxy.NO_PROXY)
            .retryOnConnectionFailure(true)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            // 3. 拦截器优化
            .addInterceptor(HeadInterceptor())
            .addInterceptor(RetryInterceptor(MAX_RETRY_COUNT, RETRY_DELAY_MS))
            .addNetworkInterceptor(NetworkCacheInterceptor()) // 缓存拦截器
            .addInterceptor(CacheInterceptor(context))
            .addInterceptor(LogInterceptor())
            .build()
    }
    
    /**
     * 创建优化的 Retrofit
     */
    private fun createOptimizedRetrofit(): Retrofit {
        // Gson parses bodies, and the RxJava2 adapter subscribes each call on Schedulers.io(), so
        // callers need not choose a scheduler for the request itself.
        return Retrofit.Builder()
            .baseUrl(HttpConstant.baseSetUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }
    
    /**
     * 获取服务实例（懒加载，线程安全）
     */
    val accountService: AccountService
        get() = mAccountService ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two proxies; every service getter below repeats this pattern.
            mAccountService ?: retrofit.create(AccountService::class.java).also { mAccountService = it }
        }
    
    val defaultService: DefaultService
        get() = mDefaultService ?: synchronized(this) {
            mDefaultService ?: retrofit.create(DefaultService::class.java).also { mDefaultService = it }
        }
    
    val userService: UserService
        get() = mUserService ?: synchronized(this) {
            mUserService ?: retrofit.create(UserService::class.java).also { mUserService = it }
        }
    
    val chainsService: ChainsService
        get() = mChainsService ?: synchronized(this) {
            mChainsService ?: retrofit.create(ChainsService::class.java).also { mChainsService = it }
        }
    
    val momentService: MomentService
        get() = mMomentService ?: synchronized(this) {
            mMomentService ?: retrofit.create(MomentService::class.java).also { mMomentService = it }
        }
    
    val chatService: ChatService
        get() = mChatService ?: synchronized(this) {
            mChatService ?: retrofit.create(ChatService::class.java).also { mChatService = it }
        }
    
    val solService: SolService
        get() = mSolService ?: synchronized(this) {
            mSolService ?: retrofit.create(SolService::class.java).also { mSolService = it }
        }
    
    /**
     * 缓存管理方法
     */
    fun clearCache() {
        try {
            // Touching okHttpClient here builds the client and its cache if they do not exist yet;
            // an exception from evictAll is printed and swallowed.
            okHttpClient.cache?.evictAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    fun getCacheSize(): Long {
        return try {
            // Yields 0 both when no cache is configured and when reading the size fails.
            okHttpClient.cache?.size() ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
    
    /**
     * 重置服务实例
     */
    fun resetUrl() {
        // Only the proxies, the disk cache and the singleton are cleared; this object's client and
        // Retrofit stay as they are for anyone still holding it.
        mAccountService = null
        mDefaultService = null
        mUserService = null
        mChainsService = null
        mMomentService = null
        mChatService = null
        mSolService = null
        clearCache()
        instance = null
    }
    
    /**
     * 获取网络状态信息
     */
    @Throws(IOException::class)
    fun getNetworkStats(): NetworkStats {
        // Unlike getCacheSize, an IOException from Cache.size() reaches the caller, as @Throws
        // declares.
        val cache = okHttpClient.cache
        return NetworkStats(
            cacheSize = cache?.size() ?: 0L,
            maxCacheSize = cache?.maxSize() ?: 0L,
            hitCount = cache?.hitCount() ?: 0,
            networkCount = cache?.networkCount() ?: 0,
            requestCount = cache?.requestCount() ?: 0
        )
    }
    
    data class NetworkStats(
        val cacheSize: Long,
        val maxCacheSize: Long,
        val hitCount: Int,
        val networkCount: Int,
        val requestCount: Int
    ) {
        /**
         * Share of requests answered from cache: for example, 30 hits out of 120 requests gives
         * 0.25. With no requests it returns 0 instead of dividing by zero.
         */
        val cacheHitRate: Float
            get() = if (requestCount > 0) hitCount.toFloat() / requestCount else 0f
    }
    
    companion object {
        // 连接池配置
        private const val MAX_REQUESTS = 128
        private const val MAX_REQUESTS_PER_HOST = 16
        private const val MAX_IDLE_CONNECTIONS = 8
        private const val KEEP_ALIVE_DURATION = 15L // 分钟
        
        // 超时配置
        private const val CONNECT_TIMEOUT = 15L // 秒
        private const val READ_TIMEOUT = 30L // 秒
        private const val WRITE_TIMEOUT = 30L // 秒
        
        // 缓存配置
        private const val CACHE_SIZE = 50L * 1024 * 1024 // 50MB
        
        // 重试配置
        private const val MAX_RETRY_COUNT = 3
        private const val RETRY_DELAY_MS = 1000L // 1秒
        
        @Volatile
        private var instance: OptimizedRetrofitFactory? = null
        
        /**
         * 获取单例实例
         */
        fun getInstance(context: Context): OptimizedRetrofitFactory {
            return instance ?: synchronized(this) {
                // Keeps the application context rather than the caller's, since the singleton
                // outlives any single screen.
                instance ?: OptimizedRetrofitFactory(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
