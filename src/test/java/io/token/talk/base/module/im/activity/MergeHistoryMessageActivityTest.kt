package io.token.talk.base.module.im.activity

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.MergeMessagePreviewUnit
import com.raldazo.im.model.messages.MergeMessage
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.Taps.tapText
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.im.ImServer

/** A merged message another user forwarded into a chat: tapping it opens the merged history with the messages it carries. */
@RunWith(AndroidJUnit4::class)
class MergeHistoryMessageActivityTest {
    @Test
    fun aMergedMessageOpensItsMessages() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        val carl = Peer.signUp()
        val im = AppHost.standIns.im
        val ids = listOf(carl.tell(ann.code, "lunch at noon?"), ann.tell(carl.code, "sure, see you there"))
        // What Ann's client sends when she forwards her chat with Carl to me as one message.
        val previews = listOf("${carl.name}: lunch at noon?", "${ann.name}: sure, see you there").map { MergeMessagePreviewUnit().apply { previewContent = it } }
        val merge = MergeMessage("Chat history of ${carl.name}", Conversation(Conversation.ConversationType.PRIVATE, carl.code), ids, previews)
        merge.extra = JSONObject(mapOf("id" to ann.code, "name" to ann.name, "avatar" to "")).toJSONString()
        im.send(ann.code, ImServer.PRIVATE, me, merge.contentType, String(merge.encode()), merge.flags)!!

        RouterTalk.conversationActivity(ann.code, Conversation.ConversationType.PRIVATE.value)
        val chat = AppFlows.opened() as ConversationActivity
        val card = "Chat history of ${carl.name} (2)"
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains(card) })
        tapText(chat.window.decorView, card)

        val history = AppFlows.opened() as MergeHistoryMessageActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(history).contains("sure, see you there") })
        val texts = AppHost.visibleTexts(history)
        assertTrue(texts.toString(), texts.containsAll(listOf("Chat history of ${carl.name}", "lunch at noon?")))
        assertEquals(1, texts.count { it == "lunch at noon?" })
    }
}
