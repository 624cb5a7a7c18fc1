/*
 * A base layout for share views, offering a suspend helper that encodes content into a QR code
 * bitmap through QRCodeEncoder.createCircleWc, optionally passing a bundled logo.
 */
package io.token.talk.base.module.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import io.token.talk.base.module.R
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 分享
 */
open class ShareBaseView(ctx: Context, attributeSet: AttributeSet) : LinearLayoutCompat(ctx, attributeSet) {

    /**
     * The block runs at once on the caller's thread and resumes with the result, so encoding
     * happens on whichever dispatcher calls this. widthSize is in dp and is converted to pixels
     * first. When hasTAvatar is false, null is passed instead of the logo.
     */
    suspend fun generateBitmap(context: Context, content: String, widthSize: Float, hasTAvatar: Boolean = true): Bitmap? =
        suspendCancellableCoroutine { continuation ->
            val bitmapLogo = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_share_user_logo)
            val bitmap = QRCodeEncoder.createCircleWc(content,
                BGAQRCodeUtil.dp2px(context, widthSize),
                Color.BLACK,
                Color.TRANSPARENT, if (hasTAvatar) bitmapLogo else null)
            continuation.resume(bitmap)
        }
}
