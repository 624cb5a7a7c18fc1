/*
 * Walks the group notice flow as the owner: details screen, then the Group notice row, edit mode,
 * new text, publish and confirm. The first tap on the title bar's right button switches to
 * editing. The second tap publishes, which opens a confirm dialog, and afterwards the server's
 * announcement must hold the text.
 */
package io.token.talk.im.activity

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.Taps.tapText
import io.token.talk.im.Taps.waitBeforeTappingAgain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** The owner edits and publishes the group notice from the group's details. */
@RunWith(AndroidJUnit4::class)
class GroupNoticeActivityTest {
    @Test
    fun theOwnerPublishesANotice() {
        AppFlows.signIn()
        val peer = Peer.signUp()
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls", "invite_user_codes" to listOf(peer.code)) as JSONObject).getString("gid")

        RouterTalk.groupSettingActivity(gid)
        val settings = AppFlows.opened() as GroupSettingActivity
        // The row shows only once the details have loaded.
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(settings).contains("Group notice") })
        tapText(settings.window.decorView, "Group notice")
        val notice = AppFlows.opened() as GroupNoticeActivity
        assertTrue(AppHost.visibleTexts(notice).containsAll(listOf("Group notice", "Edit")))

        // This first tap turns on editing so the text can be set.
        AppFlows.click(notice, R.id.rLayoutRight)
        notice.binding.etContent.setText("Meet at midnight")
        // Both taps hit rLayoutRight, and the app drops a second tap on the same view within 500
        // ms; waiting 600 ms lets the publishing tap through.
        waitBeforeTappingAgain()
        AppFlows.click(notice, R.id.rLayoutRight)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirmBtn).performClick()

        assertTrue(AppHost.runUntil { notice.isFinishing })
        // The published text reaches the server as the group's announcement.
        assertEquals("Meet at midnight", AppHost.standIns.api.store.groups[gid]!!.announcement)
    }
}
