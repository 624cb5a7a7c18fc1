/*
 * Checks TokenVerifyManager.check against the server's session for the stored token. A fresh
 * sign-in reports SUCCESS. Once the session's time is in the past, the check reports NEED_VALIDA
 * and writes that state to the stored wallet row and to the cached wallet.
 */
package io.token.talk.base.module

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import standin.api.Session

@RunWith(AndroidJUnit4::class)
class TokenVerifyManagerTest {
    @Test
    fun theStoredTokenPassesUntilTheServerLetsItExpire() {
        AppFlows.signIn()
        assertEquals(LoginStateEnum.SUCCESS, check())

        // The server's clock passes the token's lifetime.
        val store = AppHost.standIns.api.store
        synchronized(store) {
            val token = SpTokenTalkUtils.getToken()
            // Rebuilds the session with the same token and user but a time one millisecond before
            // now.
            store.sessions[token] = Session(token, store.sessions[token]!!.userCode, System.currentTimeMillis() - 1)
        }
        assertEquals(LoginStateEnum.NEED_VALIDA, check())
        // The new state is saved both in the repository and in AppCacheManager, not only returned.
        assertEquals(LoginStateEnum.NEED_VALIDA.code, WalletRepository.get().getSelectWallet()!!.loginState)
        assertEquals(LoginStateEnum.NEED_VALIDA.code, AppCacheManager.get().getWallet()!!.loginState)
    }

    /**
     * check answers through a callback; the host runs until it fires, and null is returned if it
     * never does.
     */
    private fun check(): LoginStateEnum? {
        var state: LoginStateEnum? = null
        TokenVerifyManager.check { state = it }
        AppHost.runUntil { state != null }
        return state
    }
}
