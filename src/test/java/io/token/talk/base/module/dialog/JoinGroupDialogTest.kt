/*
 * A user outside a group opens the group's share link and is asked to join before anything else.
 * The dialog names the group. Tapping join adds the user as a member on the server and starts the
 * conversation with the group id as targetId.
 */
package io.token.talk.base.module.dialog

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.web3j.crypto.Keys

@RunWith(AndroidJUnit4::class)
class JoinGroupDialogTest {
    @Test
    fun aGroupLinkOffersOthersToJoinAndJoiningOpensTheConversation() {
        AppFlows.signIn()
        val api = AppHost.standIns.api
        val owner = api.signIn(Keys.createEcKeyPair())
        // The group is created without an invite list, so the signed-in user is not a member and
        // the link leads to the dialog instead of the conversation.
        val gid = (AppFlows.callApi(owner.getString("token"), "groups/create", "name" to "Builders") as JSONObject).getString("gid")
        RouterMain.mainActivity()
        AppFlows.opened()

        // The main screen is already open when the link arrives.
        TokenTalkUtils.open("tokentalk://open/share?type=group&id=$gid")
        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.btnJoin) != null })
        val dialog = ShadowDialog.getLatestDialog()
        // The group's name from the server appears quoted in the question.
        assertEquals("Join the group \"Builders\"?", dialog.findViewById<TextView>(R.id.tvGroupName).text.toString())
        dialog.findViewById<TextView>(R.id.btnJoin).performClick()

        // The conversation is only recorded as started, not brought up.
        val conversation = started()
        assertEquals(ConversationActivity::class.java.name, conversation.component!!.className)
        assertEquals(gid, conversation.getStringExtra("targetId"))
        // Membership is checked in the server store under its monitor, keyed by the signed-in
        // user's code.
        assertTrue(synchronized(api.store) { api.store.group(gid)!!.members.containsKey(SpTokenTalkUtils.getUserId()) })
    }

    /** The screen the app starts next (not brought up: the conversation screen is another area's). */
    private fun started(): Intent {
        // Peeking waits without taking the intent; the following read takes it off the queue.
        AppHost.runUntil { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        return shadowOf(AppHost.app).nextStartedActivity
    }
}
