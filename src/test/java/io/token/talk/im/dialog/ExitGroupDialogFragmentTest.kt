/*
 * The owner creates a group with me and posts in it, which gives the IM SDK a local conversation
 * for the group. The test opens the chat, then its settings, scrolls the member list to the end to
 * reach the exit button, and confirms in the exit dialog, which must name the group. The server's
 * group must then lose me, both screens must finish, and the local conversation must disappear.
 */
package io.token.talk.im.dialog

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raldazo.im.JIM
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.activity.GroupSettingActivity
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

/** Leaving a group from its details: the server drops the member, the local chat goes, both screens close. */
@RunWith(AndroidJUnit4::class)
class ExitGroupDialogFragmentTest {
    @Test
    fun leavingAGroupRemovesMeAndItsChat() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val owner = Peer.signUp()
        val gid = owner.createGroup("Night Owls", me)
        owner.tellGroup(gid, "welcome")
        val conversation = Conversation(Conversation.ConversationType.GROUP, gid)
        // The conversation has to exist locally first, or its absence at the end would prove
        // nothing.
        assertTrue(AppHost.runUntil { JIM.getInstance().conversationManager.getConversationInfo(conversation) != null })

        RouterTalk.conversationActivity(gid, Conversation.ConversationType.GROUP.value)
        val chat = AppFlows.opened() as ConversationActivity
        AppHost.run(Duration.ofSeconds(1))
        AppFlows.click(chat, R.id.rLayoutRight)
        val settings = AppFlows.opened() as GroupSettingActivity
        val list = settings.binding.rvList
        // More than two items must be bound before scrolling to the last one, where the exit
        // button is laid out.
        assertTrue(AppHost.runUntil { (list.adapter?.itemCount ?: 0) > 2 })
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppHost.run(Duration.ofMillis(500))
        settings.findViewById<View>(R.id.btnSubmit).performClick()
        AppHost.run(Duration.ofMillis(500))
        val dialog = settings.supportFragmentManager.fragments.filterIsInstance<ExitGroupDialogFragment>().single()
        assertTrue(dialog.binding.tvGroupName.text.contains("Night Owls"))
        dialog.binding.btnExit.performClick()

        val group = AppHost.standIns.api.store.groups[gid]!!
        // All three conditions are awaited together, since the server update and the two screens
        // closing can finish in any order.
        assertTrue(AppHost.runUntil { !group.members.containsKey(me) && settings.isFinishing && chat.isFinishing })
        assertTrue(AppHost.runUntil { JIM.getInstance().conversationManager.getConversationInfo(conversation) == null })
    }
}
