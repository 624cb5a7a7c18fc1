/*
 * Signs in, then adds one recommended DApp and two favorites to the API store: Ada's favorite for
 * the recommended URL and mine for a different one. Opens Discover from the Mine tab and waits for
 * the DApp's name, its description and "Lend" to show. Checks the favorites block is visible, then
 * expects a tap on the description to open the web view screen.
 */
package io.token.talk.mine.dapp

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.mine.ApiUser
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.api.DApp

@RunWith(AndroidJUnit4::class)
class DiscoverActivityTest {
    @Test
    fun showsRecommendedDAppsAndMyFavoritesAndOpensOne() {
        AppFlows.signIn()
        val api = AppHost.standIns.api
        api.store.dapps.add(DApp("Pools", "https://pools.example/", api.root() + "static/icon/pools.png", "Liquidity pools", listOf("DeFi")))
        ApiUser.other("Ada").call("favorites/add", "type" to 2, "favorite_id" to "https://pools.example/")
        ApiUser.me().call("favorites/add", "type" to 2, "favorite_id" to "https://lend.example/")

        val main = Screens.mineTab()
        Screens.tap(main, main.getString(R.string.discover))
        val discover = AppFlows.opened() as DiscoverActivity
        // The lists fill only after their API calls return, so the check polls with runUntil
        // instead of reading the texts once.
        assertTrue(AppHost.runUntil { Screens.texts(discover).containsAll(listOf("Pools", "Liquidity pools", "Lend")) })
        assertTrue(discover.findViewById<android.view.View>(R.id.llFavor).isShown)

        Screens.tap(discover, "Liquidity pools")
        assertEquals("WebViewActivity", AppFlows.opened().javaClass.simpleName)
    }
}
