/*
 * Drives the in-app browser end to end. The first test opens the wallet's explorer page and checks
 * that the WebView loaded it over https. It then adds the page to favourites from its menu,
 * checking both the API's store and the menu's label after reopening. The second test posts a DApp
 * account request through the page's JavaScript bridge, backs out of its dialog and checks that
 * the page gets an error for that request's id. menu and item both read the dialog Robolectric
 * showed last.
 */
package io.token.talk.base.module.web

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkCenter
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.base.module.web.widget.WebAppInterface
import io.token.talk.im.Taps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class WebViewScreenTest {
    @Test
    fun anExplorerPageOpensAndItsMenuKeepsItAsAFavorite() {
        val wallet = AppFlows.signIn()
        RouterMain.mainActivity()
        AppFlows.opened()

        val page = TokenTalkCenter.getWeb3TransferHash(1)
        // The explorer page is the API root, then explorer/1/address/, then the signed-in wallet's
        // address.
        assertEquals(AppHost.standIns.api.root() + "explorer/1/address/" + wallet.address, page)
        WebIntent.goH5Title(page)
        val web = AppFlows.opened() as WebViewActivity
        // goH5Title raises http to https, so the WebView's url is the page with its scheme
        // swapped; a page already on https passes through unchanged.
        val url = page.replace("http://", "https://")
        assertEquals(url, web.supportFragmentManager.fragments.filterIsInstance<WebFragment>().single().getWebView().url)

        assertEquals("127.0.0.1", menu(web).findViewById<TextView>(R.id.tvBrowser).text.toString())
        // The sixth row of the menu (adapter position 5) is the favourite toggle.
        assertEquals(web.getString(R.string.favor), item(5).findViewById<TextView>(R.id.tvItem).text.toString())
        item(5).performClick()
        val store = AppHost.standIns.api.store
        // Finds the user behind the token the app stored and waits for a favourite of type 2 whose
        // id is the https URL, reading while holding the store's monitor.
        assertTrue(AppHost.runUntil {
            synchronized(store) { store.sessions[SpTokenTalkUtils.getToken()]!!.userCode.let { store.user(it)!!.favorites.any { f -> f.type == 2 && f.favoriteId == url } } }
        })

        // Reopening the menu taps ivMore again, and the app's 500 ms guard against repeat taps
        // would drop a tap that came too soon.
        Taps.waitBeforeTappingAgain()
        menu(web)
        // Once the page is a favourite, the same row offers favor_cancel instead.
        assertTrue(AppHost.runUntil { item(5).findViewById<TextView>(R.id.tvItem).text.toString() == web.getString(R.string.favor_cancel) })
    }

    @Test
    fun aDAppRequestClosedByBackIsRejected() {
        AppFlows.signIn()
        RouterMain.mainActivity()
        AppFlows.opened()
        WebIntent.goH5Title("https://pools.example/")
        val web = AppFlows.opened() as WebViewActivity
        val view = web.supportFragmentManager.fragments.filterIsInstance<WebFragment>().single().getWebView()

        // The page asks for the wallet's accounts through the provider's bridge, then the user
        // leaves the request's dialog with the back key.
        (shadowOf(view).getJavascriptInterface("TokenTalk") as WebAppInterface)
            .postMessage("""{"id":7,"network":"ethereum","name":"eth_requestAccounts","object":{}}""")
        // The request opens a confirmation dialog; waiting until btnConfirm is shown puts the
        // dialog on screen before back is pressed.
        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnConfirm)?.isShown == true })
        ShadowDialog.getLatestDialog().onBackPressed()
        // The rejection carries the request's id 7 back, so the page can match it to its
        // eth_requestAccounts call, with "Cancel" as the message.
        assertTrue(AppHost.runUntil { shadowOf(view).lastEvaluatedJavascript == "trustwallet.ethereum.sendError(7, \"Cancel\")" })
    }

    /** Opens the page's menu and waits until the server's answer about the page shows in it. */
    private fun menu(web: WebViewActivity): android.app.Dialog {
        web.findViewById<android.view.View>(R.id.ivMore).performClick()
        // The header text fills in only once the server has answered about the page, so a
        // non-empty tvBrowser marks the menu as loaded.
        AppHost.runUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvBrowser)?.text?.isNotEmpty() == true }
        // The extra half second lets the menu's list lay out before item reads its rows.
        AppHost.run(Duration.ofMillis(500))
        return ShadowDialog.getLatestDialog()
    }

    private fun item(position: Int): android.view.View {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvBrowserMore)
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, so the !!
        // fails the test rather than clicking nothing.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
