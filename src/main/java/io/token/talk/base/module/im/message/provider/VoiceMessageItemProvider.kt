/*
 * Binds a voice message cell. The bubble's width grows with the clip's duration, and its content
 * is aligned to the end for the sender and to the start for the receiver. While the message is
 * playing, an animated speaker icon runs and the label shows the play time instead of the total
 * length. For received messages, indicators in the parent holder show a download in progress or a
 * missing local file. Taps are forwarded to the listener as CLICK_VOICE, and hasBubble reports
 * that this cell uses a bubble.
 */
package io.token.talk.base.module.im.message.provider

import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.app.common.utils.DisplayUtils
import com.blankj.utilcode.util.FileUtils
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.messages.VoiceMessage

import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ImItemVoiceMessageBinding
import io.token.talk.base.module.im.message.IViewClick
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class VoiceMessageItemProvider : BaseMessageItemProvider<VoiceMessage>() {

    private val TAG = "VoiceMessageItemProvider"

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup?,
        viewType: Int,
    ): MessageViewHolder {
        val binding = ImItemVoiceMessageBinding.inflate(LayoutInflater.from(parent?.context),
            parent,
            false)
        return MessageViewHolder(binding.root.context, binding.root)
    }

    override fun bindMessageContentViewHolder(
        holder: MessageViewHolder,
        parentHolder: MessageViewHolder,
        voiceMessage: VoiceMessage,
        uiMessage: UiMessage?,
        position: Int,
        data: List<UiMessage?>?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        val llVoiceContent = holder.getView<LinearLayout>(R.id.llVoiceContent)
        // Bubble width: 70dp base plus 130dp per minute of audio
        val playDuration = 70f + voiceMessage.duration.toDouble() / 60 * 130f
        // Worked example: a 30-second clip gives 70 + 30 / 60 × 130 = 135 dp, converted to pixels
        // for the bubble's width.
        llVoiceContent.layoutParams.width =
            DisplayUtils.dp2px(playDuration.toFloat())
        llVoiceContent.gravity = if (isSender(uiMessage)) Gravity.END or Gravity.CENTER_VERTICAL else Gravity.START or Gravity.CENTER_VERTICAL
        val tvDuration = holder.getView<TextView>(R.id.tvDuration)
        // The duration is followed by a double-quote mark, for example 15 becomes 15".
        tvDuration.text = String.format("%s\"", voiceMessage.duration)
        val tParams = tvDuration.layoutParams as LinearLayout.LayoutParams
        val ivPlay2 = holder.getView<ImageView>(R.id.ivVoicePlay2)
        val ivPlay = holder.getView<ImageView>(R.id.ivVoicePlay)
        // Sender and receiver each use their own icon view. The other view is hidden, and the
        // duration gets a margin on the matching side.
        if (isSender(uiMessage)) {
            // Sent voice messages never show the status or download indicators from the parent
            // holder.
            parentHolder.setGone(R.id.ivMessageStatus)
            parentHolder.setGone(R.id.llDownLoad)
            tParams.setMarginEnd(12)
            holder.setVisible(R.id.ivVoicePlay2)
            holder.setGone(R.id.ivVoicePlay)
            val voiceDrawable = ContextCompat.getDrawable(holder.context,R.drawable.im_an_voice_send)
            if(uiMessage != null && uiMessage.isPlaying) {
                // The animation is set and started only when the icon is not yet an
                // AnimationDrawable, so rebinding during playback does not restart it.
                if(ivPlay2.drawable !is AnimationDrawable){
                    ivPlay2.setImageDrawable(voiceDrawable)
                    ;(ivPlay2.drawable as AnimationDrawable).start()
                }
                // While playing, the label shows the message's playTime in place of the total
                // duration.
                tvDuration.text = String.format("%s\"", uiMessage.playTime)
            } else {
                // When not playing, the static icon replaces any running animation drawable. This
                // lets the type check above start a fresh animation on the next playback.
                holder.setImageResource(R.id.ivVoicePlay2, R.mipmap.icon_im_voice_send_play3)
            }

        } else {
            tParams.setMarginStart(12)
            holder.setVisible(R.id.ivVoicePlay)
            holder.setGone(R.id.ivVoicePlay2)
            val voiceDrawable = ContextCompat.getDrawable(holder.context,R.drawable.im_an_voice_receive)
            if(uiMessage != null && uiMessage.isPlaying) {
                // The receiver side follows the same rule: the animation starts only once per
                // playback.
                if(ivPlay.drawable !is AnimationDrawable){
                    ivPlay.setImageDrawable(voiceDrawable)
                    ;(ivPlay.drawable as AnimationDrawable).start()
                }
                tvDuration.text = String.format("%s\"", uiMessage.playTime)
            } else {
                holder.setImageResource(R.id.ivVoicePlay, R.mipmap.icon_im_voice_receive_play3)
            }

            // Only received messages check their state here. A null uiMessage falls to the else
            // branch.
            when(uiMessage?.message?.state) {
                Message.MessageState.UPLOADING -> {
                    parentHolder.setGone(R.id.ivMessageStatus)
                    // While the state is UPLOADING, the download indicator is shown and the status
                    // icon is hidden.
                    parentHolder.setVisible(R.id.llDownLoad)
                }
                else -> {
                    parentHolder.setGone(R.id.llDownLoad)
                    // Otherwise the status icon is shown only when no file exists at the message's
                    // localPath.
                    if(FileUtils.isFileExists(voiceMessage.localPath)){
                        parentHolder.setGone(R.id.ivMessageStatus)
                    } else {
                        parentHolder.setVisible(R.id.ivMessageStatus)
                    }
                }
            }
        }
    }

    override fun onClickItem(
        view: View,
        parentHolder: MessageViewHolder,
        holder: MessageViewHolder,
        t: VoiceMessage,
        position: Int,
        uiMessage: UiMessage?,
        listener: IViewProviderListener<UiMessage?>?,
    ) {
        // Does nothing when no listener is set.
        listener?.onViewClick(position, IViewClick.CLICK_VOICE, uiMessage)
    }

    override fun isMessageViewType(content: MessageContent?): Boolean {
        return content is VoiceMessage
    }

    /**
     * Returns true to report that this cell uses a bubble.
     */
    override fun hasBubble(): Boolean {
        return true
    }
}
