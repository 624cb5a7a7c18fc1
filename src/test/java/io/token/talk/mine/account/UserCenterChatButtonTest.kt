/*
 * Checks the chat icon on a user page against that user's privacy setting. After Bob sets
 * can_msg_me to 0, his page must hide the icon, and it must show once he follows the app's user.
 */
package io.token.talk.mine.account

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.ApiUser
import io.token.talk.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserCenterChatButtonTest {
    /** Opens [user]'s page as the app does and tells whether it offers a chat. */
    private fun offersChat(user: ApiUser): Boolean {
        RouterMine.userCenterActivity(user.code)
        val page = AppFlows.opened()
        // Each call opens a fresh page and waits for the username, so visibility is read only
        // after the profile has loaded.
        assertTrue(AppHost.runUntil { page.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() })
        return page.findViewById<View>(R.id.ivChat).visibility == View.VISIBLE
    }

    @Test
    fun someoneWhoTakesChatsOnlyFromPeopleTheyFollowIsOfferedOnceTheyFollowMe() {
        AppFlows.signIn()
        val bob = ApiUser.other("Bob")
        bob.call("users/privacy_settings", "type" to 1, "can_msg_me" to 0)
        assertEquals(false, offersChat(bob))

        bob.follow(ApiUser.me().code)
        // Only the follow changed between the two checks, so it alone turns the icon visible.
        assertEquals(true, offersChat(bob))
    }
}
