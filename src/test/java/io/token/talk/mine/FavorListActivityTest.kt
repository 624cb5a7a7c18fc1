/*
 * Seeds two favorites for the app's user through the API: another user's post (type 1) and a web
 * address (type 2). It then opens Favorites from the Mine tab, waits for both rows, each labelled
 * with a kind and a source joined by tab, bar, tab, and taps the DApp row, which must open
 * WebViewActivity.
 */
package io.token.talk.mine

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FavorListActivityTest {
    @Test
    fun showsMyFavoritesFromTheServerAndOpensADApp() {
        AppFlows.signIn()
        val ada = ApiUser.other("Ada")
        ada.call("posts/create", "content" to "Sunrise at the lake")
        // The post's id is taken from the store as the latest post by ada, and it then becomes the
        // favorite_id.
        val post = AppHost.standIns.api.store.posts.values.last { it.authorCode == ada.code }
        val me = ApiUser.me()
        me.call("favorites/add", "type" to 1, "favorite_id" to post.id)
        me.call("favorites/add", "type" to 2, "favorite_id" to "https://swap.example/")

        val main = Screens.mineTab()
        Screens.tap(main, main.getString(R.string.favor))
        val favorites = AppFlows.opened() as FavorListActivity
        val dapp = "DApp\t|\tSwap"
        val moment = main.getString(R.string.moment) + "\t|\tAda"
        assertTrue(AppHost.runUntil { Screens.texts(favorites).containsAll(listOf(dapp, moment, "Sunrise at the lake")) })

        Screens.tap(favorites, dapp)
        assertEquals("WebViewActivity", AppFlows.opened().javaClass.simpleName)
    }
}
