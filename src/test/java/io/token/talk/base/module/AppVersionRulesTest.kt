/*
 * Checks AppConfigManager.checkVersion against the server's release list in two rounds. When the
 * latest release is the installed one, onNotUpdate runs, old installers are deleted and no dialog
 * appears. After a newer release is added, a dialog appears that cannot be closed or cancelled,
 * and isUpdate and getNewVersionName report the new release.
 */
package io.token.talk.base.module

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.common.download.FileCacheManager
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.api.Version
import java.io.File
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class AppVersionRulesTest {
    @Test
    fun theInstalledReleaseIsUpToDateAndOneBelowTheMinimumMustUpdate() {
        AppHost.connect()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // An installer left in the APK folder; after the up-to-date check it is expected to be
        // gone.
        val oldApk = File(FileCacheManager.get().getApkFolder(), "tokentalk-1.0.16.apk").apply { writeText("old installer") }

        // The server's latest release is the installed one (1.0.17, 10008).
        var upToDate = 0
        AppConfigManager.get().checkVersion(activity, false, onNotUpdate = { upToDate++ })
        assertTrue(AppHost.runUntil { upToDate == 1 })
        assertFalse(oldApk.exists())
        assertFalse(AppConfigManager.get().isUpdate(activity))
        assertEquals("1.0.17", AppConfigManager.get().getNewVersionName(activity))
        // No dialog at all is shown when nothing newer exists.
        assertNull(ShadowDialog.getLatestDialog())

        val store = AppHost.standIns.api.store
        synchronized(store) {
            // The added release has to be in the store before the second check, which reads the
            // list again.
            store.versions.add(Version("android", "1.0.20", 10012, 10010, listOf("必须更新"), listOf("Required update"), "", System.currentTimeMillis()))
        }
        AppConfigManager.get().checkVersion(activity, false, onNotUpdate = { upToDate++ })
        // The test waits until the dialog's close view exists; the extra 300 ms lets queued work
        // run before its visibility is read.
        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ivClose) != null })
        AppHost.run(Duration.ofMillis(300))
        val dialog = ShadowDialog.getLatestDialog()
        // A forced update: the close button is hidden and the dialog cannot be cancelled.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.ivClose).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
        assertTrue(AppConfigManager.get().isUpdate(activity))
        assertEquals("1.0.20", AppConfigManager.get().getNewVersionName(activity))
        // The second check shows the dialog without calling onNotUpdate, so the count from the
        // first check stays at 1.
        assertEquals(1, upToDate)
    }
}
