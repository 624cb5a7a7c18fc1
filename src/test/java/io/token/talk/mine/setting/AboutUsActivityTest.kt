/*
 * Adds a newer Android release to the API store, opens About us and expects the version line to
 * show the installed 1.0.17. Tapping the update row should show the text for the newer release.
 * Four taps on the logo, followed by a code typed into the dialog, should open the app settings
 * screen.
 */
package io.token.talk.mine.setting

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.api.Version
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class AboutUsActivityTest {
    @Test
    fun showsTheVersionFindsANewReleaseAndHidesTheDeveloperEntry() {
        AppFlows.signIn()
        // The release carries version 1.0.18, higher than the installed 1.0.17, so the update
        // check has a newer release to find.
        AppHost.standIns.api.store.versions.add(Version("android", "1.0.18", 10009, 10000, listOf("Faster chats"),
            listOf("Faster chats"), "", System.currentTimeMillis()))
        RouterMine.aboutUsActivity()
        val about = AppFlows.opened()
        assertTrue(Screens.texts(about).contains(about.getString(R.string.about_us_version, "1.0.17")))

        Screens.tap(about, about.getString(R.string.about_us_app_update))
        val newRelease = about.getString(R.string.about_us_app_last, "1.0.18")
        assertTrue(AppHost.runUntil { Screens.texts(about).contains(newRelease) })

        // Four logo clicks bring up the dialog; the run lets it appear before its fields are
        // looked up.
        repeat(4) { AppFlows.click(about, R.id.logo) }
        AppHost.run(Duration.ofMillis(300))
        Screens.inDialog<EditText>(io.token.talk.base.module.R.id.etContent).setText("66668888")
        // Confirm is clicked right after the text is set, and the test expects this code to lead
        // to AppSetActivity.
        Screens.inDialog<View>(io.token.talk.base.module.R.id.tvConfirm).performClick()
        assertEquals("AppSetActivity", AppFlows.opened().javaClass.simpleName)
    }
}
