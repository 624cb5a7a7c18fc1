/*
 * Signs in and checks that the IM token stored at sign-in belongs to the signed-in user, then
 * sends typed text to a peer in a private chat and has the peer reply. The IM server's history
 * must hold exactly one message from me, with the text under "content", and the screen must show
 * both sides.
 */
package io.token.talk.im.conversation

import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSON
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.im.ImServer

/** JIMManager's connection with the stored IM token, and a private text both ways through the conversation screen. */
@RunWith(AndroidJUnit4::class)
class ChatTextTest {
    @Test
    fun aTypedMessageReachesThePeerAndTheirReplyShows() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        // The API maps the stored token back to a user id; getting my id means the IM connection
        // is made as me.
        assertEquals(me, AppHost.standIns.api.userForImToken(SpTokenTalkUtils.getImToken()))
        val peer = Peer.signUp()

        RouterTalk.conversationActivity(peer.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity
        chat.findViewById<EditText>(R.id.etInput).setText("hello from the app")
        AppFlows.click(chat, R.id.btnSend)

        val im = AppHost.standIns.im
        assertTrue(AppHost.runUntil { im.history(peer.code, ImServer.PRIVATE, me).isNotEmpty() })
        val sent = im.history(peer.code, ImServer.PRIVATE, me).single()
        assertEquals(me, sent.senderId)
        assertEquals("hello from the app", JSON.parseObject(sent.content).getString("content"))
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("hello from the app") })

        peer.tell(me, "hello from the peer")
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("hello from the peer") })
        // Exactly one copy of the sent text must remain after the reply arrives, so the reply does
        // not duplicate the earlier bubble.
        assertEquals(1, AppHost.visibleTexts(chat).count { it == "hello from the app" })
    }
}
