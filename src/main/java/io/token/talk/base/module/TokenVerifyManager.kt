/*
 * Validates the stored login token for the current wallet and records the outcome. check stops at
 * once if no wallet is cached, treats a missing token as needing validation, and otherwise asks
 * the server. Each reported outcome goes through tokenCheckResult on the main thread. It calls the
 * caller back, then writes the state to the wallet repository, the in-memory wallet and the cache,
 * and logs into IM on success. getSignMessage fetches a message to sign and retries on failure.
 */
package io.token.talk.base.module

import android.text.TextUtils
import com.app.common.utils.ToastUtil
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.network.RequestFail
import io.token.talk.base.business.network.request.HttpAccountRequest
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.module.im.JIMManager

object TokenVerifyManager {

    /**
     * Failure count shared by every getSignMessage call, across all addresses. It is reset only
     * when the retries give up.
     */
    private var count = 0
    private var isVerifySuccess = false

    fun getSignMessage(address: String, onCall: (String?) -> Unit = {}) {
        HttpAccountRequest.signMessage(address,
            { result ->
                ExecutorHelper.getInstance().mainThread().execute {
                    onCall(result)
                }
            },
            { _, msg ->
                count++
                if (count > 4) {
                    ExecutorHelper.getInstance().mainThread().execute {
                        onCall(null)
                        ToastUtil.showMessage(msg)
                        count = 0
                    }
                } else {
                    getSignMessage(address, onCall)
                }
            })
    }

    fun check(onCallCheck: (LoginStateEnum) -> Unit) {
        AppCacheManager.get().getWallet() ?: return
        if (TextUtils.isEmpty(SpTokenTalkUtils.getToken())) {
            tokenCheckResult(LoginStateEnum.NEED_VALIDA, onCallCheck)
        } else {
            HttpAccountRequest.checkToken(
                { data ->
                    ExecutorHelper.getInstance().mainThread().execute {
                        if (data == true) {
                            tokenCheckResult(LoginStateEnum.SUCCESS, onCallCheck)
                        } else {
                            tokenCheckResult(LoginStateEnum.NEED_VALIDA, onCallCheck)
                        }
                    }
                },
                { code, _ ->
                    if (
                        RequestFail.tokenInvalid(code) || RequestFail.tokenOverdue(code) ||
                        code == 10005
                    ) {
                        // Only invalid-token, overdue-token or code-10005 failures report
                        // NEED_VALIDA. Any other failure code never calls onCallCheck.
                        tokenCheckResult(LoginStateEnum.NEED_VALIDA, onCallCheck)
                    }
                })
        }
    }

    private fun tokenCheckResult(lse: LoginStateEnum, function: (LoginStateEnum) -> Unit) {
        ExecutorHelper.getInstance().mainThread().execute {
            val wallet = AppCacheManager.get().getWallet()
            // The wallet is read again on the main thread, so if it was removed after check
            // started, the result is dropped without a callback.
            if (wallet != null) {
                // The callback runs before the new state is stored, so during it the wallet still
                // holds its previous loginState.
                function(lse)
                isVerifySuccess = lse === LoginStateEnum.SUCCESS
                WalletRepository.get().updateLoginState(wallet.address, lse)
                wallet.loginState = (lse.code)
                AppCacheManager.get().updateWalletLoginState(lse)
                if (isVerifySuccess) {
                    //token验证成功，im登录
                    if (!TextUtils.isEmpty(SpTokenTalkUtils.getImToken())) {
                        JIMManager.get().login(SpTokenTalkUtils.getImToken())
                    }
                }
            }
        }
    }
}
