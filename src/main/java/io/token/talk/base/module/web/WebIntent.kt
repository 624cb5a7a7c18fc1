/*
 * Builds WebIntentInfo settings and opens WebViewActivity from the top activity. Each convenience
 * overload fills in the title, params and flags, then hands the bean to goH5Title(WebIntentInfo).
 * That method normalises the URL and appends the params before starting the activity.
 */
package io.token.talk.base.module.web

import android.text.TextUtils

import com.app.common.utils.ActivityUtils
import com.app.common.utils.StringUtils

object WebIntent {
    /**
     * 跳转到内部浏览器（不显示标题，带更多操作）
     */
    fun goH5NotTitle(path: String) {
        val bean = WebIntentInfo().apply {
            routerUrl = path
            title = ""
            params = ""
            showTitle = false
            showMore = true
        }
        goH5Title(bean)
    }

    /**
     * 跳转到内部浏览器（带导航头，标题，更多操作）
     */
    fun goH5Title(path: String) {
        val bean = WebIntentInfo().apply {
            routerUrl = path
            title = ""
            params = ""
            showTitle = true
            showMore = true
        }
        goH5Title(bean)
    }

    /**
     * 跳转到内部浏览器（带导航头，自定义标题，更多操作）
     */
    fun goH5Title(path: String, title: String) {
        val bean = WebIntentInfo().apply {
            routerUrl = path
            this.title = title
            params = ""
            showTitle = true
            showMore = true
        }
        goH5Title(bean)
    }

    /**
     * 跳转到内部浏览器（带导航头，自定义标题，更多操作）
     */
    fun goH5Title(path: String, params: String, title: String) {
        val bean = WebIntentInfo().apply {
            this.title = title
            routerUrl = path
            this.params = params
            showTitle = true
            showMore = true

        }
        goH5Title(bean)
    }

    /**
     * 跳转到内部浏览器（按 WebIntentInfo 配置）
     */
    fun goH5Title(intent: WebIntentInfo) {
        // Does nothing when there is no top activity or when routerUrl is empty.
        val activity = ActivityUtils.get().topActivity() ?: return
        if (TextUtils.isEmpty(intent.routerUrl)) return
        val bURL = if (
            StringUtils.isHttpUrl(intent.routerUrl)
            || intent.routerUrl.startsWith("http://")
            || intent.routerUrl.startsWith("https://")
            || intent.routerUrl.startsWith("file://")
        ) {
            intent.routerUrl
        } else {
            "https://${intent.routerUrl}"
        }
        val rURL = if (bURL.startsWith("http://")) {
            bURL.replace("http://", "https://")
        } else {
            bURL
        }
        val builder = StringBuilder()
        builder.append(rURL)
        if (!TextUtils.isEmpty(intent.params)) {
            if (!builder.contains("?")) {
                builder.append("?")
            }
            builder.append("&")
            builder.append(intent.params)
        }
        // The normalised URL is written back into the caller's bean, which is then passed to the
        // activity.
        intent.routerUrl = builder.toString()
        WebViewActivity.startWebViewActivity(activity, intent)
    }
}
