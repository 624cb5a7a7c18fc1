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

/** The owner removes a member through the details' remove tile: the owner cannot be picked, the picked member leaves the group and the details count drops. */
@RunWith(AndroidJUnit4::class)
class UserListRemoveMembersTest {
    @Test
    fun thePickedMemberIsRemoved() {
        AppFlows.signIn()
        val myName = AppHost.standIns.api.userName(TokenTalkUtils.getUserId())!!
        val ann = Peer.signUp()
        val bob = Peer.signUp()
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls", "invite_user_codes" to listOf(ann.code, bob.code)) as JSONObject).getString("gid")

        val settings = Taps.openGroupDetails(gid)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(settings).contains("All members (3)") })
        tapText(settings.window.decorView, "Remove")

        val picker = AppFlows.opened() as UserListActivity
        val list = picker.supportFragmentManager.fragments.filterIsInstance<UserListFragment>().single().binding.listRv
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text == name }
        assertTrue(AppHost.runUntil { row(myName) != null && row(ann.name) != null && row(bob.name) != null })
        assertTrue(AppHost.visibleTexts(picker).contains("Remove members"))
        assertEquals(View.GONE, row(myName)!!.findViewById<View>(R.id.ivSelected).visibility)

        row(ann.name)!!.performClick()
        AppHost.run(Duration.ofMillis(200))
        assertTrue(row(ann.name)!!.findViewById<View>(R.id.ivSelected).isSelected)
        waitBeforeTappingAgain()
        AppFlows.click(picker, R.id.rLayoutRight)
        val members = { AppHost.standIns.api.store.groups[gid]!!.members.keys }
        assertTrue(AppHost.runUntil { picker.isFinishing })
        assertEquals(setOf(TokenTalkUtils.getUserId(), bob.code), members())

        deliverResult(picker, settings)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(settings).contains("All members (2)") })
    }

    /** What the system does when a screen started for a result finishes: hands its result to the screen that started it. */
    private fun deliverResult(finished: Activity, caller: Activity) {
        val started = shadowOf(caller).nextStartedActivityForResult
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
    }
}
