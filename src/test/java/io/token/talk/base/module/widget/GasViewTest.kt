/*
 * Sends 0.5 ETH to a second wallet and checks that the fee level chosen in the confirmation dialog
 * is the one the signed transaction pays. The fee shown is the gas limit times the level's max
 * fee. The ledger instead records the price actually paid, which is the base fee plus the level's
 * tip. Screens reads and taps the dialog's views, and AppHost.runUntil waits for each asynchronous
 * step.
 */
package io.token.talk.base.module.widget

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.mine.Screens
import io.token.talk.wallet.R
import io.token.talk.wallet.activity.TransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.web3j.crypto.Keys
import java.math.BigInteger
import java.time.Duration

/** The fee level picked on the transfer's confirmation (GasView's fee picker) is the one the signed transaction pays. */
@RunWith(AndroidJUnit4::class)
class GasViewTest {
    @Test
    fun theSlowFeeChosenIsTheOneTheTransferPays() {
        val api = AppHost.standIns.api
        val ledger = api.ledger
        // A fresh key pair signs up a second user, whose EVM address is the transfer's recipient.
        val bob = api.signIn(Keys.createEcKeyPair()).getString("evm_address")
        AppFlows.signIn()
        var eth: TokenItem? = null
        // Fetches the ledger's ETH entry as a TokenItem, which the transfer screen is started
        // with.
        HttpChainRequest.tokenBalance(null, 1, ledger.eth.address, { eth = it.first() })
        assertTrue(AppHost.runUntil { eth != null })

        RouterWallet.transferActivity(eth, bob)
        val screen = AppFlows.opened() as TransferActivity
        screen.findViewById<EditText>(R.id.etQuantity).setText("0.5")
        AppFlows.click(screen, R.id.btnTransfer)
        // The confirmation opens at the medium level: 21000 gas at a 3 gwei max fee.
        assertTrue(AppHost.runUntil { (runCatching { Screens.inDialog<GasView>(R.id.gasView) }.getOrNull()?.gasLimit ?: BigInteger.ZERO) > BigInteger.ZERO })
        // 21000 gas × 3 gwei = 63000 gwei, shown as 0.000063; startsWith leaves room for the unit
        // after the number.
        assertTrue(Screens.texts(screen).any { it.startsWith("0.000063") })

        Screens.inDialog<View>(R.id.llGasFee).performClick()
        assertTrue(AppHost.runUntil { Screens.texts(screen).containsAll(listOf("Fast", "Average", "Slow")) })
        val levels = Screens.texts(screen)
        // 21000 × 4 gwei = 84000 gwei = 0.000084 ETH for Fast, and 21000 × 2.5 gwei = 52500 gwei =
        // 0.0000525 ETH for Slow.
        assertTrue(levels.toString(), levels.containsAll(listOf("0.000084 ETH", "0.0000525 ETH"))) // 4 and 2.5 gwei
        Screens.tap(screen, "Slow")
        AppHost.run(Duration.ofMillis(300))
        // Once Slow is picked, the confirmation's fee follows it.
        assertTrue(Screens.texts(screen).any { it.startsWith("0.0000525") })

        Screens.inDialog<View>(R.id.btnConfirm).performClick()
        assertTrue(AppHost.runUntil { runCatching { Screens.inDialog<View>(R.id.setPwd) }.isSuccess })
        Screens.inDialog<EditText>(R.id.setPwd).setText(AppFlows.PAY_PASSWORD)
        // btnLook appears only after the payment password is accepted and the transfer goes out,
        // so the ledger holds the new transaction after this wait.
        assertTrue(AppHost.runUntil { runCatching { Screens.inDialog<View>(R.id.btnLook) }.isSuccess })
        // The slow level's 0.5 gwei tip over the chain's 1 gwei base fee.
        val sent = ledger.txs.last()
        assertEquals(BigInteger.valueOf(1_500_000_000), sent.gasPrice)
        // 21000 × 1.5 gwei = 31500 gwei, which is below the 0.0000525 ETH shown, because the 2.5
        // gwei max fee is only a cap.
        assertEquals(BigInteger.valueOf(21000 * 1_500_000_000L), sent.fee)
    }
}
