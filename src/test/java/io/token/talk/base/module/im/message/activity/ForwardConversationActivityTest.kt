package io.token.talk.base.module.im.message.activity

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSON
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.base.module.im.dialog.ForwardMessagesDialogFragment
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.Taps.longPressText
import io.token.talk.im.Taps.tapText
import io.token.talk.im.conversation.ConversationActivity
import io.token.talk.im.fragment.SessionFragment
import io.token.talk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.im.ImServer
import java.time.Duration

/** Forwarding a received text from a chat's long-press menu into another conversation found on the forward screen, with a note. */
@RunWith(AndroidJUnit4::class)
class ForwardConversationActivityTest {
    @Test
    fun aForwardedTextReachesThePickedConversation() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        val bob = Peer.signUp()
        bob.tell(me, "hi, it's bob")
        AppHost.run(Duration.ofMillis(200))
        ann.tell(me, "the meeting moved to 3pm")

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val sessions = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single().binding.rvList
        fun row(list: RecyclerView, title: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvTitle)?.text == title }
        assertTrue(AppHost.runUntil { row(sessions, ann.name) != null && row(sessions, bob.name) != null })
        row(sessions, ann.name)!!.performClick()
        val chat = AppFlows.opened() as ConversationActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("the meeting moved to 3pm") })

        longPressText(chat.window.decorView, "the meeting moved to 3pm")
        AppHost.run(Duration.ofMillis(500))
        tapText(shadowOf(AppHost.app).latestPopupWindow.contentView, "Forward")
        val pick = AppFlows.opened() as ForwardConversationActivity
        val chats = pick.findViewById<RecyclerView>(io.token.talk.base.module.R.id.listRv)
        fun titles() = (0 until chats.childCount).mapNotNull { chats.getChildAt(it).findViewById<TextView>(R.id.tvTitle)?.text?.toString() }
        assertTrue(AppHost.runUntil { titles().toSet() == setOf(ann.name, bob.name) })
        assertTrue(AppHost.visibleTexts(pick).contains("Choose a chat"))
        // The search box keeps only the chats whose title matches.
        pick.findViewById<EditText>(R.id.etSearch).setText(bob.name)
        assertTrue(AppHost.runUntil { titles() == listOf(bob.name) })
        row(chats, bob.name)!!.performClick()
        AppHost.run(Duration.ofMillis(300))
        val dialog = pick.supportFragmentManager.fragments.filterIsInstance<ForwardMessagesDialogFragment>().single()
        assertEquals(bob.name, dialog.binding.tvNickName.text.toString())
        assertEquals("the meeting moved to 3pm", dialog.binding.tvContent.text.toString())
        // A note typed in the dialog follows the forwarded message.
        dialog.binding.etContent.setText("fyi")
        dialog.binding.tvSubmit.performClick()

        val im = AppHost.standIns.im
        assertTrue(AppHost.runUntil { im.history(bob.code, ImServer.PRIVATE, me).size == 3 })
        val sent = im.history(bob.code, ImServer.PRIVATE, me).drop(1)
        assertEquals(listOf(me, me), sent.map { it.senderId })
        assertEquals(listOf("the meeting moved to 3pm", "fyi"), sent.map { JSON.parseObject(it.content).getString("content") })
        assertTrue(AppHost.runUntil { pick.isFinishing })
    }
}
