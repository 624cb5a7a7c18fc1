/*
 * Shows the selected wallet's mnemonic as text and as a QR code, and copies it to the clipboard on
 * request. initView reads the wallet once from WalletRepository and fills the text view. It then
 * launches a main-thread coroutine that awaits getBitmap and sets the QR image. Tapping the QR
 * frame toggles ivNormalQrCode and tvQrCodeLook together.
 */
package io.token.talk.mine.setting

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityExportMnemonicBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * description 导出助记词
 */
@Route(path = "/mine/ExportMnemonicActivity")
class ExportMnemonicActivity : BaseActivity<ActivityExportMnemonicBinding>() {

    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        titleBar.apply {
            setTitle(mActivity.getString(R.string.export_mnemonic))
        }
        binding.flQrCode.onClick {
            binding.ivNormalQrCode.visibility = if (binding.ivNormalQrCode.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // Copying the new visibility keeps the label in step with the image.
            binding.tvQrCodeLook.visibility = binding.ivNormalQrCode.visibility
        }
        val selectWallet = WalletRepository.get().getSelectWallet()
        // With no selected wallet, the text is set to null.
        binding.tvMnemonic.text = selectWallet?.mnemonic

        CoroutineScope(Dispatchers.Main).launch {
            val bitmap = async(Dispatchers.Main) {
                // toString on a null mnemonic gives the text "null", which is what gets encoded or
                // copied when no wallet is selected.
                getBitmap(selectWallet?.mnemonic.toString())
            }.await()
            binding.ivQrCode.setImageBitmap(bitmap)
        }

        binding.btnCopy.onClick {
            AppUtil.copy(mActivity, "mnemonic", selectWallet?.mnemonic.toString())
        }

        binding.tvMnemonic.onClick {
            AppUtil.copy(mActivity, "mnemonic", selectWallet?.mnemonic.toString())
        }
    }

    /**
     * The bitmap is built synchronously inside the block, which resumes at once, so the work runs
     * on the caller's thread. The result is a 180 dp code in black on colour 0 (transparent), with
     * the logo_code image added.
     */
    suspend fun getBitmap(mnemonic: String): Bitmap? = suspendCancellableCoroutine { continuation ->
        val logo = BitmapFactory.decodeResource(mActivity.resources, R.mipmap.logo_code)
        val url = QRCodeEncoder.syncEncodeQRCode(
            mnemonic, BGAQRCodeUtil.dp2px(
                mActivity, 180f
            ), Color.BLACK, 0, logo
        )
        continuation.resume(url)
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityExportMnemonicBinding =
        ActivityExportMnemonicBinding.inflate(inflater)
}
