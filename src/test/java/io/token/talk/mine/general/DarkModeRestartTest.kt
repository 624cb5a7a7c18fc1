/*
 * Starts from a new wallet's main screen and walks through Mine, Settings, General and the theme
 * list to pick dark mode. It then hands the list's result back to General. The app is expected to
 * restart through the splash and main screens, and the new main screen must have the night UI
 * mode. Every screen opened on the way must be destroyed.
 */
package io.token.talk.mine.general

import android.content.res.Configuration
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.main.MainActivity
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class DarkModeRestartTest {
    @Test
    fun darkModeFromTheMainScreenRestartsIntoANightMainScreen() {
        val main = AppFlows.createWallet()
        AppFlows.click(main, io.token.talk.main.R.id.tvMine)
        Screens.tap(main, main.getString(R.string.setting))
        val settings = AppFlows.opened()
        Screens.tap(settings, settings.getString(R.string.general_settings))
        val general = AppFlows.opened()
        Screens.tap(general, general.getString(R.string.theme_dark))
        val list = AppFlows.opened()
        Screens.tap(list, list.getString(R.string.dark_mode))
        // The run lets the list react to the tap before returnResult passes its result back to
        // General.
        AppHost.run(Duration.ofMillis(600))
        Screens.returnResult(general, list)

        val restarted = AppFlows.next()
        assertEquals(listOf("DeepLinkActivity", "MainActivity"), restarted.map { it.javaClass.simpleName })
        // uiMode packs several flags, and the mask keeps only the night bits; a value holding a
        // night flag plus a type flag reduces to UI_MODE_NIGHT_YES.
        val night = (restarted.last() as MainActivity).resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night)
        assertTrue(listOf(main, settings, general, list).all { it.isDestroyed })
    }
}
