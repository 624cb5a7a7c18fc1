/*
 * Wraps several calls on the default Retrofit service as callback-style methods on a singleton
 * that extends HttpRequest. Each method first builds any request body with ParamsUtils, then
 * passes the inherited request helper a lambda that calls the service, plus success, failure and
 * finish callbacks. When that lambda runs and which callbacks fire is up to request, not to this
 * object. Every callback defaults to a no-op, so callers pass only the ones they need.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpRequest
import io.token.talk.base.business.network.ParamsUtils
import io.token.talk.base.business.network.entity.SysConfigEntity
import io.token.talk.base.business.network.entity.moment.MomentLinkInfo
import io.token.talk.base.business.network.entity.setting.LatestVersion
import io.token.talk.base.business.network.entity.setting.UpdateLog
import io.token.talk.base.business.network.http.RetrofitFactory
import io.token.talk.base.business.network.service.DefaultService
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

/**
 * 通用的接口请求
 */
object HttpAppRequest : HttpRequest() {

    /**
     * Goes through RetrofitFactory.get() on every call rather than holding a service in a field;
     * internal, so other code in the module can reach it too.
     */
    internal fun service(): DefaultService = RetrofitFactory.get().defaultService

    /**
     * 链接校验
     */
    fun urlValidate(
        lifecycle: CoroutineScope,
        url: String,
        onSuccess: (MomentLinkInfo) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The body is built eagerly, before request is called, and the lambda captures that one
        // instance.
        val requestBody = ParamsUtils.builder()
            .add("url", url)
            .requestBody()
        // Passes false as the last argument, as getVersion, getLatestVersion and sysConfig also
        // do; reports, dAppFavoriteState and chatBackground leave it out.
        request(
            lifecycle,
            { service().urlValidate(requestBody) },
            onSuccess,
            onFail,
            onFinish,
            false
        )
    }

    /**
     * 获取更新日志
     */
    fun getVersion(
        lifecycle: CoroutineScope,
        onSuccess: (UpdateLog) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The platform argument is fixed to "android", so this method cannot ask for another
        // platform's log.
        request(
            lifecycle,
            { service().getVersion("android") },
            onSuccess, onFail, onFinish, false
        )
    }

    /**
     * 获取最新版本
     */
    fun getLatestVersion(
        lifecycle: CoroutineScope,
        onSuccess: (LatestVersion) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // Uses the same fixed "android" platform value as getVersion.
        request(
            lifecycle,
            { service().getLatestVersion("android") },
            onSuccess, onFail, onFinish, false
        )
    }

    /**
     * 举报提交
     */
    fun reports(
        lifecycle: CoroutineScope,
        type: Int, targetId: String, content: String, images: List<String>, description: String,
        onSuccess: (Any?) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // Field keys are the exact strings the service receives; the images list goes under
        // "image_url" unchanged, with no check for emptiness.
        val body = ParamsUtils.builder()
            .add("type", type)
            .add("content", content)
            .add("image_url", images)
            .add("target_id", targetId)
            .add("description", description)
            .requestBody()
        // Success is typed Any?, so callers get no parsed result from this call.
        request(
            lifecycle,
            { service().reports(body) },
            onSuccess, onFail, onFinish
        )
    }

    /**
     * DApp收藏状态
     * @param url DApp链接
     */
    fun dAppFavoriteState(
        lifecycle: CoroutineScope,
        url: String,
        onSuccess: (Boolean) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The DApp url is sent under the "content" key, not "url" as in urlValidate.
        val body = ParamsUtils.builder()
            .add("content", url)
            .requestBody()
        request(
            lifecycle,
            { service().dAppFavoriteState(body) },
            onSuccess, onFail, onFinish
        )
    }

    /**
     * 系统参数配置获取
     */
    fun sysConfig(
        onSuccess: (SysConfigEntity?) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // Uses the request overload that takes no CoroutineScope, so callers cannot tie this call
        // to their own lifecycle.
        request({ service().sysConfig() }, onSuccess, onFail, onFinish, false)
    }

    /**
     * 聊天背景图获取
     */
    fun chatBackground(
        lifecycle: CoroutineScope,
        onSuccess: (background: ArrayList<String>?) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The background list reaches onSuccess as a nullable ArrayList, so callers must handle
        // null.
        request(
            lifecycle, { service().chatBackground() },
            onSuccess, onFail, onFinish
        )
    }

}
