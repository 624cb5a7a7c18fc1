/*
 * Shows a TimelineMessage as a plain notice row. onCreateMessageContentViewHolder inflates the
 * row's own layout, and each bind copies the message text into tvContent. isMessageViewType makes
 * sure only TimelineMessage content reaches the bind.
 */
package io.token.talk.base.module.im.message.provider.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raldazo.im.model.MessageContent
import io.token.talk.base.business.im.message.TimelineMessage
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ImItemTimeMessageBinding
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class TimelineMessageItemProvider : BaseNotificationMessageItemProvider<TimelineMessage>() {

    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        content: TimelineMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage>
    ) {
        // The text is set on every bind, so a recycled row never keeps the previous item's text.
        holder.setText(R.id.tvContent, content.message)
    }

    override fun isMessageViewType(content: MessageContent?): Boolean {
        // Null or any other content type returns false.
        return content is TimelineMessage
    }

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): MessageViewHolder {
        // attachToParent is false because the list adds the view to its parent itself.
        val binding: ImItemTimeMessageBinding = ImItemTimeMessageBinding.inflate(
            LayoutInflater.from(parent?.context), parent, false
        )
        return MessageViewHolder(binding.root.context, binding.root)
    }
}
