/*
 * Sets OkHttp cache rules for each request from its URL path and the current network state. A path
 * in the no-cache set always goes to the network, and its response is left as it is. When online,
 * other requests ask for entries at most 300 seconds old, or 600 seconds for force-cache paths.
 * Their responses are rewritten with a matching public Cache-Control header. When offline,
 * requests ask for cached data only, accepting entries up to seven days stale.
 */
package io.token.talk.base.business.network.http.interceptor

import android.content.Context
import com.app.common.utils.NetworkUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class CacheInterceptor(
    private val context: Context,
) : Interceptor {

    /**
     * All entries are plain substrings of the encoded path. Both sets are checked with contains,
     * not equality.
     */
    companion object {
        // 在线状态下的缓存时间（秒）
        private const val CACHE_MAX_AGE_ONLINE = 300 // 5分钟

        // 离线状态下的缓存时间（秒）- 7天
        private const val CACHE_MAX_STALE_OFFLINE = 604800 // 7天

        // 强制使用缓存的路径
        private val FORCE_CACHE_PATHS = setOf(
            "/api/chains",    // 链配置信息
            "/api/dapp",      // DApp列表
            "/api/config"     // 系统配置
        )

        // 不应该缓存的路径
        private val NO_CACHE_PATHS = setOf(
            "/api/chat",      // 聊天相关
            "/api/moment/push", // 推送信息
            "/api/wallet/transfer", // 钱包转账
            "/api/auth"       // 授权相关接口
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url.toString()
        // Matching uses the encoded path, so the query string never affects the rule. A path like
        // "/v1/api/chat/list" still matches "/api/chat".
        val path = request.url.encodedPath

        // 敏感操作和实时数据不使用缓存
        if (isNoCachePath(path)) {
            // The no-cache check runs first, so a path matching both sets is never cached.
            return chain.proceed(
                request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK) // 强制网络请求，不使用缓存
                    .build()
            )
        }
        // Connectivity is read once here. The request rule and the response rule therefore always
        // agree, even if the network changes during the call.
        val isOnline = NetworkUtils.isConnect()
        // 构建请求的缓存控制策略
         request = if (isOnline) {
            buildOnlineRequest(request, path)
        } else {
            // With only-if-cached, OkHttp answers from the cache. If no usable entry exists, it
            // returns a 504 response without touching the network.
            buildOfflineRequest(request)
        }
        val response = chain.proceed(request)
        // 在线时设置响应缓存控制头
        return if (isOnline) {
            buildOnlineResponse(response, path)
        } else {
            response
        }
    }

    /**
     * 构建在线状态下的请求
     *
     * @param request 原始请求
     * @param path URL路径
     * @return 修改后的请求
     */
    private fun buildOnlineRequest(request: okhttp3.Request, path: String): okhttp3.Request {
        // 根据API路径设置不同的缓存策略
        val cacheControl = if (isForceCachePath(path)) {
            // 静态资源类API，使用配置的缓存时间
            CacheControl.Builder()
                .maxAge(CACHE_MAX_AGE_ONLINE * 2, TimeUnit.SECONDS)
                .build()
        } else {
            // 常规API，短时间缓存
            CacheControl.Builder()
                .maxAge(CACHE_MAX_AGE_ONLINE, TimeUnit.SECONDS)
                .build()
        }

        return request.newBuilder()
            .cacheControl(cacheControl)
            .build()
    }

    /**
     * 构建离线状态下的请求
     *
     * @param request 原始请求
     * @return 修改后的请求
     */
    private fun buildOfflineRequest(request: okhttp3.Request): okhttp3.Request {
        // 离线状态下，仅使用缓存
        val cacheControl = CacheControl.Builder()
            .onlyIfCached()
            .maxStale(CACHE_MAX_STALE_OFFLINE, TimeUnit.SECONDS)
            .build()

        return request.newBuilder()
            .cacheControl(cacheControl)
            .build()
    }

    /**
     * 构建在线状态下的响应
     *
     * @param response 原始响应
     * @param path URL路径
     * @return 修改后的响应
     */
    private fun buildOnlineResponse(response: Response, path: String): Response {
        // 根据API路径设置不同的缓存策略
        val cacheHeader = if (isForceCachePath(path)) {
            // 静态资源类API，使用配置的缓存时间
            "public, max-age=${CACHE_MAX_AGE_ONLINE * 2}"
        } else {
            // 常规API，短时间缓存
            "public, max-age=$CACHE_MAX_AGE_ONLINE"
        }

        return response.newBuilder()
            .removeHeader("Pragma")
            .removeHeader("Cache-Control")
            .header("Cache-Control", cacheHeader)
            .build()
    }

    // 检查路径是否应该强制使用缓存
    private fun isForceCachePath(path: String): Boolean {
        // The check is by substring, so "/api/configs" and "/x/api/config/y" both count as
        // "/api/config".
        return FORCE_CACHE_PATHS.any { cachePath ->
            path.contains(cachePath)
        }
    }

    // 检查路径是否不应该缓存
    private fun isNoCachePath(path: String): Boolean {
        return NO_CACHE_PATHS.any { noCachePath ->
            path.contains(noCachePath)
        }
    }
}
