/*
 * Creates a group as the signed-in user with one invited peer and opens its details from the chat,
 * as a user does. It then checks the owner's view: the title, the group's name, the peer, the
 * member count, and the add and remove entries.
 */
package io.token.talk.im.activity

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.im.Peer
import io.token.talk.im.R
import io.token.talk.im.Taps
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A new group's details, opened from its conversation's title bar as its owner sees them (members with add and remove). */
@RunWith(AndroidJUnit4::class)
class GroupSettingActivityTest {
    @Test
    fun theOwnerSeesTheGroupsNameAndMembers() {
        AppFlows.signIn()
        val peer = Peer.signUp()
        val gid = (Peer.asMe("groups/create", "name" to "Night Owls", "invite_user_codes" to listOf(peer.code)) as JSONObject).getString("gid")

        val settings = Taps.openGroupDetails(gid)
        // The count is 2: the owner and the invited peer.
        assertTrue(AppHost.visibleTexts(settings).toString(), AppHost.runUntil { AppHost.visibleTexts(settings).contains("All members (2)") })
        val texts = AppHost.visibleTexts(settings)
        // Add and Remove are the owner's member controls; the list of texts seen is printed if the
        // check fails.
        assertTrue(texts.toString(), texts.containsAll(listOf("Group details", "Night Owls", peer.name, "Add", "Remove")))
    }
}
