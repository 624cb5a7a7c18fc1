package io.token.talk.base.module.im.activity

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.fragment.UserListFragment
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.activity.GroupSetAdminActivity
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import standin.api.Groups

/** The admin picker opened from the admin list's add row: members with an add button (none for the owner), making one an admin, and at most three admins. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp") // tall enough for the picker to show every member
class UserListSetAdminTest {
    @Test
    fun membersAreMadeAdminsUpToThree() {
        AppFlows.signIn()
        val myName = AppHost.standIns.api.userName(TokenTalkUtils.getUserId())!!
        val (ann, bob, cid, dan) = List(4) { Peer.signUp() }
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls", "invite_user_codes" to listOf(ann, bob, cid, dan).map { it.code }) as JSONObject).getString("gid")

        RouterTalk.groupSetAdminActivity(gid)
        val admins = AppFlows.opened() as GroupSetAdminActivity
        AppHost.run(java.time.Duration.ofMillis(500))
        admins.binding.llAddAdmin.performClick()

        val picker = AppFlows.opened() as UserListActivity
        val list = picker.supportFragmentManager.fragments.filterIsInstance<UserListFragment>().single().binding.listRv
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text == name }
        assertTrue(AppHost.runUntil { listOf(myName, ann.name, bob.name, cid.name, dan.name).all { row(it) != null } })
        assertEquals(View.GONE, row(myName)!!.findViewById<View>(R.id.tvAdminDo).visibility)
        val button = row(ann.name)!!.findViewById<TextView>(R.id.tvAdminDo)
        assertEquals("Add", button.text.toString())

        button.performClick()
        assertTrue(AppHost.runUntil { row(ann.name)!!.findViewById<TextView>(R.id.tvAdminDo).text.toString() == "Remove" })
        assertEquals(Groups.ADMIN, AppHost.standIns.api.store.groups[gid]!!.members[ann.code]!!.role)

        for (peer in listOf(bob, cid)) {
            row(peer.name)!!.findViewById<View>(R.id.tvAdminDo).performClick()
            assertTrue(AppHost.runUntil { row(peer.name)!!.findViewById<TextView>(R.id.tvAdminDo).text.toString() == "Remove" })
        }
        row(dan.name)!!.findViewById<View>(R.id.tvAdminDo).performClick()
        assertEquals(picker.getString(io.token.talk.base.module.R.string.group_admin_desc3), Screens.lastToast())
        AppHost.run(java.time.Duration.ofMillis(500))
        assertEquals("Add", row(dan.name)!!.findViewById<TextView>(R.id.tvAdminDo).text.toString())
        assertEquals(Groups.MEMBER, AppHost.standIns.api.store.groups[gid]!!.members[dan.code]!!.role)
        row(ann.name)!!.findViewById<View>(R.id.tvAdminDo).performClick()
        assertTrue(AppHost.runUntil { row(ann.name)!!.findViewById<TextView>(R.id.tvAdminDo).text.toString() == "Add" })
    }
}
