/*
 * Has two users send the signed-in user four messages, three of them with pizza, then searches for
 * pizza across all conversations. On the first screen, ann's two matches share one count row and
 * bob's single match shows his message. Tapping the count opens a second search limited to ann,
 * and tapping a match there opens her chat showing it.
 */
package io.token.talk.im.activity

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.Taps.tapText
import io.token.talk.im.Taps.waitBeforeTappingAgain
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Chat history search across conversations: one row per conversation (its message for a single
 * match, the count for more); a conversation's row lists its matches, and a match opens the chat at it.
 */
@RunWith(AndroidJUnit4::class)
class SearchMessageActivityTest {
    @Test
    fun findsMessagesPerConversationAndOpensOne() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        val bob = Peer.signUp()
        ann.tell(me, "pizza tonight?")
        ann.tell(me, "or pizza tomorrow")
        bob.tell(me, "no pizza for me")
        bob.tell(me, "salad please")
        // Both of bob's messages in the IM history show his sends have been handled.
        assertTrue(AppHost.runUntil { AppHost.standIns.im.history(me, 1, bob.code).size == 2 })
        // Gives the app a further second to take the messages in before searching.
        AppHost.run(java.time.Duration.ofSeconds(1))

        // A null second argument searches every conversation rather than one.
        RouterTalk.searchMessageActivity("pizza", null)
        val all = AppFlows.opened() as SearchMessageActivity
        // ann matched twice, so her row shows the count; bob matched once, so his row shows the
        // message itself.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(all).containsAll(listOf("2 related messages", "no pizza for me")) })
        assertTrue(AppHost.visibleTexts(all).none { it == "salad please" })

        tapText(all.window.decorView, "2 related messages")
        val annOnly = AppFlows.opened() as SearchMessageActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(annOnly).containsAll(listOf("pizza tonight?", "or pizza tomorrow")) })
        assertTrue(AppHost.visibleTexts(annOnly).none { it == "no pizza for me" })

        // Leaves 600 ms since the last tap, past the app's 500 ms guard.
        waitBeforeTappingAgain()
        tapText(annOnly.window.decorView, "pizza tonight?")
        val chat = AppFlows.opened() as ConversationActivity
        // The chat opened is ann's private conversation.
        assertEquals(ann.code, chat.targetId)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("pizza tonight?") })
    }
}
