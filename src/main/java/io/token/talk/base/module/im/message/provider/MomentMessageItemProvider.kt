/*
 * Shows a shared moment as a chat card with an avatar, a username, optional text and an optional
 * image; a tap routes to the moment's detail screen by id. Binding reads each field straight from
 * the MomentMessage. Text and image visibility is set in both branches, so a recycled holder does
 * not keep an earlier message's text or image visible when the new message lacks it.
 * isMessageViewType accepts only MomentMessage content.
 */
package io.token.talk.base.module.im.message.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.app.common.image.ImageLoadUtils
import com.raldazo.im.model.MessageContent
import com.makeramen.roundedimageview.RoundedImageView

import io.token.talk.base.business.im.message.MomentMessage
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentIntent
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class MomentMessageItemProvider : BaseMessageItemProvider<MomentMessage>() {
    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): MessageViewHolder {
        val momentMessageView: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.im_item_moment_message, parent, false)
        return MessageViewHolder(momentMessageView.context, momentMessageView)
    }

    override fun isMessageViewType(messageContent: MessageContent?): Boolean {
        return messageContent is MomentMessage
    }

    override fun bindMessageContentViewHolder(
        viewHolder: MessageViewHolder,
        parentViewHolder: MessageViewHolder,
        momentMessage: MomentMessage,
        uiMessage: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {
        // The avatar is loaded on every bind, with R.mipmap.default_photo passed as the fallback
        // resource.
        val rivAvatar = viewHolder.getView(R.id.rivAvatar) as RoundedImageView
        ImageLoadUtils.loadImage(
            viewHolder.context,
            momentMessage.avatar,
            rivAvatar,
            R.mipmap.default_photo
        )

        val tvUsername = viewHolder.getView(R.id.tvUsername) as TextView
        // A null username becomes an empty string, so a recycled view does not keep the previous
        // row's name.
        tvUsername.text = if (momentMessage.username != null) momentMessage.username else ""

        val tvContent = viewHolder.getView(R.id.tvContent) as TextView
        // TextUtils.isEmpty treats both null and "" as empty. Either case hides the content view
        // with GONE, which also frees its space in the card.
        if (TextUtils.isEmpty(momentMessage.content)) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            tvContent.text = momentMessage.content
        }

        val ivMomentImage = viewHolder.getView(R.id.ivMomentImage) as ImageView
        if (TextUtils.isEmpty(momentMessage.imageUrl)) {
            ivMomentImage.visibility = View.GONE
        } else {
            ivMomentImage.visibility = View.VISIBLE
            // Only exceptions thrown synchronously by the loadImage call are caught. Such a
            // failure hides the image view instead of breaking the bind.
            try {
                ImageLoadUtils.loadImage(
                    viewHolder.context,
                    momentMessage.imageUrl,
                    ivMomentImage,
                    R.mipmap.default_photo
                )
            } catch (ex: Exception) {
                ivMomentImage.visibility = View.GONE
            }
        }
    }

    override fun onClickItem(
        clickView: View,
        parentViewHolder: MessageViewHolder,
        viewHolder: MessageViewHolder,
        momentMessage: MomentMessage,
        position: Int,
        uiMessage: UiMessage?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {
        // A fresh MomentInfo is created holding only the moment id. No other moment fields are
        // passed to the detail route from here.
        val intent = MomentIntent()
        intent.momentInfo = MomentInfo()
        intent.momentInfo.id = momentMessage.momentId
        RouterMoment.momentDetailsActivity(intent)
    }
}
