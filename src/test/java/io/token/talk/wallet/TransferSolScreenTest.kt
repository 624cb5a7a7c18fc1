/*
 * Sends 1.25 SOL from the signed-in wallet to Bob's Solana address through the same transfer
 * screen and dialogs as the ETH test. It first waits for the app's Solana RPC URL to match the
 * api's node, then fetches the SOL token item on ledger.solChainId. The confirmation must show the
 * one-signature fee, the pay password completes the send, and the last ledger transaction fixes
 * both lamport balances and the transfer notice.
 */
package io.token.talk.wallet

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.wallet.activity.TransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.web3j.crypto.Keys
import java.math.BigInteger

@RunWith(AndroidJUnit4::class)
class TransferSolScreenTest {
    /** A view of the shown dialog that has [id], the latest first. */
    private fun <T : View> inDialog(id: Int): T? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)

    @Test
    fun aSolTransferSignedWithThePayPasswordLandsOnTheSolanaNodeAndShowsSuccess() {
        val api = AppHost.standIns.api
        val ledger = api.ledger
        val bob = api.signIn(Keys.createEcKeyPair(), api.randomBytes(32)).getString("solana_address")
        val wallet = AppFlows.signIn()
        // Every Solana step below goes to this node, so the stored URL must match before the token
        // is fetched.
        assertTrue(AppHost.runUntil { SpTokenTalkUtils.getSolRpcUrl() == api.solana.rpcUrl })
        var sol: TokenItem? = null
        HttpChainRequest.tokenBalance(null, ledger.solChainId, ledger.sol.address, { sol = it.first() })
        assertTrue(AppHost.runUntil { sol != null })

        // As the address screen opens it for a Solana token: the token and a Solana recipient.
        RouterWallet.transferActivity(sol, bob)
        val screen = AppFlows.opened() as TransferActivity
        assertTrue(AppHost.visibleTexts(screen).containsAll(listOf("SOL", "Solana", bob, "Balance: 10")))
        screen.findViewById<EditText>(R.id.etQuantity).setText("1.25")
        AppFlows.click(screen, R.id.btnTransfer)

        // Solana needs no estimate: the fee is the node's price of one signature.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(screen).any { it.startsWith("0.000005") } })
        assertTrue(AppHost.visibleTexts(screen).containsAll(listOf("Confirm the transaction", "1.25", "Solana", wallet.solAddress)))
        inDialog<View>(R.id.btnConfirm)!!.performClick()
        assertTrue(AppHost.runUntil { inDialog<View>(R.id.setPwd) != null })
        inDialog<EditText>(R.id.setPwd)!!.setText(AppFlows.PAY_PASSWORD)
        assertTrue(AppHost.runUntil { inDialog<View>(R.id.btnLook) != null })
        assertTrue(AppHost.visibleTexts(screen).contains("Transfer sent"))

        val sent = ledger.txs.last()
        assertEquals(wallet.solAddress, sent.from)
        // 1 SOL is 10^9 lamports; the assertion takes Bob to start with 10 SOL, so 10 + 1.25 gives
        // 11_250_000_000.
        assertEquals(BigInteger.valueOf(11_250_000_000), api.solana.lamports(bob))
        // The wallet's 10 SOL less 1.25 is 8_750_000_000 lamports, less the fee on that last
        // transaction.
        assertEquals(BigInteger.valueOf(8_750_000_000) - sent.fee, api.solana.lamports(wallet.solAddress))
        assertTrue(AppHost.runUntil { api.store.transferNotices.any { it.getString("tx_hash") == sent.hash } })
    }
}
