/*
 * Sends 0.5 ETH from the signed-in wallet to Bob and follows it from the amount field to the chat.
 * The transfer screen opens with the token and recipient, Max is checked against the fee it keeps
 * back, and the confirmation dialog must show the node's gas estimate. A wrong pay password must
 * leave balances untouched before the right one completes the send. The last ledger transaction
 * then fixes both balances and the notice looked up by its hash, and Bob's chat must show the
 * transfer.
 */
package io.token.talk.wallet

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.realm.repository.GasRepository
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.base.module.widget.GasView
import io.token.talk.wallet.activity.TransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.web3j.crypto.Keys
import java.math.BigInteger
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class TransferScreenTest {
    /** A view of the shown dialog that has [id], the latest first. */
    private fun <T : View> inDialog(id: Int): T? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)

    @Test
    fun anEthTransferSignedWithThePayPasswordMovesTheBalanceAndShowsSuccess() {
        val api = AppHost.standIns.api
        val ledger = api.ledger
        val bob = api.signIn(Keys.createEcKeyPair()).getString("evm_address")
        val wallet = AppFlows.signIn()
        var eth: TokenItem? = null
        HttpChainRequest.tokenBalance(null, 1, ledger.eth.address, { eth = it.first() })
        assertTrue(AppHost.runUntil { eth != null })
        val ether = BigInteger.TEN.pow(18)

        // As the address screen opens it: the token and the recipient.
        RouterWallet.transferActivity(eth, bob)
        val screen = AppFlows.opened() as TransferActivity
        assertTrue(AppHost.visibleTexts(screen).containsAll(listOf(bob, "Balance: 10")))
        // Max keeps back 1.2 times the dearest fee of a plain transfer: 21000 gas at 4 gwei.
        val amount = screen.findViewById<EditText>(R.id.etQuantity)
        // Max depends on the gas prices kept for chain 1, so they must be stored before the click.
        assertTrue(AppHost.runUntil { GasRepository.get().getGas(1) != null })
        AppFlows.click(screen, R.id.tvMax)
        // 10 ETH less 1.2 × 21000 × 4 gwei (100800 gwei, 0.0001008 ETH) gives 9.9998992.
        assertEquals("9.9998992", amount.text.toString())
        amount.setText("0.5")
        AppFlows.click(screen, R.id.btnTransfer)

        // The confirmation waits for the node's estimate: 21000 gas at the medium fee.
        assertTrue(AppHost.runUntil { (inDialog<GasView>(R.id.gasView)?.gasLimit ?: BigInteger.ZERO) > BigInteger.ZERO })
        val confirm = AppHost.visibleTexts(screen)
        assertTrue(confirm.toString(), confirm.containsAll(listOf("Confirm the transaction", "0.5", wallet.address)))
        // 21000 gas × 3 gwei is 63000 gwei, shown as 0.000063 ETH.
        assertTrue(confirm.toString(), confirm.any { it.contains("21000") })
        assertTrue(confirm.toString(), confirm.any { it.startsWith("0.000063") }) // at the medium 3 gwei
        inDialog<View>(R.id.btnConfirm)!!.performClick()

        assertTrue(AppHost.runUntil { inDialog<View>(R.id.setPwd) != null })
        inDialog<EditText>(R.id.setPwd)!!.setText("000000")
        // A wrong password shows as something that does not change, so a fixed 500 ms is run
        // instead of waiting on a condition; Bob keeps the 10 ETH he started with.
        AppHost.run(Duration.ofMillis(500))
        assertTrue(AppHost.visibleTexts(screen).contains("Wrong password, try again"))
        assertEquals(ether * BigInteger.TEN, ledger.evmBalance(ledger.eth, bob))

        inDialog<EditText>(R.id.setPwd)!!.setText(AppFlows.PAY_PASSWORD)
        assertTrue(AppHost.runUntil { inDialog<View>(R.id.btnLook) != null })
        assertTrue(AppHost.visibleTexts(screen).contains("Transfer sent"))

        val sent = ledger.txs.last()
        assertEquals(wallet.address, sent.from)
        // Bob ends at 10 + 0.5 = 21/2 ETH, the wallet at 10 − 0.5 = 19/2 ETH less the fee recorded
        // on that last transaction.
        assertEquals(ether * BigInteger.valueOf(21) / BigInteger.TWO, ledger.evmBalance(ledger.eth, bob))
        assertEquals(ether * BigInteger.valueOf(19) / BigInteger.TWO - sent.fee, ledger.evmBalance(ledger.eth, wallet.address))
        assertTrue(AppHost.runUntil { api.store.transferNotices.any { it.getString("tx_hash") == sent.hash } })

        // The server posts it into my chat with Bob, which shows it as a transfer.
        RouterTalk.conversationActivity(api.store.userByEvm(bob)!!.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened()
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("0.5 ETH") })
    }
}
