/*
 * Opens another user's page after a bio has been set through the API, then checks the name, the
 * bio and the Follow label. Tapping follow must record the follow in the API store and turn the
 * label to Following. Tapping chat must then start ConversationActivity.
 */
package io.token.talk.mine.account

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.ApiUser
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserCenterActivityTest {
    @Test
    fun anotherUsersPageFollowsThemAndOpensAChat() {
        AppFlows.signIn()
        val ada = ApiUser.other("Ada")
        ada.call("users/update", "bio" to "Climbs hills")

        RouterMine.userCenterActivity(ada.code)
        val page = AppFlows.opened() as UserCenterActivity
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        // The profile arrives after the page opens, so the name is polled first; the bio and the
        // label are read only after it shows.
        assertTrue(AppHost.runUntil { text(R.id.tvUserName) == "Ada" })
        assertEquals("Climbs hills", text(R.id.tvIntro))
        assertEquals(page.getString(R.string.follow), text(R.id.tvFollow))

        AppFlows.click(page, R.id.tvFollow)
        val me = AppHost.standIns.api.store.user(ApiUser.me().code)!!
        assertTrue(AppHost.runUntil { me.following.containsKey(ada.code) })
        // The store may hold the follow before the label changes, so 300 ms more passes before the
        // label is checked.
        AppHost.run(java.time.Duration.ofMillis(300))
        assertEquals(page.getString(R.string.following), text(R.id.tvFollow))

        AppFlows.click(page, R.id.ivChat)
        assertEquals("ConversationActivity", Screens.started())
    }
}
