package io.token.talk.base.module.im

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.JIM
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.conversation.ConversationActivity
import io.token.talk.im.conversation.ConversationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.im.ImServer

/**
 * Unread counts in a conversation: opening one with unread messages offers a jump to the first of
 * them (under a divider) and reading them clears the count; a message that comes while the list
 * is scrolled up is counted as new instead of added.
 */
@RunWith(AndroidJUnit4::class)
class ConversationUnreadTest {
    @Test
    fun unreadMessagesAreOfferedAndClearedAndNewOnesCounted() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val peer = Peer.signUp()
        repeat(15) { peer.tell(me, "message ${it + 1}") }
        val conversation = Conversation(Conversation.ConversationType.PRIVATE, peer.code)
        val unread = { JIM.getInstance().conversationManager.getConversationInfo(conversation)?.unreadCount ?: -1 }
        assertTrue(AppHost.runUntil { unread() == 15 })

        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity
        val page = chat.supportFragmentManager.fragments.filterIsInstance<ConversationFragment>().single().binding
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("15 unread messages") })
        assertTrue(AppHost.visibleTexts(chat).contains("message 15"))
        assertEquals(15, unread())

        page.unReadMsgView.performClick()
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).containsAll(listOf("New messages below", "message 1")) })
        assertTrue(AppHost.runUntil { unread() == 0 })
        assertEquals(View.GONE, page.unReadMsgView.visibility)

        peer.tell(me, "one more")
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("1 new messages") })
        assertTrue(AppHost.visibleTexts(chat).none { it == "one more" })
        assertEquals(16, AppHost.standIns.im.history(me, ImServer.PRIVATE, peer.code).size)
    }
}
