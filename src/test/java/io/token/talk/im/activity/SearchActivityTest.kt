/*
 * Seeds a user named Swapper, plus two messages from another user of which one contains swap. It
 * then types swap into the search reached from the chat list. One screen must show the matching
 * user, the Swap DApp with its URL, and the matching message with its sender. It must leave out
 * the other message and keep the keyword in the search history.
 */
package io.token.talk.im.activity

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.fragment.SessionFragment
import io.token.talk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The chat list's search: one keyword finds users (API), DApps (API) and chat messages (IM store). */
@RunWith(AndroidJUnit4::class)
class SearchActivityTest {
    @Test
    fun aKeywordFindsUsersDAppsAndMessages() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val swapper = Peer.signUp()
        // The new name gives the keyword a user to match; swap finding both Swapper and Swap shows
        // the match ignores case.
        swapper.api("users/update", "username" to "Swapper")
        val friend = Peer.signUp()
        friend.tell(me, "shall we swap stickers?")
        friend.tell(me, "nothing to see here")

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val sessions = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single()
        // The friend's conversation showing in the list means the messages reached the app before
        // the search.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(main).contains(friend.name) })
        sessions.requireView().findViewById<View>(R.id.rLayoutRight).performClick()
        val search = AppFlows.opened() as SearchActivity
        search.binding.searchView.getEditText().setText("swap")

        val result = search.binding.searchResult
        // The history block becoming visible marks the search as done.
        assertTrue(AppHost.runUntil { result.llHistory.visibility == View.VISIBLE })
        val texts = AppHost.visibleTexts(search)
        assertTrue(texts.toString(), texts.containsAll(listOf("Swapper", "Swap", "https://swap.example/", "shall we swap stickers?", friend.name)))
        assertTrue(texts.none { it == "nothing to see here" })
        // Typing the keyword records it once as a history item.
        assertEquals(listOf("swap"), search.mSearchAdapter.items.map { it.content })
    }
}
