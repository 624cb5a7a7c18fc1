/*
 * A user who already belongs to a group opens the group's share link and goes straight to its
 * conversation. Another account creates the group and invites the signed-in user. Once the main
 * screen is up, TokenTalkUtils.open receives the link, and the started intent must name
 * ConversationActivity with the group id as targetId.
 */
package io.token.talk.base.module

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import org.junit.runner.RunWith
import org.web3j.crypto.Keys

@RunWith(AndroidJUnit4::class)
class OpenGroupLinkTest {
    @Test
    fun aGroupLinkOpensTheConversationForAMember() {
        AppFlows.signIn()
        val owner = AppHost.standIns.api.signIn(Keys.createEcKeyPair())
        // Inviting the signed-in user's code makes them a member before the link is opened.
        val gid = (AppFlows.callApi(owner.getString("token"), "groups/create", "name" to "Builders",
            "invite_user_codes" to listOf(SpTokenTalkUtils.getUserId())) as JSONObject).getString("gid")
        // The main screen is opened first, and only then the link.
        RouterMain.mainActivity()
        AppFlows.opened()

        TokenTalkUtils.open("tokentalk://open/share?type=group&id=$gid")
        val conversation = started()
        assertEquals(ConversationActivity::class.java.name, conversation.component!!.className)
        assertEquals(gid, conversation.getStringExtra("targetId"))
    }

    /** The screen the app starts next (not brought up: the conversation screen is another area's). */
    private fun started(): Intent {
        // Peeking waits without taking the intent; the following read takes it off the queue.
        AppHost.runUntil { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        return shadowOf(AppHost.app).nextStartedActivity
    }
}
