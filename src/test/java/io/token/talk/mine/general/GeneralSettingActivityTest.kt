/*
 * Checks that theme and language picks in General settings are saved and that they restart the
 * app. choose opens General through the router, taps a row by its string resource, then taps a
 * choice in the list that opens. It returns the list's result to General and collects the screens
 * started next, which names turns into class names to compare with restart. All steps run in order
 * on one signed-in account, so the language changes happen on top of the dark theme already set.
 */
package io.token.talk.mine.general

import android.app.Activity
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import io.token.talk.resource.ThemeNightEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class GeneralSettingActivityTest {
    /** Picks [choice] on the row [row] of a freshly opened General screen; returns the screens the app restarts through. */
    private fun choose(row: Int, choice: String): List<Activity> {
        RouterMine.generalSettingActivity()
        val general = AppFlows.opened()
        Screens.tap(general, general.getString(row))
        val list = AppFlows.opened()
        Screens.tap(list, choice)
        // Gives the list time to react to the tap before its result is returned.
        AppHost.run(Duration.ofMillis(600))
        Screens.returnResult(general, list)
        return AppFlows.next()
    }

    private val restart = listOf("DeepLinkActivity", "MainActivity")   // the splash screen, then main

    private fun names(screens: List<Activity>) = screens.map { it.javaClass.simpleName }

    @Test
    fun themeAndLanguageChoicesAreStoredAndRestartTheApp() {
        AppFlows.signIn()
        assertEquals(restart, names(choose(R.string.theme_dark, AppHost.app.getString(R.string.dark_mode))))
        assertEquals(ThemeNightEnum.NIGHT, SpTokenTalkUtils.getTheme())

        val chinese = choose(R.string.language, AppHost.app.getString(R.string.chinese))
        assertEquals(restart, names(chinese))
        assertEquals("zh", AppConstant.language)
        // Only the first text of the restarted main screen is compared, so the check depends on
        // the chat list's title being that first text.
        assertEquals("消息", Screens.texts(chinese.last()).first())   // the chat list's title
        val english = choose(R.string.language, AppHost.app.getString(R.string.english))
        assertEquals(restart, names(english))
        assertEquals("Chats", Screens.texts(english.last()).first())
    }
}
