/*
 * Renders a merged-message item in the chat list. A holder is inflated from the merge layout, then
 * bound with the title, the count of preview entries and a nested content view filled with those
 * previews. A tap opens the merge history screen and passes it the whole MergeMessage.
 * isMessageViewType accepts only MergeMessage content, which matches the generic type this
 * provider is declared for.
 */
package io.token.talk.base.module.im.message.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.messages.MergeMessage

import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ImItemMergeMessageBinding
import io.token.talk.base.module.im.activity.MergeHistoryMessageActivity
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.widget.MergeMessageContentView

class MergeMessageItemProvider : BaseMessageItemProvider<MergeMessage>() {
    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): MessageViewHolder {
        // Inflated with attachToParent false, so the root is not added to parent here; the holder
        // then takes its context from that root.
        val binding = ImItemMergeMessageBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
        return MessageViewHolder(binding.root.context, binding.root)
    }

    override fun isMessageViewType(messageContent: MessageContent?): Boolean {
        return messageContent is MergeMessage
    }

    override fun bindMessageContentViewHolder(
        viewHolder: MessageViewHolder,
        parentViewHolder: MessageViewHolder,
        mergeMessage: MergeMessage,
        uiMessage: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {
        // The preview count is shown in brackets after the title. For example, title "Chat" with
        // three preview entries reads "Chat (3)".
        viewHolder.setText(
            R.id.tvMergeTitle,
            mergeMessage.title + " (" + mergeMessage.previewList.size + ")"
        )
        // The cast assumes the rvContent view in this layout is a MergeMessageContentView; any
        // other view type there throws ClassCastException when binding.
        val rvContent = viewHolder.getView(R.id.rvContent) as MergeMessageContentView
        rvContent.setMessages(mergeMessage.previewList)
    }

    override fun onClickItem(
        clickView: View,
        parentViewHolder: MessageViewHolder,
        viewHolder: MessageViewHolder,
        mergeMessage: MergeMessage,
        position: Int,
        uiMessage: UiMessage?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {
        // The whole MergeMessage is passed to the activity, not only the preview list that the
        // bubble displays.
        MergeHistoryMessageActivity.start(clickView.context, mergeMessage)
    }
}
