/*
 * Opens the report screen for another user through the router and checks two paths. In the first,
 * a submitted report reaches the API store with the chosen reason, description and reporter. In
 * the second, two picked photos are uploaded: the test grants image read permission, taps the
 * first photo cell, then skips the picker's screens by handing two generated PNG files straight to
 * the picker library's result listener.
 */
package io.token.talk.mine

import android.Manifest
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.im.activity.MediaPeer
import io.token.talk.base.module.arouter.RouterMine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AndroidJUnit4::class)
class ReportActivityTest {
    @Test
    fun aReportOfAUserReachesTheServerWithTheChosenReason() {
        AppFlows.signIn()
        val ada = ApiUser.other("Ada")

        // Type 2 with the user's code as target; the stored report must echo both, next to the
        // reason text, the typed description and the reporter's code.
        RouterMine.reportActivity(2, ada.code)   // as a user's page's menu calls it
        val report = AppFlows.opened() as ReportActivity
        Screens.tap(report, report.getString(R.string.report_content3))
        report.findViewById<EditText>(R.id.etContent).setText("Sends insults")
        AppFlows.click(report, R.id.btnConfirm)

        val reports = AppHost.standIns.api.store.reports
        assertTrue(AppHost.runUntil { reports.isNotEmpty() })
        val sent = reports.single()
        assertEquals(listOf(2, ada.code, report.getString(R.string.report_content3), "Sends insults", ApiUser.me().code),
            listOf(sent.type, sent.targetId, sent.content, sent.description, sent.reporter))
    }

    @Test
    fun twoPickedPhotosBothUploadAndTheUploadingDialogCloses() {
        AppFlows.signIn()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        RouterMine.reportActivity(2, ApiUser.other("Ada").code)
        val report = AppFlows.opened() as ReportActivity
        report.findViewById<RecyclerView>(R.id.rvPhoto).getChildAt(0).performClick()
        assertEquals("PictureSelectorSupporterActivity", Screens.started())
        // Writes two 40×40 PNGs to the cache directory, each with a colour value scaled by its
        // index so the two files differ.
        val picked = (1..2).map { i ->
            val file = File(AppHost.app.cacheDir, "proof$i.png").apply { writeBytes(MediaPeer.png(40, 40, 0x3366CC * i)) }
            LocalMedia().apply { path = file.path; realPath = file.path; mimeType = "image/png"; width = 40; height = 40 }
        }
        // This listener is the one the picker was configured with when the cell was tapped, so
        // that click must come first.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(ArrayList(picked))

        val uploading = report.getString(R.string.uploading_img)
        // Passes once the counter reads 2/3 and the uploading text is no longer shown, meaning
        // both uploads finished and the dialog closed.
        assertTrue(AppHost.runUntil { Screens.texts(report).let { "2/3" in it && uploading !in it } })
    }
}
