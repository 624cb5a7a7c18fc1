/*
 * Shows a notice in the chat list when a message has been recalled. The row comes from its own
 * layout. On each bind, the text is chosen from the message's extra map: a generic notice when the
 * map is null or empty, a "mine" notice when its userId matches the current user, and otherwise a
 * notice with the sender's name. The re-edit button starts hidden on every bind. A click on it
 * passes the recalled text to the listener as a RECALL_RE_EDIT event.
 */
package io.token.talk.base.module.im.message.provider.notification

import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.app.common.etx.onClick
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.messages.RecallInfoMessage
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.databinding.ImItemRecallMessageBinding
import io.token.talk.base.module.im.message.IViewClick
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class RecallInfoMessageProvider : BaseNotificationMessageItemProvider<RecallInfoMessage>() {

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): MessageViewHolder {
        val binding: ImItemRecallMessageBinding = ImItemRecallMessageBinding.inflate(
            LayoutInflater.from(parent?.context), parent, false
        )
        return MessageViewHolder(binding.root.context, binding.root)
    }

    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        content: RecallInfoMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<out UiMessage>,
        listener: IViewProviderListener<UiMessage>
    ) {
        // Holders are recycled, so the button must be hidden first; otherwise a reused row that
        // once showed an own recall could keep the button visible.
        holder.setGone(R.id.tvReEdit)
        // This generic text stays when extra is null or empty, since neither branch below runs.
        var stringBuilder: SpannableString =
            SpannableString(holder.context.getString(R.string.recall_message))
        val extra = content.extra
        if (!extra.isNullOrEmpty()) {
            if (extra["userId"] == TokenTalkUtils.userId) {
                stringBuilder =
                    SpannableString(holder.context.getString(R.string.recall_message_mine))
                // Only the sender's own recalled text can be edited again
                if (extra.containsKey("message") && !TextUtils.isEmpty(extra["message"])) {
                    holder.setVisible(R.id.tvReEdit)
                }

            } else {
                // The name is filled into the format string as the map gives it, with no check
                // that the key exists.
                stringBuilder = SpannableString(
                    holder.context.getString(R.string.recall_message_other, extra["name"])
                )
            }
        }
        holder.setText(R.id.tvMessage, stringBuilder)
        // The listener is set on each bind, even while the button is hidden. It captures this
        // bind's extra and position, so a later rebind replaces it.
        holder.getView<TextView>(R.id.tvReEdit).onClick {
            val bundle = mutableMapOf<String, String>()
            // Missing extra or text falls back to an empty string, so the bundle always holds a
            // "message" key.
            bundle["message"] = extra?.get("message") ?: ""
            listener.onViewClick(
                position,
                IViewClick.RECALL_RE_EDIT,
                uiMessage,
                bundle
            )
        }
    }

    /**
     * Only RecallInfoMessage instances are routed to this provider; null content returns false.
     */
    override fun isMessageViewType(content: MessageContent?): Boolean {
        return content is RecallInfoMessage
    }
}
