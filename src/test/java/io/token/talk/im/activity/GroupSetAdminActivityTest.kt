/*
 * Sets up a group with one admin and one plain member through the API. It checks that the admin
 * screen lists only the admin and offers adding another. Removing the admin must both demote them
 * on the server and empty the list.
 */
package io.token.talk.im.activity

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.Peer
import io.token.talk.im.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.api.Groups

/** The owner's admin list: the group's admins from the API, and removing one. */
@RunWith(AndroidJUnit4::class)
class GroupSetAdminActivityTest {
    @Test
    fun listsTheAdminsAndRemovesOne() {
        AppFlows.signIn()
        val admin = Peer.signUp()
        val member = Peer.signUp()
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls", "invite_user_codes" to listOf(admin.code, member.code)) as JSONObject).getString("gid")
        // Only admin is given the admin role; member stays a plain member and must not be listed.
        Peer.asMe("groups/members/update", "gid" to gid, "user_code" to admin.code, "role" to "admin")

        RouterTalk.groupSetAdminActivity(gid)
        val screen = AppFlows.opened() as GroupSetAdminActivity
        val list = screen.binding.rvList
        // Exactly one row, so neither the owner nor the plain member appears.
        assertTrue(AppHost.runUntil { list.childCount == 1 })
        val row = list.getChildAt(0)
        assertEquals(admin.name, row.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals(View.VISIBLE, screen.binding.llAddAdmin.visibility)

        row.findViewById<View>(R.id.tvRemove).performClick()
        // A lambda, so each poll rereads the member's current role from the store.
        val role = { AppHost.standIns.api.store.groups[gid]!!.members[admin.code]!!.role }
        // Both must hold: the server has demoted the admin to Groups.MEMBER and the screen has
        // dropped the row.
        assertTrue(AppHost.runUntil { role() == Groups.MEMBER && list.childCount == 0 })
    }
}
