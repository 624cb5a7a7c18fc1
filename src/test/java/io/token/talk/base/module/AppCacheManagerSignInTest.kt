/*
 * Signs a newly created wallet in through AppCacheManager.setWallet and checks the state this
 * leaves on the server and on the device. App status and the host connection are set before the
 * wallet is inserted and selected. The test then checks that a token was stored, that the server
 * user carries both the EVM and Solana addresses, and that the user code reached TokenTalkUtils,
 * the cached wallet and a SUCCESS login state on the wallet row.
 */
package io.token.talk.base.module

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.common.AppStatusManager
import host.AppHost
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.wallet.Wallet
import io.token.talk.base.business.wallet.WalletHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppCacheManagerSignInTest {
    @Test
    fun aStoredWalletSignsInWithBothItsAddresses() {
        AppStatusManager.getInstance().setAppStatus(1)
        AppHost.connect()
        WalletRepository.get().insert(WalletHelper.createWallet()) {}
        val wallet = Wallet.coverFromRmWallet(WalletRepository.get().getSelectWallet())!!

        AppCacheManager.get().setWallet(wallet)
        // Sign-in finishes later; runUntil drives the host until a token is stored, and the
        // assertion fails if that never happens.
        assertTrue(AppHost.runUntil { SpTokenTalkUtils.getToken().isNotEmpty() })

        val store = AppHost.standIns.api.store
        // The server store is read under its own monitor, as every test here does.
        val user = synchronized(store) { store.userByEvm(wallet.address)!! }
        // The session filed under the stored token belongs to the same user found by EVM address.
        assertEquals(user.code, store.sessions[SpTokenTalkUtils.getToken()]!!.userCode)
        assertEquals(wallet.solAddress, user.solAddress)
        assertEquals(user.code, TokenTalkUtils.getUserId())
        assertEquals(LoginStateEnum.SUCCESS.code, WalletRepository.get().getSelectWallet()!!.loginState)
        assertEquals(user.code, AppCacheManager.get().getWallet()!!.userId)
    }
}
