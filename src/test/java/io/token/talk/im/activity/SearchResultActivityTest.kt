/*
 * Signs in, gives three new peers usernames through the API, opens the results for "owl", and
 * checks that only the two names containing it are listed. It then checks that tapping one opens a
 * user page carrying that peer's code.
 */
package io.token.talk.im.activity

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.Taps.tapText
import io.token.talk.mine.account.UserCenterActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** All users matching a keyword (the search's "more" link), and opening one's page. */
@RunWith(AndroidJUnit4::class)
class SearchResultActivityTest {
    @Test
    fun listsTheMatchingUsersAndOpensOne() {
        AppFlows.signIn()
        val names = listOf("Night Owl", "Owlet", "Crow")
        val peers = names.map { name -> Peer.signUp().also { it.api("users/update", "username" to name) } }

        RouterTalk.searchResultActivity("owl")
        val results = AppFlows.opened() as SearchResultActivity
        // The visible texts are the failure message, so a timeout shows what was on screen; "Crow"
        // is checked only after both matches appear, so its absence is not just an unfinished
        // load.
        assertTrue(AppHost.visibleTexts(results).toString(), AppHost.runUntil { AppHost.visibleTexts(results).containsAll(listOf("Night Owl", "Owlet")) })
        assertFalse(AppHost.visibleTexts(results).contains("Crow"))

        tapText(results.window.decorView, "Owlet")
        val page = AppFlows.opened() as UserCenterActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(page).contains("Owlet") })
        assertTrue(page.intent.extras.toString(), page.intent.extras!!.keySet().any { page.intent.extras!!.get(it) == peers[1].code })
    }
}
