package io.token.talk.base.module.im.activity

import android.view.View
import android.widget.EditText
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A group's member list, opened from its details' member count: every member with the owner marked, and a search by name. */
@RunWith(AndroidJUnit4::class)
class UserListActivityTest {
    @Test
    fun listsTheMembersAndFindsOneByName() {
        AppFlows.signIn()
        val myName = AppHost.standIns.api.userName(TokenTalkUtils.getUserId())!!
        val ann = Peer.signUp()
        val bob = Peer.signUp()
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls", "invite_user_codes" to listOf(ann.code, bob.code)) as JSONObject).getString("gid")

        val settings = Taps.openGroupDetails(gid)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(settings).contains("All members (3)") })
        tapText(settings.window.decorView, "All members (3)")

        val members = AppFlows.opened() as UserListActivity
        val list = members.supportFragmentManager.fragments.filterIsInstance<UserListFragment>().single().binding.listRv
        fun names() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() }
        assertTrue(AppHost.runUntil { names().size == 3 })
        assertEquals(setOf(myName, ann.name, bob.name), names().toSet())
        assertTrue(AppHost.visibleTexts(members).contains("Members"))
        val labelled = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.tvLabel)?.visibility == View.VISIBLE }
            .map { it.findViewById<TextView>(R.id.tvName).text.toString() }
        assertEquals(listOf(myName), labelled)

        members.findViewById<EditText>(R.id.etSearch).setText(bob.name)
        assertTrue(AppHost.runUntil { names() == listOf(bob.name) })
        assertFalse(AppHost.visibleTexts(members).contains(ann.name))
    }
}
