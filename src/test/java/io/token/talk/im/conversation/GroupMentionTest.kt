/*
 * An owner creates a group with me and another peer, and the chat is opened directly by group id.
 * Typing "@" at the end of the input shows the member picker; picking the peer closes it and puts
 * "@name " into the input. The message then sent must carry that text and a mention list holding
 * only the peer's code.
 */
package io.token.talk.im.conversation

import android.widget.EditText
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.fragment.UserListFragment
import io.token.talk.base.module.im.dialog.GroupMembersDialogFragment
import io.token.talk.im.Peer
import io.token.talk.im.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import standin.im.ImServer

/** Typing "@" in a group chat opens the member picker; the picked member goes into the input and the sent message mentions them. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp") // tall enough for the picker to show every member
class GroupMentionTest {
    @Test
    fun aPickedMemberIsMentionedInTheSentMessage() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val owner = Peer.signUp()
        val ann = Peer.signUp()
        val gid = owner.createGroup("Night Owls", me, ann.code)

        RouterTalk.conversationActivity(gid, Conversation.ConversationType.GROUP.value)
        val chat = AppFlows.opened() as ConversationActivity
        val input = chat.findViewById<EditText>(R.id.etInput)
        "hi @".forEach { input.text.append(it) } // typed key by key

        // The picker is found by a fragment tag equal to its class name, and is null until it is
        // shown.
        fun picker() = chat.supportFragmentManager.findFragmentByTag(GroupMembersDialogFragment::class.java.name) as GroupMembersDialogFragment?
        assertTrue(AppHost.runUntil { picker() != null })
        val picker = picker()!!
        val list = picker.childFragmentManager.fragments.filterIsInstance<UserListFragment>().single().binding.listRv
        // The safe call skips rows that have no name view instead of failing the search.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text == name }
        assertTrue(AppHost.runUntil { row("All members") != null && row(ann.name) != null })
        assertTrue(AppHost.visibleTexts(chat).contains("Mention someone"))
        row(ann.name)!!.performClick()
        assertTrue(AppHost.runUntil { !picker.isAdded })
        // The input keeps "hi @", gains the peer's name and ends with one space, ready for more
        // text.
        assertEquals("hi @${ann.name} ", input.text.toString())

        input.text.append("see you")
        AppFlows.click(chat, R.id.btnSend)
        val im = AppHost.standIns.im
        assertTrue(AppHost.runUntil { im.history(ann.code, ImServer.GROUP, gid).size == 2 }) // the creation, mine
        val sent = im.history(ann.code, ImServer.GROUP, gid).last()
        assertEquals("hi @${ann.name} see you", JSON.parseObject(sent.content).getString("content"))
        val mentioned = JSON.parseObject(sent.mention).getJSONArray("users")
        // The mention field is JSON whose "users" array holds objects with a "userId"; the list
        // must be exactly the peer's code, so neither me nor the owner is mentioned.
        assertEquals(listOf(ann.code), mentioned.map { (it as JSONObject).getString("userId") })
    }
}
