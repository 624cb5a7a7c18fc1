/*
 * Opens the app settings screen on top of About us and checks that the custom entry shows the API
 * base URL in use. It then taps the production entry and expects that host to be stored as the API
 * host.
 */
package io.token.talk.mine.setting

import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.network.HttpConstant
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppSetActivityTest {
    @Test
    fun choosingAListedHostStoresIt() {
        AppFlows.signIn()
        RouterMine.aboutUsActivity()
        AppSetActivity.start(AppFlows.opened() as FragmentActivity)   // what the hidden entry calls
        val set = AppFlows.opened()
        // Labels are built as the screen is expected to show them: a fixed prefix, a colon, two
        // spaces and the URL. A change in that format breaks both lookups.
        val standIn = "自定义:  ${AppHost.standIns.apiBaseUrl}"
        // The texts serve as the failure message, so a mismatch shows what was on screen.
        assertTrue(Screens.texts(set).toString(), Screens.texts(set).contains(standIn))

        Screens.tap(set, "正式:  ${HttpConstant.HOST}")
        assertEquals(HttpConstant.HOST, SpTokenTalkUtils.getApiHost())
    }
}
