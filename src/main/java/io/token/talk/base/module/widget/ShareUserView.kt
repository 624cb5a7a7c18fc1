/*
 * Renders a user share card: it loads the avatar, fills the name and count labels from a
 * UserCenterInfo, then puts a bitmap into ivQrCode. That bitmap comes from ShareBaseView's
 * generateBitmap, made off the main thread and sized to the view's measured width.
 */
package io.token.talk.base.module.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import io.token.talk.base.business.network.entity.account.UserCenterInfo
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ShareUserViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ShareUserView constructor(var ctx: Context, at: AttributeSet) :
    ShareBaseView(ctx, at) {

    private var binding = ShareUserViewBinding.inflate(LayoutInflater.from(ctx), this, true)

    @SuppressLint("SetTextI18n")
    fun bind(info: UserCenterInfo?) {
        ImageLoadUtils.loadImageSize(ctx, info?.avatar, binding.atvAvatar,
            R.mipmap.icon_avatar, DisplayUtils.dp2px(50f))
        binding.tvName.text = info?.username
        binding.tvFans.text = "${info?.follow_count}${ctx.getString(R.string.fans)}"
        binding.tvFollow.text = "${info?.follower_count}${ctx.getString(R.string.follow_title)}"
        // Posting waits until ivQrCode is laid out, so width is its real pixel size and not zero
        // from before measurement.
        binding.ivQrCode.post {
            val widthPixels = binding.ivQrCode.width
            CoroutineScope(Dispatchers.Main).launch {
                val bitmap = async(Dispatchers.IO) {
                    // When info is null, share_url.toString() gives the text "null", so a bitmap
                    // is still requested.
                    generateBitmap(ctx, info?.share_url.toString(), widthPixels.toFloat())
                }
                binding.ivQrCode.setImageBitmap(bitmap.await())
            }
        }
    }
}
