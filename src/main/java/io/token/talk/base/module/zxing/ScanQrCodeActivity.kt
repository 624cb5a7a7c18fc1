/*
 * Runs a camera QR scanner and an album picker that share one exit: a non-empty decoded string
 * goes to QrCodeUtils.onScanResult, and the activity then finishes. The camera starts in onStart
 * and stops in onStop, and results come back through the QRCodeView.Delegate callbacks. The open
 * flag tracks the flashlight, so one button toggles it and swaps its icon.
 */
package io.token.talk.base.module.zxing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import cn.bingoogolapple.qrcode.ZxingCodeUtils
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.app.common.etx.onClick
import com.app.common.utils.ActivityUtils
import com.app.common.utils.ToastUtil
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.utils.RxJavaUtils
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ActivityScanQrcodeBinding

class ScanQrCodeActivity : BaseActivity<ActivityScanQrcodeBinding>(), QRCodeView.Delegate {

    private val mRequestCodePhoto = 2

    private var open = false

    override fun initView() {
        titleBar.setTitle(R.string.scan_str)
            .setRightContent(R.string.album) {
                // ACTION_PICK on the external images URI lets the user choose one photo, and its
                // URI comes back as the data of onActivityResult.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                startActivityForResult(intent, mRequestCodePhoto)
            }
        binding.zxingView.setDelegate(this)
        binding.ivFlash.onClick {
            if (open) {
                binding.zxingView.closeFlashlight()
                binding.ivFlash.setImageResource(R.mipmap.icon_flash_open)
            } else {
                binding.zxingView.openFlashlight()
                binding.ivFlash.setImageResource(R.mipmap.icon_flash_close)
            }
            open = !open
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick that carries data goes on; a cancelled pick returns here and
        // nothing is done.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val photoUri = data.data
            // Loads the full-size image through the content resolver on the main thread; a null
            // bitmap stops here with the failure toast.
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, photoUri)
            if (bitmap == null) {
                ToastUtil.showMessage(getString(R.string.qr_code_fail))
                return
            }
            // The first block decodes the bitmap, and the string it returns arrives as it in the
            // second block.
            RxJavaUtils<String>().run({
                ZxingCodeUtils.parseCode(bitmap)
            },{
                // An empty decode means no code was found, so the user is told and the activity
                // stays open.
                if (TextUtils.isEmpty(it)) {
                    ToastUtil.showMessage(getString(R.string.qr_code_fail))
                    return@run
                }
                ActivityUtils.get().remove(this)
                QrCodeUtils.onScanResult.invoke(it)
                finish()
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // The camera starts here and stops in onStop, so coming back from the album picker starts
        // scanning again.
        binding.zxingView.startCamera()
        // 显示扫描框，并开始识别
        binding.zxingView.startSpotAndShowRect()
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityScanQrcodeBinding =
        ActivityScanQrcodeBinding.inflate(inflater)

    override fun onScanQRCodeSuccess(result: String?) {
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showMessage(getString(R.string.qr_code_fail))
            return
        }
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
        ActivityUtils.get().remove(this)
        // The !! cannot fail because the isEmpty check above has already returned on null.
        QrCodeUtils.onScanResult.invoke(result!!)
        finish()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态
        var tipText = binding.zxingView.scanBoxView.tipText
        // The brightness tip is added as its own line, and the contains checks stop it from being
        // added twice.
        val ambientBrightnessTip = "\n" + getString(R.string.qr_flash_tip)
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                binding.zxingView.scanBoxView.tipText = tipText + ambientBrightnessTip
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts from the tip onward, so "Align code\n<tip>" becomes "Align code"; any text
                // after the tip is dropped as well.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                binding.zxingView.scanBoxView.tipText = tipText
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtil.showMessage(getString(R.string.camera_open_fail))
    }

    override fun onStop() {
        super.onStop()
        binding.zxingView.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.zxingView.onDestroy()
    }

    companion object {
        /**
         * Launches with no extras and no result request; the decoded text comes back only through
         * QrCodeUtils.onScanResult.
         */
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ScanQrCodeActivity::class.java))
        }
    }
}
