/*
 * Shows a static divider row in the message list for history divider messages. It inflates the
 * divider layout once per view holder, and binding changes nothing because the row carries no
 * per-message data. Its type check claims only divider messages.
 */
package io.token.talk.base.module.im.message.provider.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raldazo.im.model.MessageContent
import io.token.talk.base.business.im.message.HistoryDividerMessage
import io.token.talk.base.module.databinding.ImItemHistoryDividerBinding
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class HistoryDividerMessageItemProvider : BaseNotificationMessageItemProvider<HistoryDividerMessage>() {

    override fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
        val binding = ImItemHistoryDividerBinding
            .inflate(LayoutInflater.from(parent?.context), parent, false)
        return MessageViewHolder(binding.root.context, binding.root)
    }

    /**
     * The body is empty on purpose in effect: everything shown comes from the inflated layout, so
     * recycled holders need no reset.
     */
    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        content: HistoryDividerMessage,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>
    ) {
    }

    /**
     * Null and every other content type return false, so they are left for other providers.
     */
    override fun isMessageViewType(content: MessageContent?) = content is HistoryDividerMessage
}
