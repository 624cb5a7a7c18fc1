/*
 * Fills a share card for one moment with the author's avatar, name, creation time, emoji-filtered
 * text, an optional image and a QR code of its share link. A null moment returns early and leaves
 * the card unchanged. As with the group card, the QR code is sized from the laid-out view width
 * and generated on the IO dispatcher before being set on the main thread.
 */
package io.token.talk.base.module.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.app.common.image.ImageLoadUtils
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.module.databinding.ShareMomentViewBinding
import io.token.talk.resource.emoji.EmojiInputFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ShareMomentView constructor(ctx: Context, at: AttributeSet) :
    ShareBaseView(ctx, at) {

    var ctx = ctx
    private lateinit var binding: ShareMomentViewBinding

    init {
        binding = ShareMomentViewBinding.inflate(LayoutInflater.from(ctx), this, true)
    }

    fun bind(momentInfo: MomentInfo?) {
        if (momentInfo == null)
            return
        ImageLoadUtils.loadAvatar(ctx, momentInfo.avatar, binding.rivAvatar)

        binding.tvUserName.text = momentInfo.username
        binding.tvDateTime.text = momentInfo.create_time

        // The filter is installed before the text is assigned because TextView runs its filters
        // when setText is called.
        binding.tvMomentContent.filters = arrayOf<InputFilter>(EmojiInputFilter(ctx))
        binding.tvMomentContent.text = momentInfo.content

        // Only the first media entry is shown, and with no media the image uses GONE so it takes
        // no layout space.
        if (momentInfo.media_urls.isNullOrEmpty())
            binding.ivMoment.visibility = View.GONE
        else {
            binding.ivMoment.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(
                ctx,
                momentInfo.media_urls?.first()?.url,
                binding.ivMoment
            )
        }

        binding.rivQrCode.post {
            // Read inside post so the view has been measured and the width is not 0.
            val qrCodeSize = binding.rivQrCode.width
            CoroutineScope(Dispatchers.Main).launch {
                val qrCodeBitmap = async(Dispatchers.IO) {
                    generateBitmap(
                        ctx,
                        momentInfo.share_link.toString(),
                        qrCodeSize.toFloat(),
                        false
                    )
                }.await()

                binding.rivQrCode.setImageBitmap(qrCodeBitmap)
            }
        }
    }
}
