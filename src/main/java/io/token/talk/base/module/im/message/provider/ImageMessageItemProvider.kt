/*
 * Shows an image message and, while it is uploading or sending, a progress panel over it. On each
 * bind, the CardView is sized from the message dimensions, and one image source is chosen from the
 * local files and the remote thumbnail and original. That source is loaded at half the card size,
 * and a loading indicator is shown only for http sources. The request callbacks hide the
 * indicator. Every tap is sent to the listener as CLICK_IMAGE, and isMessageViewType picks this
 * provider for ImageMessage content.
 */
package io.token.talk.base.module.im.message.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.cardview.widget.CardView

import com.app.common.image.ImageLoadBuilder
import com.app.common.image.ImageLoadUtils
import com.app.common.image.OnGlideRequestCallListener
import com.app.common.image.ScaleType
import com.app.common.utils.DisplayUtils
import com.app.common.utils.StringUtils
import com.blankj.utilcode.util.FileUtils
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.messages.ImageMessage

import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ImItemImageMessageBinding
import io.token.talk.base.module.im.message.IViewClick
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class ImageMessageItemProvider : BaseMessageItemProvider<ImageMessage>() {

    override fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
        val binding = ImItemImageMessageBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return MessageViewHolder(binding.root.context, binding.root)
    }

    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        imageMessage: ImageMessage,
        uiMessage: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        val ivBaseMessageMain = holder.getView<CardView>(R.id.ivBaseMain)
        val rivImage = holder.getView<ImageView>(R.id.rivImage)
        // 获取图片尺寸等比放大
        val dimensions = ImageLoadUtils.adjustImageSize(imageMessage.width.toFloat(), imageMessage.height.toFloat())
        // The cast needs the CardView's parent to be a FrameLayout; any other parent makes it
        // throw ClassCastException.
        val signLayoutParams = ivBaseMessageMain.layoutParams as FrameLayout.LayoutParams
        signLayoutParams.width = DisplayUtils.dp2px(dimensions.first.toFloat())
        signLayoutParams.height = DisplayUtils.dp2px(dimensions.second.toFloat())
        ivBaseMessageMain.layoutParams = signLayoutParams
        // Source order: for the sender, an existing localPath comes first, then a non-empty
        // thumbnailUrl, then an existing thumbnailLocalPath. After those comes the remote url.
        // Other users get thumbnailUrl, or url when thumbnailUrl is empty.
        var url = imageMessage.thumbnailUrl
        if (isSender(uiMessage)) {
            // 本地文件
            if (FileUtils.isFileExists(imageMessage.localPath)) {
                url = imageMessage.localPath
            }
            if (TextUtils.isEmpty(url) && FileUtils.isFileExists(imageMessage.thumbnailLocalPath)) {
                // 本地缩略图
                url = imageMessage.thumbnailLocalPath
            }
        }
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(imageMessage.thumbnailUrl)) {
            // 网络缩略图
            url = imageMessage.thumbnailUrl
        }
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(imageMessage.url)) {
            // 网络原图
            url = imageMessage.url
        }
        // The indicator is shown only when isHttpUrl accepts the chosen source, so local files
        // load without it. An empty source also hides it.
        if (!TextUtils.isEmpty(url) && StringUtils.isHttpUrl(url!!)) {
            holder.setVisible(R.id.progressLoad)
        } else {
            holder.setGone(R.id.progressLoad)
        }
        val imageLoadBuilder = ImageLoadBuilder().build(rivImage.context, url, rivImage).apply {
            setErrorIconId(R.mipmap.icon_fail_default)
            setPlaceholderId(R.color.picture_color_20)
            setScaleType(ScaleType.FIT_XY)
            // The request asks for half the card's pixel size, using integer division: a 400 x 300
            // card asks for 200 x 150.
            setSize(signLayoutParams.width / 2, signLayoutParams.height / 2)
        }
        // This later choice replaces the FIT_XY set inside apply: FIT_XY is kept only when both
        // card sides are positive, and CENTER_CROP is used otherwise.
        if (signLayoutParams.width > 0 && signLayoutParams.height > 0) {
            imageLoadBuilder.setScaleType(ScaleType.FIT_XY)
        } else {
            imageLoadBuilder.setScaleType(ScaleType.CENTER_CROP)
        }
        imageLoadBuilder.setOnGlideRequestCall(object : OnGlideRequestCallListener {
            override fun onRequestSuccess() {
                holder.setGone(R.id.progressLoad)
            }

            override fun onRequestFailed() {
                // On failure, the ImageView itself is switched to CENTER_CROP, so the error icon
                // is not drawn with the FIT_XY scale chosen for the real image.
                rivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                holder.setGone(R.id.progressLoad)
            }
        })
        ImageLoadUtils.load(imageLoadBuilder)

        // 进度条
        if (uiMessage?.message?.state == Message.MessageState.UPLOADING || uiMessage?.message?.state == Message.MessageState.SENDING) {
            // The bar takes progress, or 0 when it is null, and the label shows the same value
            // followed by "%".
            holder.setVisible(R.id.llImageProgress)
            holder.getView<ProgressBar>(R.id.progress).progress = uiMessage?.progress ?: 0
            holder.setText(R.id.tvProgress, "${uiMessage?.progress}%")
        } else {
            // Hidden in every other state, so a reused holder does not keep a finished upload's
            // panel.
            holder.setGone(R.id.llImageProgress)
        }
    }

    override fun onClickItem(
        view: View,
        parentHolder: MessageViewHolder,
        holder: MessageViewHolder,
        t: ImageMessage,
        position: Int,
        uiMessage: UiMessage?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        // Unlike emoji messages, every tap is forwarded without checking any URL.
        listener?.onViewClick(position, IViewClick.CLICK_IMAGE, uiMessage)
    }

    override fun isMessageViewType(data: MessageContent?): Boolean {
        return data is ImageMessage
    }
}
