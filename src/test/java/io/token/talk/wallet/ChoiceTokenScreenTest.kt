package io.token.talk.wallet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.base.module.intent.ChoiceAssetTypeEnum
import io.token.talk.base.module.intent.IntentChoiceAsset
import io.token.talk.wallet.activity.TransferAddressActivity
import io.token.talk.wallet.assets.ChoiceTokenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp") // tall enough to show every holding
class ChoiceTokenScreenTest {
    @Test
    fun sendListsTheHoldingsAndAPickedTokenGoesToTheAddressScreen() {
        val ledger = AppHost.standIns.api.ledger
        AppFlows.signIn()
        RouterWallet.choiceTokenActivity(IntentChoiceAsset().apply { type = ChoiceAssetTypeEnum.ASSET_TRANSFER })
        val choice = AppFlows.opened() as ChoiceTokenActivity
        // SOL sits in the later rows, so once it shows, the full list can be read.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(choice).contains("SOL") })
        // The texts are compared in order: the title, then for each holding its symbol, chain,
        // address, balance and value. USDX appears twice, once on each chain.
        assertEquals(listOf("Select token", "ETH", "Ethereum", ledger.eth.address, "10", "$0",
            "USDX", "Ethereum", ledger.usdx.address, "1000", "$1K", "SOL", "Solana", ledger.sol.address, "10", "$0",
            "USDX", "Solana", ledger.splUsdx.address, "1000", "$1K"), AppHost.visibleTexts(choice))

        // Both USDX rows share the symbol, so the chain name picks the Ethereum one.
        row(choice, "USDX", "Ethereum").performClick()
        val address = AppFlows.opened() as TransferAddressActivity
        // The address screen must receive the Ethereum USDX address, not the Solana one.
        assertEquals(ledger.usdx.address, address.token?.token_address)
        assertTrue(AppHost.visibleTexts(address).containsAll(listOf("USDX", "Ethereum", ledger.usdx.address, "1000")))
    }

    @Test
    fun sendListRecreatedBySystemStillSendsThePickedToken() {
        val ledger = AppHost.standIns.api.ledger
        AppFlows.signIn()
        RouterWallet.choiceTokenActivity(IntentChoiceAsset().apply { type = ChoiceAssetTypeEnum.ASSET_TRANSFER })
        // Recreates the picker as the system would, so the pick must still work with the state
        // that survived.
        val choice = AppHost.recreate(AppFlows.opened() as ChoiceTokenActivity)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(choice).contains("SOL") })

        row(choice, "USDX", "Ethereum").performClick()
        assertEquals(ledger.usdx.address, (AppFlows.opened() as TransferAddressActivity).token?.token_address)
    }

    /** The list row that shows all of [texts]. */
    private fun row(activity: android.app.Activity, vararg texts: String): View {
        // Unlike textsIn, this collects every TextView's text without checking whether it is
        // shown.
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
        return lists(activity.window.decorView).flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .first { textsOf(it).containsAll(texts.toList()) }
    }
}
