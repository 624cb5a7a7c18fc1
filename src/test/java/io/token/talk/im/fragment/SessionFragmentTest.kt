package io.token.talk.im.fragment

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.base.module.fragment.UserListFragment
import io.token.talk.base.module.im.dialog.GroupMembersDialogFragment
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.conversation.ConversationActivity
import io.token.talk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class SessionFragmentTest {
    @Test
    fun listsTheNewestConversationFirstAndOpensOne() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val older = Peer.signUp()
        val newer = Peer.signUp()
        older.tell(me, "first hello")
        // The gap gives the two conversations different last-message times, which the ordering
        // depends on.
        AppHost.run(Duration.ofMillis(200))
        newer.tell(me, "second hello")

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val list = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single().binding.rvList
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        fun row(i: Int) = rows()[i].let {
            it.findViewById<TextView>(R.id.tvTitle).text.toString() to it.findViewById<TextView>(R.id.tvMessage).text.toString()
        }
        // Waiting until the second row shows the older peer ensures both conversations have
        // arrived and been sorted before the exact checks below.
        assertTrue(AppHost.runUntil { rows().size >= 2 && row(1).first == older.name })
        assertEquals(newer.name to "second hello", row(0))
        assertEquals(older.name to "first hello", row(1))

        rows()[1].performClick()
        val chat = AppFlows.opened() as ConversationActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("first hello") })
        assertEquals(older.code, chat.targetId)
    }

    @Test
    fun theTitleBarsGroupEntryCreatesAGroupWithAPickedFriendAndOpensItsChatShowingTheCreation() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        // Following in both directions makes the peer my friend, the only entry the picker then
        // lists.
        Peer.asMe("relationships/follow", "followed_user_code" to ann.code)
        ann.api("relationships/follow", "followed_user_code" to me)

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val sessions = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single()
        sessions.requireView().findViewById<View>(R.id.rLayoutLeft).performClick()
        fun picker() = main.supportFragmentManager.findFragmentByTag(GroupMembersDialogFragment::class.java.name) as GroupMembersDialogFragment?
        assertTrue(AppHost.runUntil { picker()?.isAdded == true })
        val list = picker()!!.childFragmentManager.fragments.filterIsInstance<UserListFragment>().single().binding.listRv
        assertTrue(AppHost.runUntil { list.childCount == 1 })
        list.getChildAt(0).performClick()
        picker()!!.binding.btnSubmit.performClick()

        val chat = AppFlows.opened() as ConversationActivity
        // single() also proves that the submit created exactly one group.
        val group = AppHost.standIns.api.store.groups.values.single()
        assertEquals(group.id, chat.targetId)
        assertEquals(setOf(me, ann.code), group.members.keys)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("You created the group") })
        // Closing the chat returns to the main screen, whose list must gain a row titled with the
        // group's name.
        chat.finish()
        val rows = sessions.binding.rvList
        assertTrue(AppHost.runUntil {
            (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() == group.name }
        })
    }
}
