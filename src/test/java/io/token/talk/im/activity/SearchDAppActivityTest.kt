/*
 * Opens the DApp search with the keyword lend and checks that only the matching DApp is listed.
 * Tapping it must open WebViewActivity with that DApp's URL and title in its WebIntentInfo.
 */
package io.token.talk.im.activity

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.web.WebIntentInfo
import io.token.talk.base.module.web.WebViewActivity
import io.token.talk.im.Taps.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The DApp search: the API's matches for the keyword, and a match opening in the app's browser. */
@RunWith(AndroidJUnit4::class)
class SearchDAppActivityTest {
    @Test
    fun findsDAppsAndOpensOne() {
        AppFlows.signIn()

        RouterTalk.searchDAppActivity("lend")
        val search = AppFlows.opened() as SearchDAppActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(search).contains("https://lend.example/") })
        // The swap DApp exists too, so its absence shows the keyword filters the list.
        assertTrue(AppHost.visibleTexts(search).none { it == "https://swap.example/" })

        tapText(search.binding.rvList, "Lend")
        val web = AppFlows.opened() as WebViewActivity
        // The untyped getSerializableExtra, cast to WebIntentInfo, reads what the tap passed.
        val info = web.intent.getSerializableExtra("WebIntentInfo") as WebIntentInfo
        assertEquals("https://lend.example/", info.routerUrl)
        assertEquals("Lend", info.title)
    }
}
