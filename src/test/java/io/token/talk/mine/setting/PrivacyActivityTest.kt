/*
 * Walks from the Mine tab through Settings to Privacy and expects the private-chat row to start on
 * the all-members choice. The test picks only-allow-follow in the choice screen and returns its
 * result. That should set canMsgMe to 0 on the user in the API store and show the matching
 * follow-me label on Privacy.
 */
package io.token.talk.mine.setting

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class PrivacyActivityTest {
    @Test
    fun choosingWhoMayChatWithMeIsStoredOnTheServer() {
        AppFlows.signIn()
        val main = Screens.mineTab()
        Screens.tap(main, main.getString(R.string.setting))
        val settings = AppFlows.opened()
        Screens.tap(settings, settings.getString(R.string.privacy))
        val privacy = AppFlows.opened() as PrivacyActivity
        assertTrue(Screens.texts(privacy).toString(), Screens.texts(privacy).contains(privacy.getString(R.string.all_member)))

        Screens.tap(privacy, privacy.getString(R.string.private_chat))
        val choice = AppFlows.opened() as ChoiceItemActivity
        Screens.tap(choice, choice.getString(R.string.only_allow_follow_chat))
        // The run lets the choice screen handle the tap before its result is delivered to Privacy.
        AppHost.run(Duration.ofMillis(600))
        Screens.returnResult(privacy, choice)

        val me = AppHost.standIns.api.store.user(SpTokenTalkUtils.getUserId())!!
        // The server value is awaited first; the row label is then read once without waiting.
        assertTrue(AppHost.runUntil { me.canMsgMe == 0 })
        assertTrue(Screens.texts(privacy).contains(privacy.getString(R.string.only_allow_follow_me)))
    }
}
