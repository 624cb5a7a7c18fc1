/*
 * Signs in and has a peer create a group that includes the app's user and post in it. It then
 * shows MainActivity a VIEW intent carrying the group's share link, and checks that a
 * ConversationActivity opens for that group and shows the posted message.
 */
package io.token.talk.main

import android.content.Intent
import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.im.Peer
import io.token.talk.im.conversation.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A group's share link (tokentalk://open/share) opened from outside: the system gives it to MainActivity, which opens the group's chat for a member. */
@RunWith(AndroidJUnit4::class)
class MainActivityShareLinkTest {
    @Test
    fun aGroupLinkOpensTheGroupsChat() {
        AppFlows.signIn()
        val owner = Peer.signUp()
        // The app's user id is passed along, so the link leads to a group the user already belongs
        // to.
        val gid = owner.createGroup("Night Owls", TokenTalkUtils.getUserId())
        owner.tellGroup(gid, "see you at midnight")

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("tokentalk://open/share?type=group&id=$gid"))
        val main = AppHost.show(link)
        assertTrue(main is MainActivity)
        val chat = AppFlows.opened() as ConversationActivity
        // targetId must equal the id taken from the link's id parameter.
        assertEquals(gid, chat.targetId)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(chat).contains("see you at midnight") })
    }
}
