package io.token.talk.main

import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.AppFlows
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.wallet.WalletHelper
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.TokenTalkUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The app's restart link after adding a wallet (as CreateWalletActivity does): the splash takes the
 * wallet its `wid` names in place of the one in use, then the main screen opens.
 */
@RunWith(AndroidJUnit4::class)
class DeepLinkActivityTest {
    @Test
    fun theRestartLinkOpensMainOnTheWalletItNames() {
        val first = AppFlows.signIn()
        val second = WalletHelper.createWallet()
        WalletRepository.get().insert(second) {}
        val secondId = WalletRepository.get().getSelectWallet()!!.id
        assertEquals(first.address, AppCacheManager.get().getWallet()!!.address)

        TokenTalkUtils.restart(secondId)
        val screens = AppFlows.next().map { it.javaClass.simpleName }
        assertEquals(listOf("DeepLinkActivity", "MainActivity"), screens)
        assertEquals(second.address, AppCacheManager.get().getWallet()!!.address)
    }
}
