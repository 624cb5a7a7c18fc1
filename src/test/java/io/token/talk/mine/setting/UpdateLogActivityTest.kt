/*
 * Adds a 1.0.18 Android release with two change lines to the API store, then opens the update log
 * from About us. It expects both changes and the v1.0.18 and v1.0.17 headers, with the newer
 * release first in the screen's text order.
 */
package io.token.talk.mine.setting

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.api.Version
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class UpdateLogActivityTest {
    @Test
    fun theLogListsEachReleaseWithItsChanges() {
        AppFlows.signIn()
        AppHost.standIns.api.store.versions.add(Version("android", "1.0.18", 10009, 10000, listOf("Faster chats", "Dark mode"),
            listOf("Faster chats", "Dark mode"), "", System.currentTimeMillis()))
        RouterMine.aboutUsActivity()
        val about = AppFlows.opened()
        Screens.tap(about, about.getString(R.string.about_us_update_log))
        val log = AppFlows.opened()
        // A fixed one-second run must be long enough for the log to load before the texts are
        // read.
        AppHost.run(Duration.ofSeconds(1))
        val texts = Screens.texts(log)
        assertTrue(texts.toString(), texts.containsAll(listOf("v1.0.18", "Faster chats", "Dark mode", "v1.0.17")))
        // indexOf finds the first match; if v1.0.18 sat at 5 and v1.0.17 at 0, the check would
        // fail.
        assertTrue(texts.indexOf("v1.0.18") < texts.indexOf("v1.0.17"))
    }
}
