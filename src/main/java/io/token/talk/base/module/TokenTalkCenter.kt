/*
 * Provides two UI helpers: building a block-explorer link for a transaction or address, and a
 * long-press action sheet for an image. getWeb3TransferHash reads the current wallet and chain
 * from AppCacheManager and joins the chain's explorer base with a tx/ or address/ path.
 * showImageLongClick shows a sheet with two items. The first loads the image as a bitmap with
 * Glide and passes any decoded QR text to TokenTalkUtils.open. The second saves the media and
 * reports the result in a toast.
 */
package io.token.talk.base.module

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.bingoogolapple.qrcode.ZxingCodeUtils
import com.app.common.dialog.AlertSheetDialog
import com.app.common.dialog.SheetItemColor
import com.app.common.utils.ToastUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.basic.PictureMediaScannerConnection
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DownloadFileUtils
import io.token.talk.base.business.ChainsConstant

object TokenTalkCenter {

    /**
     * Returns an empty string when no wallet is cached. Example: for an explorer base ending in a
     * slash and hash "ab", the result is that base followed by "tx/ab". With no hash and a
     * non-main-token address, the result points to that address's page. Otherwise it points to the
     * wallet's own address page.
     */
    fun getWeb3TransferHash(chainId: Long, hash: String? = "", address: String? = ""): String {
        var explorer: String? = ""
        var walletAddress: String? = ""
        var addr: String = ""
        AppCacheManager
            .get()
            .getWallet()?.let {
                val chain = AppCacheManager.get().getChain(chainId)
                // Solana chains keep a separate address on the wallet, so the fallback page uses
                // solAddress there and address on other chains.
                if (ChainsConstant.isSolanaChain(chainId)) {
                    walletAddress = it.solAddress
                } else {
                    walletAddress = it.address
                }
                // a missing chain or explorer is still concatenated as text
                explorer = if (chain?.explorer?.endsWith("/") == true) {
                    chain.explorer
                } else {
                    chain?.explorer + "/"
                }
                if (TextUtils.isEmpty(hash)) {
                    // A main-token address, as ChainsConstant judges it, gets no page of its own.
                    // The wallet's address page is used instead, just as when address is empty.
                    addr = if (!TextUtils.isEmpty(address) && !ChainsConstant.isMainToken(
                            address!!
                        )
                    ) {
                        explorer + "address/" + address
                    } else {
                        explorer + "address/" + walletAddress
                    }
                } else {
                    addr = explorer + "tx/" + hash
                }
            }
        return addr
    }


    fun showImageLongClick(
        activity: FragmentActivity?,
        media: LocalMedia?
    ) {
        // Does nothing if either argument is null. Because the sheet is cancelable, it can be
        // dismissed without choosing an item.
        if (activity != null && media != null) {
            AlertSheetDialog(activity)
                .addSheetItem(
                    activity.getString(R.string.qr_code_identify),
                    SheetItemColor.Blue
                ) {
                    // Loads the image as a bitmap so ZXing can scan its pixels. availablePath may
                    // be a local path or an http URL.
                    Glide.with(activity).asBitmap().load(media.availablePath).into(
                        object : CustomTarget<Bitmap>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                ToastUtil.showMessage(activity.getString(R.string.qr_code_fail))
                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Decode errors are only logged. An image with no readable code
                                // opens nothing and shows no message.
                                try {
                                    val value = ZxingCodeUtils.parseCode(resource)
                                    if (!TextUtils.isEmpty(value)) {
                                        TokenTalkUtils.open(value)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                            // No view holds the bitmap, so there is nothing to release when the
                            // load is cleared.
                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        }
                    )

                }
                .addSheetItem(
                    activity.getString(R.string.save_picture),
                    SheetItemColor.Blue
                ) {
                    val url = media.availablePath
                    val chooseMode = media.mimeType
                    // Only paths that PictureMimeType treats as http get the downloading toast.
                    if (PictureMimeType.isHasHttp(url)) {
                        ToastUtil.showMessage(activity.getString(R.string.downloading_img))
                    }
                    DownloadFileUtils.saveLocalFile(activity, url, chooseMode) { path: String ->
                        TokenTalkUtils.dismissProgress()
                        // An empty path means the save failed. The error text is chosen by mime
                        // type: audio is checked first, then video, and image is the default.
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showMessage(
                                if (PictureMimeType.isHasAudio(chooseMode)) {
                                    activity.getString(R.string.ps_save_audio_error)
                                } else if (PictureMimeType.isHasVideo(chooseMode)) {
                                    activity.getString(R.string.ps_save_video_error)
                                } else {
                                    activity.getString(R.string.ps_save_image_error)
                                }
                            )
                        } else {
                            // Scans the saved path so the file shows up in media listings, then
                            // shows the path in the success toast.
                            PictureMediaScannerConnection(activity, path)
                            ToastUtil.showMessage(
                                activity.getString(
                                    R.string.ps_save_success
                                ) + "\n" + path
                            )
                        }
                    }
                }
                .setCancelable(true)
                .show()
        }
    }
}
