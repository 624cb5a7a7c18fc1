package io.token.talk.im.fragment

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.JIM
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.conversation.ConversationActivity
import io.token.talk.im.conversation.ConversationFragment
import io.token.talk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.im.ImServer

/**
 * A group message that mentions me flags the group in the list until I have seen it in the chat;
 * when later messages push it off the chat's first page, a tip counts it and jumps to it.
 */
@RunWith(AndroidJUnit4::class)
class MentionedTest {
    @Test
    fun aMentionFlagsTheGroupUntilSeen() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val owner = Peer.signUp()
        val gid = owner.createGroup("Night Owls", me)
        AppHost.standIns.im.sendText(owner.code, ImServer.GROUP, gid, "@you look at this", """{"type":2,"users":[{"userId":"$me"}]}""")
        repeat(20) { owner.tellGroup(gid, "later ${it + 1}") }

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val list = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single().binding.rvList
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvTitle).text == "Night Owls" }
        assertTrue(AppHost.runUntil { row()?.findViewById<TextView>(R.id.tvStateMessage)?.text == main.getString(R.string.session_mentioned) })

        row()!!.performClick()
        val chat = AppFlows.opened() as ConversationActivity
        val tip = chat.supportFragmentManager.fragments.filterIsInstance<ConversationFragment>().single().binding.mentionMsgView
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).containsAll(listOf("later 20", "1 mentions")) })
        assertTrue(AppHost.visibleTexts(chat).none { it == "@you look at this" })

        tip.performClick()
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("@you look at this") })
        assertEquals(View.GONE, tip.visibility)
        // Once on screen the mention is read: the SDK's conversation no longer holds it.
        val conversation = Conversation(Conversation.ConversationType.GROUP, gid)
        assertTrue(AppHost.runUntil { JIM.getInstance().conversationManager.getConversationInfo(conversation).mentionInfo?.mentionMsgList.isNullOrEmpty() })
    }
}
