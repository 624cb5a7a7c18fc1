/*
 * Creates a group that needs approval, has a second user apply through the API, then follows the
 * owner into the chat list's Notifications entry. The application shows with the applicant's name.
 * Tapping Agree must add the applicant to the server's members and change the row to Agreed.
 */
package io.token.talk.im.activity

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.im.Peer
import io.token.talk.im.fragment.SessionFragment
import io.token.talk.im.Taps.tapText
import io.token.talk.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The notifications entry of the chat list: an application to join my group, and agreeing to it. */
@RunWith(AndroidJUnit4::class)
class NoticeActivityTest {
    @Test
    fun theOwnerAgreesToAnApplication() {
        AppFlows.signIn()
        val applicant = Peer.signUp()
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls") as JSONObject).getString("gid")
        // Turns on approval for joining, so the application below waits for the owner instead of
        // adding the applicant.
        Peer.asMe("groups/settings/join_approval", "gid" to gid, "approval_type" to 1)
        applicant.api("groups/apply", "gid" to gid)

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        val sessions = main.supportFragmentManager.fragments.filterIsInstance<SessionFragment>().single()
        // The Notifications entry appears only once the conversation list has loaded.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(main).contains("Notifications") })
        // Searching under the list rather than the whole window taps the conversation list's own
        // entry.
        tapText(sessions.binding.rvList, "Notifications")
        val notices = AppFlows.opened() as NoticeActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(notices).contains("applies to join Night Owls") })
        assertTrue(AppHost.visibleTexts(notices).contains(applicant.name))

        tapText(notices.window.decorView, "Agree")
        val members = AppHost.standIns.api.store.groups[gid]!!.members
        // Waits for both the server-side membership and the row's new label.
        assertTrue(AppHost.runUntil { members.containsKey(applicant.code) && AppHost.visibleTexts(notices).contains("Agreed") })
    }
}
