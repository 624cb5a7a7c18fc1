/*
 * Fills a share card for one group with its avatar, name, member count and a QR code of its share
 * URL. The text and avatar are set at once, and the QR code waits until the image view is laid out
 * so its width can size the code. The bitmap is generated on the IO dispatcher and then set back
 * on the main dispatcher.
 */
package io.token.talk.base.module.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import io.token.talk.base.business.network.entity.chat.GroupInfo
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ShareGroupViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ShareGroupView constructor(ctx: Context, at: AttributeSet) :
    ShareBaseView(ctx, at) {

    var ctx = ctx
    private lateinit var binding: ShareGroupViewBinding

    init {
        binding = ShareGroupViewBinding.inflate(LayoutInflater.from(ctx), this, true)
    }

    fun bind(groupInfo: GroupInfo?) {
        val avatar = AvatarBuilder
            .GroupBuilder("", groupInfo?.avatars)
            .build()
        binding.atvAvatar.setData(avatar)

        binding.tvGroupName.text = groupInfo?.name
        binding.tvGroupMembers.text = ctx.getString(
            R.string.count_members,
            groupInfo?.member_count.toString()
        )

        // post defers the work until after layout, so width holds the measured size rather than 0.
        binding.ivQrCode.post {
            val qrCodeSize = binding.ivQrCode.width
            CoroutineScope(Dispatchers.Main).launch {
                // generateBitmap runs off the main thread, and only the await result is applied to
                // the view on the main dispatcher, which is the only thread allowed to touch
                // views.
                val qrCodeBitmap = async(Dispatchers.IO) {
                    generateBitmap(
                        ctx,
                        groupInfo?.share_url.toString(),
                        qrCodeSize.toFloat()
                    )
                }.await()

                binding.ivQrCode.setImageBitmap(qrCodeBitmap)
            }
        }
    }
}
