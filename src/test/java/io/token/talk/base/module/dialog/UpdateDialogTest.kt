/*
 * Publishes a newer Android release to the server store, then opens the main screen. The screen
 * must show an update dialog with the version name, the English notes and an update button. That
 * update is optional: the close button is visible and dismisses the dialog.
 */
package io.token.talk.base.module.dialog

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import standin.api.Version
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class UpdateDialogTest {
    @Test
    fun theMainScreenOffersTheNewerReleaseTheServerPublished() {
        AppFlows.signIn()
        val store = AppHost.standIns.api.store
        synchronized(store) {
            // The release is added before the main screen opens, since that screen's check reads
            // the list.
            store.versions.add(Version("android", "1.0.18", 10009, 10000, listOf("修复转账"), listOf("Fixes transfers", "Faster chat"),
                AppHost.standIns.api.root() + "download/tokentalk-1.0.18.apk", System.currentTimeMillis()))
        }
        RouterMain.mainActivity()
        val main = AppFlows.opened()

        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvVersionCode) != null })
        val dialog = ShadowDialog.getLatestDialog()
        // Lets pending work run before the visible texts are collected.
        AppHost.run(Duration.ofMillis(300))
        val texts = AppHost.visibleTexts(main)
        // The list is also the failure message, so a mismatch shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("New version 1.0.18", "Fixes transfers", "Faster chat", "Update now")))
        // Unlike the forced case in AppVersionRulesTest, the close button is visible.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ivClose).visibility)
        dialog.findViewById<View>(R.id.ivClose).performClick()
        AppHost.run(Duration.ofMillis(300))
        assertFalse(dialog.isShowing)
    }
}
