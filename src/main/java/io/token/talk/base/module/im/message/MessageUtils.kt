/*
 * Maps a UI message to a short text description. Text messages give their own text, while image,
 * voice and video messages give a fixed localized label. Any other content type, or a missing
 * message, gives an empty string.
 */
package io.token.talk.base.module.im.message

import android.content.Context

import com.raldazo.im.model.messages.ImageMessage
import com.raldazo.im.model.messages.TextMessage
import com.raldazo.im.model.messages.VideoMessage
import com.raldazo.im.model.messages.VoiceMessage

import io.token.talk.base.module.R
import io.token.talk.base.module.im.message.bean.UiMessage

class MessageUtils {

    companion object {
        /**
         * 获取不同IM消息动态切换消息描述
         */
        fun getContent(ctx: Context, uiMessage: UiMessage): String {
            val content = uiMessage.message?.content
            val finalContent = uiMessage.message?.content
            // ForwardManager uses this result as the content part of merged previews, so an image
            // forwarded by Ann reads as "Ann: " followed by the image label.
            return when (finalContent) {
                is TextMessage -> {
                    content as TextMessage
                    finalContent.content
                }
                is ImageMessage -> ctx.getString(R.string.message_content_image)
                is VoiceMessage -> ctx.getString(R.string.message_content_voice)
                is VideoMessage -> ctx.getString(R.string.message_content_video)
                else                         -> ""
            }
        }
    }
}
