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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.api.Groups

/** The admin picker opened from the admin list's add row: members with an add button (none for the owner), and making one an admin. */
@RunWith(AndroidJUnit4::class)
class UserListSetAdminTest {
    @Test
    fun aMemberIsMadeAdmin() {
        AppFlows.signIn()
        val myName = AppHost.standIns.api.userName(TokenTalkUtils.getUserId())!!
        val ann = Peer.signUp()
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls", "invite_user_codes" to listOf(ann.code)) as JSONObject).getString("gid")

        RouterTalk.groupSetAdminActivity(gid)
        val admins = AppFlows.opened() as GroupSetAdminActivity
        AppHost.run(java.time.Duration.ofMillis(500))
        admins.binding.llAddAdmin.performClick()

        val picker = AppFlows.opened() as UserListActivity
        val list = picker.supportFragmentManager.fragments.filterIsInstance<UserListFragment>().single().binding.listRv
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text == name }
        assertTrue(AppHost.runUntil { row(myName) != null && row(ann.name) != null })
        assertEquals(View.GONE, row(myName)!!.findViewById<View>(R.id.tvAdminDo).visibility)
        val button = row(ann.name)!!.findViewById<TextView>(R.id.tvAdminDo)
        assertEquals("Add", button.text.toString())

        button.performClick()
        assertTrue(AppHost.runUntil { row(ann.name)!!.findViewById<TextView>(R.id.tvAdminDo).text.toString() == "Remove" })
        assertEquals(Groups.ADMIN, AppHost.standIns.api.store.groups[gid]!!.members[ann.code]!!.role)
    }
}
