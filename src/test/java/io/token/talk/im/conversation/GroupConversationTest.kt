package io.token.talk.im.conversation

import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSON
import android.widget.TextView
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.fragment.SessionFragment
import io.token.talk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.im.ImServer

/** A group conversation opened from the list: its name and size from the API, a member's message, and mine reaching every member. */
@RunWith(AndroidJUnit4::class)
class GroupConversationTest {
    @Test
    fun aGroupShowsItsNameAndMessagesAndDeliversMineToAllMembers() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val owner = Peer.signUp()
        val other = Peer.signUp()
        val gid = owner.createGroup("Night Owls", me, other.code)
        owner.tellGroup(gid, "welcome, owls")

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val list = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single().binding.rvList
        fun groupRow() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvTitle).text == "Night Owls" }
        assertTrue(AppHost.runUntil { groupRow() != null })
        groupRow()!!.performClick()
        val chat = AppFlows.opened() as ConversationActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).containsAll(listOf("Night Owls(3)", "welcome, owls")) })

        chat.findViewById<EditText>(R.id.etInput).setText("hoot")
        AppFlows.click(chat, R.id.btnSend)
        val im = AppHost.standIns.im
        for (member in listOf(owner.code, other.code)) {
            assertTrue(AppHost.runUntil { im.history(member, ImServer.GROUP, gid).size == 2 })
            val last = im.history(member, ImServer.GROUP, gid).last()
            assertEquals(me, last.senderId)
            assertEquals("hoot", JSON.parseObject(last.content).getString("content"))
        }
    }
}
