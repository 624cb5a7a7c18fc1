/*
 * Checks the QR scanner round trip. QrCodeUtils.start opens ScanQrCodeActivity for a caller, and a
 * code decoded by the scanner's ZXingView goes back through the caller's callback. The scanner
 * then finishes. Camera and media permissions are granted first so the scanner can open without
 * asking.
 */
package io.token.talk.base.module.zxing

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import cn.bingoogolapple.qrcode.zxing.ZXingView
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ScanQrCodeTest {
    @Test
    fun aScannedCodeIsHandedBackAndTheScannerCloses() {
        AppFlows.signIn()
        // A phone with a camera, whose user let the app use it and read pictures before.
        shadowOf(AppHost.app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        // A bare FragmentActivity, created and resumed by Robolectric, serves as the screen that
        // asks for a scan.
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var scanned: String? = null
        QrCodeUtils.start(caller) { scanned = it }
        val scanner = AppFlows.opened() as ScanQrCodeActivity

        val link = "tokentalk://open/share?type=user&id=100042"
        // Encodes the link into a 400-pixel black-on-white QR bitmap and decodes it through the
        // scanner's own view, in place of a camera frame.
        scanner.findViewById<ZXingView>(R.id.zxingView).decodeQRCode(QRCodeEncoder.syncEncodeQRCode(link, 400, Color.BLACK, Color.WHITE, null))
        assertTrue(AppHost.runUntil { scanned != null })
        assertEquals(link, scanned)
        // The scanner closes itself once it has handed the text back.
        assertTrue(scanner.isFinishing)
    }
}
