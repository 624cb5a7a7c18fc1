/*
 * Checks the wallet screen's total and each holding after ETH is priced at $2000, then that the
 * total shows again in an activity passed through AppHost.recreate.
 */
package io.token.talk.wallet

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.wallet.assets.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Collections

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp") // tall enough to show every holding
class WalletScreenTest {
    @Test
    fun walletShowsTheHoldingsAndValueTheServerKeeps() {
        val ledger = AppHost.standIns.api.ledger
        ledger.eth.setPrice(BigDecimal("2000"))
        AppFlows.signIn()

        RouterWallet.walletActivity()
        val wallet = AppFlows.opened() as WalletActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(wallet).contains("SOL") })
        val texts = AppHost.visibleTexts(wallet)

        // 10 ETH at $2000 plus 1000 USDX on each chain at $1.
        assertEquals(texts.toString(), "22000", texts[texts.indexOf("Today's earnings") + 1])
        // indexOfSubList needs each row's six texts side by side in this order; SOL has no price
        // set, so its value is 0 and its price $0.
        for (row in listOf(
            listOf("ETH", "Ethereum", ledger.eth.address, "20K", "10", "$2000"),
            listOf("USDX", "Ethereum", ledger.usdx.address, "1K", "1000", "$1"),
            listOf("SOL", "Solana", ledger.sol.address, "0", "10", "$0"),
            listOf("USDX", "Solana", ledger.splUsdx.address, "1K", "1000", "$1"),
        )) assertTrue("$row in $texts", Collections.indexOfSubList(texts, row) >= 0)
    }

    @Test
    fun walletRecreatedBySystemStillShowsItsValue() {
        AppHost.standIns.api.ledger.eth.setPrice(BigDecimal("2000"))
        AppFlows.signIn()

        RouterWallet.walletActivity()
        // The test keeps the recreated activity that AppHost.recreate returns and waits for its
        // total to show again.
        val wallet = AppHost.recreate(AppFlows.opened() as WalletActivity)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(wallet).contains("22000") })
    }
}
