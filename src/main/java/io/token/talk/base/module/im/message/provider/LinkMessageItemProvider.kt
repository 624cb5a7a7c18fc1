/*
 * Shows a link preview card with a title, an optional description, the URL and an optional
 * favicon. Tapping the card opens the link in the in-app web page through WebIntent. The title and
 * URL fall back to the message's originalText when they are null. isMessageViewType picks this
 * provider for LinkMessage content.
 */
package io.token.talk.base.module.im.message.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.app.common.image.ImageLoadUtils
import com.raldazo.im.model.MessageContent
import com.makeramen.roundedimageview.RoundedImageView

import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.module.R
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.web.WebIntent

class LinkMessageItemProvider : BaseMessageItemProvider<LinkMessage>() {
    override fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.im_item_link_message, parent, false)
        return MessageViewHolder(view.context, view)
    }

    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        message: LinkMessage,
        uiMessage: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        // The Elvis operator falls back only on null, so an empty title is shown as empty and does
        // not fall back to originalText.
        holder.getView<TextView>(R.id.tvLinkTitle).text = message.title ?: message.originalText
        holder.getView<TextView>(R.id.tvLinkDescription).text =
            message.description ?: ""
        // The description is hidden when it is null or empty, and explicitly made visible
        // otherwise, because a reused holder may have hidden it before.
        holder.getView<TextView>(R.id.tvLinkDescription).visibility = if (message.description.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // As with the title, originalText is shown only when url is null.
        holder.getView<TextView>(R.id.tvLinkUrl).text = message.url ?: message.originalText
        // The favicon view is hidden when there is no favicon and shown again in the other branch,
        // so a recycled row does not keep the visibility of its last message.
        if (message.favicon.isNullOrEmpty()) {
            holder.getView<RoundedImageView>(R.id.rivLinkFavicon).visibility = View.GONE
        } else {
            holder.getView<RoundedImageView>(R.id.rivLinkFavicon).visibility = View.VISIBLE
            // The favicon is loaded into the RoundedImageView, with R.mipmap.default_photo as the
            // last argument.
            ImageLoadUtils.loadImage(
                holder.context,
                message.favicon,
                holder.getView(R.id.rivLinkFavicon),
                R.mipmap.default_photo
            )
        }
    }

    override fun onClickItem(
        view: View,
        parentHolder: MessageViewHolder,
        holder: MessageViewHolder,
        message: LinkMessage,
        position: Int,
        uiMessage: UiMessage?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        // The same null fallback as the displayed URL, so the page opened is the address shown on
        // the card.
        WebIntent.goH5Title(message.url ?: message.originalText)
    }

    override fun isMessageViewType(data: MessageContent?): Boolean {
        return data is LinkMessage
    }
}
