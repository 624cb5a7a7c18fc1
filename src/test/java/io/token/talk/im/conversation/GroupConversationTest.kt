/*
 * Four tests share one pattern: a peer signs up, creates a group with me in it, and openFromChats
 * opens it from its row in the Chats list. One test checks the header and history and that my
 * message reaches every other member on the IM server. The others change the group through the
 * owner's API calls and wait for the rename, the new announcement or my removal to show in the
 * open chat.
 */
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

/** A group conversation opened from the list: its name and size from the API, a member's message, and mine reaching every member; the owner's changes reaching it. */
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

        val chat = openFromChats("Night Owls")
        // The header joins the name and the member count, here 3 for the owner, me and the other
        // member.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).containsAll(listOf("Night Owls(3)", "welcome, owls")) })

        chat.findViewById<EditText>(R.id.etInput).setText("hoot")
        AppFlows.click(chat, R.id.btnSend)
        val im = AppHost.standIns.im
        // Only the other two members are checked, and the last entry of each history must be mine.
        for (member in listOf(owner.code, other.code)) {
            assertTrue(AppHost.runUntil { im.history(member, ImServer.GROUP, gid).size == 3 }) // the creation, the owner's, mine
            val last = im.history(member, ImServer.GROUP, gid).last()
            assertEquals(me, last.senderId)
            assertEquals("hoot", JSON.parseObject(last.content).getString("content"))
        }
    }

    @Test
    fun aMemberWithTheChatOpenSeesTheOwnersRename() {
        AppFlows.signIn()
        val owner = Peer.signUp()
        val gid = owner.createGroup("Night Owls", TokenTalkUtils.getUserId(), Peer.signUp().code)
        val chat = openFromChats("Night Owls")
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("Night Owls(3)") })

        owner.api("groups/update", "gid" to gid, "name" to "Early Birds")
        assertTrue(AppHost.runUntil {
            // The rename shows twice: as a system line quoting the owner's name and the new name,
            // and as the header with the unchanged count 3.
            AppHost.visibleTexts(chat).containsAll(listOf("${owner.name} changed the group name to \"Early Birds\"", "Early Birds(3)"))
        })
    }

    @Test
    fun aMemberWithTheChatOpenSeesANewNoticesBanner() {
        AppFlows.signIn()
        val owner = Peer.signUp()
        val gid = owner.createGroup("Night Owls", TokenTalkUtils.getUserId())
        val chat = openFromChats("Night Owls")

        owner.api("groups/update", "gid" to gid, "announcement" to "Meet at midnight")
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("Meet at midnight") })
    }

    @Test
    fun aRemovedMemberSeesTheRemovalInTheChat() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val owner = Peer.signUp()
        val gid = owner.createGroup("Night Owls", me, Peer.signUp().code)
        val chat = openFromChats("Night Owls")

        owner.api("groups/members/remove", "gid" to gid, "user_codes" to listOf(me))
        // The removal line separates its parts with tabs around the owner's name.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("You were removed by\t${owner.name}\tfrom the group") })
    }

    /** Opens the chat of the group named [name] from its row on Chats. */
    private fun openFromChats(name: String): ConversationActivity {
        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val list = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single().binding.rvList
        // Only rows currently laid out as children of the list are searched, so the group's row
        // must be on screen.
        fun groupRow() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvTitle).text == name }
        assertTrue(AppHost.runUntil { groupRow() != null })
        // The row is looked up again after the wait, since the list may have rebound its children
        // in the meantime.
        groupRow()!!.performClick()
        return AppFlows.opened() as ConversationActivity
    }
}
