package io.token.talk.base.module.im

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.Taps.longPressText
import io.token.talk.im.Taps.tapText
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.im.ImServer
import java.time.Duration

/** Recalls in a conversation: mine from the long-press menu (with re-edit), and the other user's, each shown in place of the message. */
@RunWith(AndroidJUnit4::class)
class RecallDisplayTest {
    @Test
    fun recalledMessagesShowWhoRecalledThem() {
        AppFlows.signIn()
        val me = io.token.talk.base.module.TokenTalkUtils.getUserId()
        val peer = Peer.signUp()
        val oops = peer.tell(me, "oops, wrong chat")

        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("oops, wrong chat") })
        chat.findViewById<EditText>(R.id.etInput).setText("delete me")
        AppFlows.click(chat, R.id.btnSend)
        val im = AppHost.standIns.im
        assertTrue(AppHost.runUntil { im.history(peer.code, ImServer.PRIVATE, me).size == 2 })
        AppHost.run(Duration.ofMillis(500))

        longPressText(chat.window.decorView, "delete me")
        AppHost.run(Duration.ofMillis(500))
        tapText(shadowOf(AppHost.app).latestPopupWindow.contentView, "Recall")
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("You recalled a message") })
        assertTrue(AppHost.visibleTexts(chat).contains("Re-edit"))
        assertFalse(AppHost.visibleTexts(chat).contains("delete me"))
        assertEquals("jg:recallinfo", im.history(peer.code, ImServer.PRIVATE, me).last().contentType)

        assertTrue(im.recall(peer.code, oops))
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("${peer.name} recalled a message") })
        assertFalse(AppHost.visibleTexts(chat).contains("oops, wrong chat"))
        assertEquals(1, AppHost.visibleTexts(chat).count { it == "Re-edit" })
    }
}
