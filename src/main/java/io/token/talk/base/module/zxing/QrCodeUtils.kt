/*
 * Starts QR scanning behind a permission check: start stores the caller's callback in the shared
 * onScanResult field, asks for the needed permissions and opens ScanQrCodeActivity only once they
 * are granted.
 */
package io.token.talk.base.module.zxing

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import io.token.talk.base.business.permission.PermissionsUtils
import io.token.talk.base.module.R

object QrCodeUtils {

    /** 扫一扫完成后的回调. */
    var onScanResult: (content: String) -> Unit = {}

    fun start(activity: FragmentActivity, onScanResult: (content: String) -> Unit = {}) {
        // This is a field of a singleton, so each start call replaces the callback left by the
        // previous call.
        this.onScanResult = onScanResult
        // TIRAMISU is API 33. From that level the request also lists READ_MEDIA_IMAGES,
        // READ_MEDIA_VIDEO and READ_MEDIA_AUDIO, while older devices are asked for CAMERA alone.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO,
            )
        } else {
            arrayOf(Manifest.permission.CAMERA)
        }
        PermissionsUtils.checkPermission2(
            activity = activity,
            ss = permission,
            label = activity.getString(R.string.scan_qr_code),
            listener = object : PermissionsUtils.OnCallBackListener {
                override fun onCallAgree(permissions: Array<String>?) {
                    ScanQrCodeActivity.start(activity)
                }

                override fun onCallReject(permissions: Array<String>?) {
                }

                override fun onCallCancel(permissions: Array<String>?) {
                }
            })
    }
}
