/*
 * Opens a group's join-type screen from its details with a request code, switches it from normal
 * joining to admin approval and saves. It then checks three things: the server's group record, the
 * screen's result code, and the GroupInfo it returns to the details screen.
 */
package io.token.talk.im.activity

import android.app.Activity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.network.entity.chat.GroupInfo
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The owner switches the group to joining by admin approval; the server keeps it and the details get it back. */
@RunWith(AndroidJUnit4::class)
class GroupJoinTypeActivityTest {
    @Test
    fun theOwnerRequiresApprovalToJoin() {
        AppFlows.signIn()
        val peer = Peer.signUp()
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls", "invite_user_codes" to listOf(peer.code)) as JSONObject).getString("gid")

        RouterTalk.groupSettingActivity(gid)
        val settings = AppFlows.opened() as GroupSettingActivity
        // mGroupInfo is filled from the API, and the join-type screen is started with it, so it
        // must be loaded first.
        assertTrue(AppHost.runUntil { settings.mGroupInfo != null })
        // Starting from settings with REQUEST_JOIN_TYPE_CODE routes the result back to the details
        // screen.
        RouterTalk.groupJoinTypeActivity(settings, settings.mGroupInfo, GroupSettingActivity.REQUEST_JOIN_TYPE_CODE)
        val joinType = AppFlows.opened() as GroupJoinTypeActivity
        assertTrue(joinType.binding.switchCompatNormal.isChecked)

        joinType.binding.switchCompatAdmin.isChecked = true
        // The two switches exclude each other: checking admin approval unchecks the normal one.
        assertTrue(!joinType.binding.switchCompatNormal.isChecked)
        AppFlows.click(joinType, R.id.rLayoutRight)

        assertTrue(AppHost.runUntil { joinType.isFinishing })
        // The server keeps admin approval as joinApproval 1.
        assertEquals(1, AppHost.standIns.api.store.groups[gid]!!.joinApproval)
        assertEquals(Activity.RESULT_OK, shadowOf(joinType).resultCode)
        // The returned GroupInfo, under the key "group", carries the same value.
        assertEquals(1, (shadowOf(joinType).resultIntent.getSerializableExtra("group") as GroupInfo).join_approval)
    }
}
