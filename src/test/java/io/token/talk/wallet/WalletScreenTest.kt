package io.token.talk.wallet

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.wallet.assets.WalletActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WalletScreenTest {
    @Test
    fun walletShowsTheBalancesTheServerKeeps() {
        AppFlows.signIn()
        RouterWallet.walletActivity()
        val wallet = AppFlows.opened() as WalletActivity
        AppHost.run(java.time.Duration.ofSeconds(3))
        val texts = AppHost.visibleTexts(wallet)
        println(texts)
        assertTrue(texts.toString(), texts.any { it.contains("ETH") })
    }
}
