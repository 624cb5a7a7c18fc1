/*
 * Displays plain text messages inside a bubble, since hasBubble returns true. Binding tags the
 * text view with the message id, sets the text, hands the view to setTvExtendedFun with the
 * listener, and then applies padding that depends on which side sent the message. Taps on the item
 * do nothing in this provider. isMessageViewType accepts only TextMessage content.
 */
package io.token.talk.base.module.im.message.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.app.common.utils.DisplayUtils
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.messages.TextMessage

import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ImItemTextMessageBinding
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class TextMessageItemProvider : BaseMessageItemProvider<TextMessage>() {
    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): MessageViewHolder {
        val binding = ImItemTextMessageBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
        return MessageViewHolder(binding.root.context, binding.root)
    }

    override fun isMessageViewType(messageContent: MessageContent?): Boolean {
        return messageContent is TextMessage
    }

    override fun hasBubble(): Boolean {
        return true
    }

    override fun bindMessageContentViewHolder(
        viewHolder: MessageViewHolder,
        parentViewHolder: MessageViewHolder,
        textMessage: TextMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {
        val tvContent = viewHolder.getView(R.id.tvContent) as TextView
        // The id is null when the UiMessage or its inner message is null. Because the tag is
        // written on every bind, a recycled view does not keep a stale id.
        val messageId = message?.message?.messageId
        tvContent.tag = messageId
        tvContent.text = textMessage.content
        // setTvExtendedFun receives the view with its tag and text already set for this message.
        setTvExtendedFun(tvContent, message, viewProviderListener)
        // Worked case: for a message this user sent, the left padding is the 8dp value and the
        // right is the 16dp value. A received message gets the reverse, and top and bottom stay at
        // the 6dp value in both cases.
        val basePadding: Int = DisplayUtils.dp2px(16f)
        val basePaddingHorizon:Int = DisplayUtils.dp2px(8f)
        val basePaddingVertical:Int = DisplayUtils.dp2px(6f)

        // The narrower horizontal padding goes on the bubble's tail side
        tvContent.setPadding(
            if (isSender(message)) basePaddingHorizon else basePadding,
            basePaddingVertical,
            if (isSender(message)) basePadding else basePaddingHorizon,
            basePaddingVertical
        )
    }

    /**
     * Left empty, so a tap on a text message has no effect from this provider.
     */
    override fun onClickItem(
        clickView: View,
        parentViewHolder: MessageViewHolder,
        viewHolder: MessageViewHolder,
        t: TextMessage,
        position: Int,
        message: UiMessage?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {

    }
}
