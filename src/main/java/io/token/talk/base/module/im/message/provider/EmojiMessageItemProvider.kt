/*
 * Shows an emoji message as an image bubble and turns a tap on it into a click event for the
 * listener. The holder is inflated from the same image-message binding that image messages use. On
 * each bind, the CardView is sized from the message's width and height, and the image request is
 * made at half that size. The loading indicator is hidden once the request reports success or
 * failure. isMessageViewType picks this provider for EmojiMessage content.
 */
package io.token.talk.base.module.im.message.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.app.common.image.ImageLoadBuilder
import com.app.common.image.ImageLoadUtils
import com.app.common.image.OnGlideRequestCallListener
import com.app.common.image.ScaleType
import com.app.common.utils.DisplayUtils
import com.raldazo.im.model.MessageContent

import io.token.talk.base.business.im.message.EmojiMessage
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ImItemImageMessageBinding
import io.token.talk.base.module.im.message.IViewClick
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class EmojiMessageItemProvider : BaseMessageItemProvider<EmojiMessage>() {

    override fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
        val binding = ImItemImageMessageBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return MessageViewHolder(binding.root.context, binding.root)
    }

    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        message: EmojiMessage,
        uiMessage: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        // Holders are reused, so each bind turns the loading indicator back on and hides the
        // upload-progress panel that the shared image layout also contains.
        holder.setVisible(R.id.progressLoad)
        holder.setGone(R.id.llImageProgress)

        val ivBaseMessageMain = holder.getView<CardView>(R.id.ivBaseMain)
        val rivImage = holder.getView<ImageView>(R.id.rivImage)
        // adjustImageSize turns the message's raw width and height into a pair; first becomes the
        // card width and second the height, each passed through DisplayUtils.dp2px.
        val dimensions = ImageLoadUtils.adjustImageSize(message.width.toFloat(), message.height.toFloat())
        // The cast needs the CardView's parent to be a FrameLayout; any other parent makes this
        // throw ClassCastException.
        val signLayoutParams = ivBaseMessageMain.layoutParams as FrameLayout.LayoutParams
        signLayoutParams.width = DisplayUtils.dp2px(dimensions.first.toFloat())
        signLayoutParams.height = DisplayUtils.dp2px(dimensions.second.toFloat())
        // Assigning layoutParams again is what makes the view lay out with the new width and
        // height.
        ivBaseMessageMain.layoutParams = signLayoutParams
        ImageLoadUtils.load(ImageLoadBuilder().build(rivImage.context, message.url, rivImage).apply {
            setErrorIconId(R.mipmap.icon_fail_default)
            setPlaceholderId(R.color.picture_color_20)
            setScaleType(ScaleType.FIT_XY)
            ignoreSuffix(true)
            // Integer division sets the request at half the card's pixel size, so a 301 x 200 card
            // asks for 150 x 100.
            setSize(signLayoutParams.width/2, signLayoutParams.height/2)
            setOnGlideRequestCall(object : OnGlideRequestCallListener {
                // Both callbacks hide the indicator, so it never stays on screen after a failed
                // load, when the error icon is shown instead.
                override fun onRequestSuccess() {
                    holder.setGone(R.id.progressLoad)
                }

                override fun onRequestFailed() {
                    holder.setGone(R.id.progressLoad)
                }
            })
        })
    }

    override fun onClickItem(
        view: View,
        parentHolder: MessageViewHolder,
        holder: MessageViewHolder,
        message: EmojiMessage,
        position: Int,
        uiMessage: UiMessage?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        // TextUtils.isEmpty is true for both null and "", so an emoji without a URL sends no
        // CLICK_EMOJI event.
        if (!TextUtils.isEmpty(message.url)) {
            listener?.onViewClick(position, IViewClick.CLICK_EMOJI, uiMessage)
        }
    }

    override fun isMessageViewType(data: MessageContent?): Boolean {
        return data is EmojiMessage
    }
}
