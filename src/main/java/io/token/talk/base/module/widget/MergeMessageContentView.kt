/*
 * Builds a vertical list of one-line text rows, each inflated from ImItemMergeContentBinding, to
 * preview either merged-forward messages or favorite messages. Both setters clear the old rows and
 * add at most MAX_PREVIEW_MESSAGES content rows, plus a final row of dots when more items exist.
 * getDisplayedMessageCount then reports the child count, which includes that dots row.
 */
package io.token.talk.base.module.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.raldazo.im.model.MergeMessagePreviewUnit
import io.token.talk.base.business.enums.FavorTypeEnum
import io.token.talk.base.business.network.entity.FavoritesMessage
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ImItemMergeContentBinding
import kotlin.math.min

/**
 * 合并转发消息内容预览视图
 */
class MergeMessageContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * The maximum number of content rows either setter adds.
         */
        private const val MAX_PREVIEW_MESSAGES = 4
    }

    init {
        orientation = VERTICAL
    }

    /**
     * 设置预览消息
     * @param messages 消息列表
     * @param totalMessageCount 消息总数
     */
    @SuppressLint("SetTextI18n")
    fun setMessages(messages: List<MergeMessagePreviewUnit>, totalMessageCount: Int) {
        // Old rows are removed first, so an empty list leaves the view empty even when
        // totalMessageCount is larger.
        removeAllViews()
        if (messages.isEmpty()) {
            return
        }

        val inflater = LayoutInflater.from(context)

        for (i in 0 until min(messages.size, MAX_PREVIEW_MESSAGES)) {
            val messageDto = messages[i]
            // attachToRoot is false, so the row is added explicitly by addView below.
            val messageItemBinding = ImItemMergeContentBinding.inflate(inflater, this, false)
            messageItemBinding.tvContent.text = messageDto.getPreviewContent()
            addView(messageItemBinding.root)
        }

        // The dots row depends on totalMessageCount, not on the list size, so a caller may pass
        // only the first few messages. For example, 3 messages with a total of 10 give 3 rows plus
        // dots, for 4 children.
        if (totalMessageCount > 4) {
            val messageItemBinding = ImItemMergeContentBinding.inflate(inflater, this, false)
            messageItemBinding.tvContent.text = "......"
            addView(messageItemBinding.root)
        }
    }

    fun setMessages(messages: List<MergeMessagePreviewUnit>) {
        // Uses the list length as the total, so 6 messages give 4 rows and the dots row.
        setMessages(messages, messages.size)
    }

    /**
     * 设置收藏消息列表
     * @param messages 收藏消息列表
     */
    @SuppressLint("SetTextI18n")
    fun setFavoritesMessages(messages: List<FavoritesMessage>) {
        removeAllViews()
        if (messages.isEmpty()) {
            return
        }

        val inflater = LayoutInflater.from(context)

        for (i in 0 until min(messages.size, MAX_PREVIEW_MESSAGES)) {
            val it = messages[i]
            val messageItemBinding = ImItemMergeContentBinding.inflate(inflater, this, false)
            // Text favorites show their content, with a null content shown as an empty row. Image,
            // voice and video favorites show fixed labels, and any other type shows the
            // unknown-type label.
            when(FavorTypeEnum.getType(it.type)){
                FavorTypeEnum.IM_TEXT -> messageItemBinding.tvContent.text = it.content ?: ""
                FavorTypeEnum.IM_IMAGE -> messageItemBinding.tvContent.text = context.getString(R.string.message_content_image)
                FavorTypeEnum.IM_VOICE -> messageItemBinding.tvContent.text = context.getString(R.string.message_content_voice)
                FavorTypeEnum.IM_VIDEO -> messageItemBinding.tvContent.text = context.getString(R.string.message_content_video)
                else -> messageItemBinding.tvContent.text = context.getString(R.string.message_type_unknown)
            }
            addView(messageItemBinding.root)
        }

        // Here the list size alone decides the dots row, so 5 favorites give 4 rows plus dots.
        if (messages.size > 4) {
            val messageItemBinding = ImItemMergeContentBinding.inflate(inflater, this, false)
            messageItemBinding.tvContent.text = "......"
            addView(messageItemBinding.root)
        }
    }

    fun clearMessages() {
        removeAllViews()
    }

    /**
     * 获取当前显示的预览条数
     */
    fun getDisplayedMessageCount(): Int = childCount
}
