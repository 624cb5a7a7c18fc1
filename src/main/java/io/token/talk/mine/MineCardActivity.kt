/*
 * Shows the user's profile card with a QR code of their share link, and lets them scan a code or
 * save the card to the photo album. initView wires the two buttons and then calls bindData. The
 * network callback in bindData fills the profile fields and stores shareUrl before it calls
 * loadQrCode, so the QR image is built only once the link is known.
 */
package io.token.talk.mine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils
import com.app.common.utils.FileUtils
import com.app.common.utils.ToastUtil
import com.app.common.image.ImageLoadUtils

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.utils.RxJavaUtils
import io.token.talk.base.business.utils.ViewUtils
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.zxing.QrCodeUtils
import io.token.talk.mine.databinding.ActivityMineCardBinding

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

@Route(path = "/mine/MineCardActivity")
class MineCardActivity : BaseActivity<ActivityMineCardBinding>() {

    /**
     * Holds the text encoded into the QR code; it stays empty until the profile request returns.
     */
    var shareUrl: String = ""

    override fun initView() {
        titleBar.setTitle("").setLineViewVisibility(View.GONE)

        binding.tvScan.onClick {
            // Opens the scanner and hands each scanned result to TokenTalkUtils.open.
            QrCodeUtils.start(mActivity) {
                TokenTalkUtils.open(it)
            }
        }

        binding.tvSavePicture.onClick {
            // Renders llContent into a bitmap on a white background, saves it to the album, and
            // shows a success or failure toast based on saveBitmapToAlbum's result.
            ViewUtils.getViewBitmap(
                binding.llContent,
                Color.parseColor("#FFFFFF")
            ) {
                if (FileUtils.saveBitmapToAlbum(mActivity, it)) {
                    ToastUtil.showMessage(mActivity.getString(R.string.picture_save_success))
                } else {
                    ToastUtil.showMessage(mActivity.getString(R.string.picture_save_failed))
                }
            }
        }

        bindData()
    }

    fun bindData() {
        // The request is tied to the activity's lifecycleScope, and the two other callbacks are
        // empty. If the response is null, the count fields and shareUrl get the text "null",
        // because toString is called on a null value.
        HttpUserRequest.mine(mActivity.lifecycleScope, {
            ImageLoadUtils.loadImageSize(mActivity,it?.avatar, binding.rivAvatar,R.mipmap.icon_avatar,DisplayUtils.dp2px(44f))
            binding.tvNickName.text = it?.user_name
            binding.tvFansCount.text = it?.follower_count.toString()
            binding.tvFollowCount.text = it?.following_count.toString()
            shareUrl = it?.share_url.toString()
            loadQrCode()
        }, { _, _ ->

        }, {

        })
    }


    fun loadQrCode() {
        // The first block builds a 180 dp QR bitmap, black on white, with the share logo. The
        // second block receives that bitmap and sets it on rivPhoto.
        RxJavaUtils<Bitmap>()
            .run({
                val logo = BitmapFactory.decodeResource(
                    mActivity.resources,
                    io.token.talk.base.module.R.mipmap.icon_share_user_logo
                )
                val qrcode = QRCodeEncoder.createCircleWc(
                    shareUrl,
                    BGAQRCodeUtil.dp2px(mActivity, 180F),
                    ContextCompat.getColor(mActivity, R.color.color_black),
                    ContextCompat.getColor(mActivity, R.color.color_white),
                    logo
                )
                qrcode
            }, {
                binding.rivPhoto.setImageBitmap(it)
            })
    }

    /**
     * Encodes shareUrl into a 140 dp QR code, black on transparent, with the app logo. The
     * encoding runs synchronously inside the block, and the continuation resumes at once with the
     * result.
     */
    private suspend fun getBitmap(): Bitmap = suspendCancellableCoroutine { continuation ->
        val logo = BitmapFactory.decodeResource(mActivity.resources, R.mipmap.logo)
        val qrcode = QRCodeEncoder.syncEncodeQRCode(
            shareUrl,
            BGAQRCodeUtil.dp2px(mActivity, 140F),
            Color.BLACK,
            Color.TRANSPARENT,
            logo
        )
        continuation.resume(qrcode)
    }


    /**
     * Supplies the inflated view binding that BaseActivity uses as the binding field.
     */
    override fun getViewBind(inflater: LayoutInflater): ActivityMineCardBinding {
        return ActivityMineCardBinding.inflate(inflater)
    }
}
