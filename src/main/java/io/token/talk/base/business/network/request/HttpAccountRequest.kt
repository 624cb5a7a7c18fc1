package io.token.talk.base.business.network.request

import com.alibaba.fastjson.JSON
import io.token.talk.base.business.network.HttpRequest
import io.token.talk.base.business.network.ParamsUtils
import io.token.talk.base.business.network.entity.account.LoginUser
import io.token.talk.base.business.network.http.RetrofitFactory
import io.token.talk.base.business.network.service.AccountService

/**
 * Sign-in requests: the message to sign, login with the signatures, and the token check. They take
 * no CoroutineScope (callers are managers, not screens) and show no toast; callers handle failures.
 */
object HttpAccountRequest : HttpRequest() {

    /**
     * Read on every access, so each call uses whatever RetrofitFactory.get() returns at that moment.
     */
    private val service: AccountService
        get() = RetrofitFactory.get().accountService

    /**
     * 获取待签名的消息
     */
    fun signMessage(
        address: String,
        onSuccess: (String?) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> }
    ) {
        val body = ParamsUtils.builder()
            .add("evm_address", address)
            .requestBody()
        request({ service.signMessage(body) }, onSuccess, onFail, {}, false)
    }

    /**
     * 登录: params carries the addresses and their signatures of the signed message
     */
    fun login(
        params: Map<String, String?>,
        onSuccess: (LoginUser?) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> }
    ) {
        val body = ParamsUtils.builder().requestBody(JSON.toJSONString(params))
        request({ service.login(body) }, onSuccess, onFail, {}, false)
    }

    /**
     * 校验本地token是否有效
     */
    fun checkToken(
        onSuccess: (Boolean?) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> }
    ) {
        request({ service.checkToken() }, onSuccess, onFail, {}, false)
    }
}
