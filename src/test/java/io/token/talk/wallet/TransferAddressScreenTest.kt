/*
 * Tests the screen where the recipient of an ETH transfer is chosen. A second account, Bob, is
 * signed in through AppHost's api, and the app's user follows him and fetches its ETH token item.
 * Only once both callbacks have fired is the screen opened with that token. The test checks Bob's
 * entry in the list and that the send button follows the typed address. Tapping Bob's row, found
 * by the row helper from its texts, must open TransferActivity with his address and the same
 * token.
 */
package io.token.talk.wallet

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.wallet.activity.TransferActivity
import io.token.talk.wallet.activity.TransferAddressActivity
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.web3j.crypto.Keys

@RunWith(AndroidJUnit4::class)
class TransferAddressScreenTest {
    @Test
    fun theRecipientIsTypedOrPickedFromThePeopleIFollow() {
        val api = AppHost.standIns.api
        val bob = api.signIn(Keys.createEcKeyPair(), api.randomBytes(32))
        AppFlows.signIn()
        var followed = false
        HttpUserRequest.follow(GlobalScope, bob.getString("user_code"), 1, { followed = true })
        var eth: TokenItem? = null
        // The second argument is the chain id (TransferSolScreenTest passes ledger.solChainId
        // there), so 1 asks for the ETH token at the ledger's eth address; the callback keeps the
        // first item of the returned list.
        HttpChainRequest.tokenBalance(null, 1, api.ledger.eth.address, { eth = it.first() })
        // Both requests answer through callbacks, so the test waits for both before eth!! is used
        // below.
        assertTrue(AppHost.runUntil { followed && eth != null })

        RouterWallet.transferAddressActivity(eth!!)
        val screen = AppFlows.opened() as TransferAddressActivity
        val bobAddress = bob.getString("evm_address")
        // The followed list fills in later, so the test waits for Bob's address before reading the
        // other texts once.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(screen).contains(bobAddress) })
        assertTrue(AppHost.visibleTexts(screen).containsAll(listOf("ETH", "Ethereum", "10", bob.getString("username"))))

        val field = screen.findViewById<EditText>(R.id.etReceiveAddress)
        val send = screen.findViewById<Button>(R.id.btnTransfer)
        // 39 hex digits after 0x, one short of a full address, leaves the button disabled, as does
        // the 44-character base58 string next; the 40-digit form enables it.
        field.setText("0x9858EfFD232B4033E47d90003D41EC34EcaEda9")
        assertFalse(send.isEnabled)
        field.setText("HAgk14JpMQLgt6rVgv7cBQFJWFto5Dqxi472uT3DKpqk")
        assertFalse(send.isEnabled)
        field.setText("0x9858EfFD232B4033E47d90003D41EC34EcaEda94")
        assertTrue(send.isEnabled)

        row(screen, bobAddress).performClick()
        val transfer = AppFlows.opened() as TransferActivity
        assertEquals(bobAddress, transfer.findViewById<TextView>(R.id.etReceiveAddress).text.toString())
        assertEquals("ETH", transfer.token?.symbol)
    }

    /** The list row that shows all of [texts]. */
    private fun row(activity: android.app.Activity, vararg texts: String): View {
        // Collects the text of every TextView under v, depth first; EditTexts and Buttons are
        // TextViews and count too.
        fun textsOf(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { textsOf(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun lists(v: View): List<RecyclerView> = when (v) {
            is RecyclerView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Only the RecyclerViews' attached children are searched, so the row must be laid out on
        // screen; first throws NoSuchElementException when no row holds every text.
        return lists(activity.window.decorView).flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .first { textsOf(it).containsAll(texts.toList()) }
    }
}
