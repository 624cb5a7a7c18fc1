package io.token.talk.base.module.im.message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSON
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.base.module.im.dialog.ForwardMessagesDialogFragment
import io.token.talk.base.module.im.message.activity.ForwardConversationActivity
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.Taps.chooseMessages
import io.token.talk.im.Taps.messageRow
import io.token.talk.im.Taps.tapText
import io.token.talk.im.Taps.waitBeforeTappingAgain
import io.token.talk.im.conversation.ConversationActivity
import io.token.talk.im.fragment.SessionFragment
import io.token.talk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.im.ImServer
import java.time.Duration

/** Two messages chosen with the long-press menu's Select and forwarded as one merged message into another conversation. */
@RunWith(AndroidJUnit4::class)
class MergeForwardTest {
    @Test
    fun twoSelectedMessagesGoOutAsOneMergedMessage() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        val bob = Peer.signUp()
        bob.tell(me, "hi, it's bob")
        AppHost.run(Duration.ofMillis(200))
        val first = ann.tell(me, "the meeting moved")
        AppHost.run(Duration.ofMillis(200))
        val second = ann.tell(me, "to 3pm, room 4")

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val sessions = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single().binding.rvList
        fun row(list: RecyclerView, text: String, id: Int) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(id)?.text == text }
        assertTrue(AppHost.runUntil { row(sessions, ann.name, R.id.tvTitle) != null && row(sessions, bob.name, R.id.tvTitle) != null })
        row(sessions, ann.name, R.id.tvTitle)!!.performClick()
        val chat = AppFlows.opened() as ConversationActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).containsAll(listOf("the meeting moved", "to 3pm, room 4")) })

        chooseMessages(chat, "the meeting moved", "to 3pm, room 4")
        waitBeforeTappingAgain()
        shadowOf(AppHost.app).latestPopupWindow.contentView.findViewById<View>(R.id.tvForward).performClick()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "Forward as one message")

        val pick = AppFlows.opened() as ForwardConversationActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(pick).contains(bob.name) })
        tapText(pick.window.decorView, bob.name)
        AppHost.run(Duration.ofMillis(300))
        val dialog = pick.supportFragmentManager.fragments.filterIsInstance<ForwardMessagesDialogFragment>().single()
        assertEquals("[Forward as one message] ${ann.name} (2 messages)", dialog.binding.tvContent.text.toString())
        dialog.binding.tvSubmit.performClick()

        val im = AppHost.standIns.im
        assertTrue(AppHost.runUntil { im.history(bob.code, ImServer.PRIVATE, me).size == 2 })
        val merged = im.history(bob.code, ImServer.PRIVATE, me).last()
        assertEquals(me, merged.senderId)
        assertEquals("jg:merge", merged.contentType)
        val content = JSON.parseObject(merged.content)
        assertEquals("Chat history of ${ann.name}", content.getString("title"))
        assertEquals(listOf(first, second), content.getJSONArray("messageIdList").toJavaList(String::class.java))
        // Back in the chat, selecting is over: no tick boxes, and the title bar's more button instead of Cancel.
        assertEquals(View.GONE, messageRow(chat, "to 3pm, room 4").findViewById<View>(R.id.ivSelect).visibility)
        assertEquals(View.GONE, chat.findViewById<View>(R.id.tvTitleRight).visibility)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.ivRight).visibility)
    }
}
