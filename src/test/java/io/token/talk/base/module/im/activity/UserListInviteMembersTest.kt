package io.token.talk.base.module.im.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.fragment.UserListFragment
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.Taps
import io.token.talk.im.Taps.tapText
import io.token.talk.im.Taps.waitBeforeTappingAgain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Inviting friends through the details' add tile: a friend already in the group cannot be picked, the picked one joins and the details count grows. */
@RunWith(AndroidJUnit4::class)
class UserListInviteMembersTest {
    @Test
    fun thePickedFriendJoinsTheGroup() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        val dan = Peer.signUp()
        for (friend in listOf(ann, dan)) {
            Peer.asMe("relationships/follow", "followed_user_code" to friend.code)
            friend.api("relationships/follow", "followed_user_code" to me)
        }
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls", "invite_user_codes" to listOf(ann.code)) as JSONObject).getString("gid")

        val settings = Taps.openGroupDetails(gid)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(settings).contains("All members (2)") })
        tapText(settings.window.decorView, "Add")

        val picker = AppFlows.opened() as UserListActivity
        val list = picker.supportFragmentManager.fragments.filterIsInstance<UserListFragment>().single().binding.listRv
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text == name }
        assertTrue(AppHost.runUntil { row(ann.name) != null && row(dan.name) != null })
        assertTrue(AppHost.visibleTexts(picker).contains("Invite members"))
        assertEquals(View.GONE, row(ann.name)!!.findViewById<View>(R.id.ivSelected).visibility)
        assertEquals(View.VISIBLE, row(ann.name)!!.findViewById<View>(R.id.ivEnabled).visibility)

        row(dan.name)!!.performClick()
        AppHost.run(Duration.ofMillis(200))
        assertTrue(row(dan.name)!!.findViewById<View>(R.id.ivSelected).isSelected)
        waitBeforeTappingAgain()
        AppFlows.click(picker, R.id.rLayoutRight)
        assertTrue(AppHost.runUntil { picker.isFinishing })
        assertEquals(setOf(me, ann.code, dan.code), AppHost.standIns.api.store.groups[gid]!!.members.keys)

        deliverResult(picker, settings)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(settings).contains("All members (3)") })
    }

    /** What the system does when a screen started for a result finishes: hands its result to the screen that started it. */
    private fun deliverResult(finished: Activity, caller: Activity) {
        val started = shadowOf(caller).nextStartedActivityForResult
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
    }
}
