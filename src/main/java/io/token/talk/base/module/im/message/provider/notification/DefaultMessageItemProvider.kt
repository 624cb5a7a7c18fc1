/*
 * Supplies the fallback row for the message list. It inflates the default message layout, and
 * every bind writes one localized "unknown message" string into it, whatever the content is. Its
 * type check accepts every content value, null included, so it can render any message handed to
 * it.
 */
package io.token.talk.base.module.im.message.provider.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raldazo.im.model.MessageContent
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ImItemDefaultMessageBinding
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class DefaultMessageItemProvider : BaseNotificationMessageItemProvider<MessageContent>() {

    override fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
        val binding = ImItemDefaultMessageBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return MessageViewHolder(binding.root.context, binding.root)
    }

    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        content: MessageContent,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>
    ) {
        // The content, position and listener are ignored, so every message bound here looks the
        // same.
        holder.setText(R.id.tvMessage, holder.context.getString(R.string.im_message_unknown))
    }

    /**
     * Returns true even for null, unlike the other providers, which test the content's class.
     */
    override fun isMessageViewType(content: MessageContent?): Boolean = true
}
