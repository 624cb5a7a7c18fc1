package io.token.talk.base.module.im.message

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.messages.TextMessage
import io.token.talk.base.business.im.message.TimelineMessage
import io.token.talk.base.module.im.message.bean.UiMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** How a page of messages becomes the conversation's rows: time order, time lines three minutes apart, and which conversation's events count. */
@RunWith(AndroidJUnit4::class)
class MessageListRulesTest {
    private val model = MessageViewModel(ApplicationProvider.getApplicationContext<Application>())
    private val t0 = 1_700_000_000_000L
    private val minute = 60_000L

    private fun message(text: String, at: Long) = Message().apply {
        content = TextMessage(text)
        timestamp = at
    }

    /** Each row as the list draws it: "time" for a time line, else the message's text. */
    private fun rows(list: List<UiMessage>) = list.map {
        when (val c = it.message?.content) {
            is TimelineMessage -> "time"
            is TextMessage -> c.content
            else -> "?"
        }
    }

    @Test
    fun rowsComeInTimeOrderWithATimeLineWhereThreeMinutesPassed() {
        val page = listOf(message("d", t0 + 5 * minute), message("a", t0), message("c", t0 + 4 * minute), message("b", t0 + minute))
        assertEquals(listOf("time", "a", "b", "time", "c", "d"), rows(model.makeUIMessages(page)))
    }

    @Test
    fun aLaterPageGetsNoTimeLineNearOneAlreadyShown() {
        model.makeUIMessages(listOf(message("a", t0)))
        val next = model.makeUIMessages(listOf(message("b", t0 + 2 * minute), message("c", t0 + 3 * minute)))
        assertEquals(listOf("b", "time", "c"), rows(next))
    }

    @Test
    fun onlyTheSameTypeAndIdAreThisConversation() {
        model.conversation = Conversation(Conversation.ConversationType.GROUP, "42")
        assertTrue(model.isSameConversation(Conversation(Conversation.ConversationType.GROUP, "42")))
        assertFalse(model.isSameConversation(Conversation(Conversation.ConversationType.PRIVATE, "42")))
        assertFalse(model.isSameConversation(Conversation(Conversation.ConversationType.GROUP, "43")))
        assertFalse(model.isSameConversation(null))
    }
}
