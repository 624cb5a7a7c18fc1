/*
 * Binds a video message cell in the chat list. The card is sized from the video's width and
 * height, and a thumbnail source is picked and loaded into it. The duration label is filled in,
 * and upload progress overlays are switched according to the message state. isMessageViewType
 * matches this provider to VideoMessage content, and taps are passed on to the listener as
 * CLICK_VIDEO.
 */
package io.token.talk.base.module.im.message.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.cardview.widget.CardView

import com.app.common.image.ImageLoadBuilder
import com.app.common.image.ImageLoadUtils
import com.app.common.image.ScaleType
import com.app.common.utils.DateUtils
import com.app.common.utils.DisplayUtils
import com.blankj.utilcode.util.FileUtils
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.messages.VideoMessage

import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ImItemVideoMessageBinding
import io.token.talk.base.module.im.message.IViewClick
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.widget.DonutProgress

class VideoMessageItemProvider : BaseMessageItemProvider<VideoMessage>() {

    override fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
        val binding = ImItemVideoMessageBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return MessageViewHolder(binding.root.context, binding.root)
    }

    override fun isMessageViewType(content: MessageContent?): Boolean {
        return content is VideoMessage
    }

    override fun bindMessageContentViewHolder(holder: MessageViewHolder, parentHolder: MessageViewHolder, video: VideoMessage, uiMessage: UiMessage?, position: Int, data: List<UiMessage?>?, listener: IViewProviderListener<UiMessage?>?) {
        val cardView = holder.getView<CardView>(R.id.flVideoMessage)
        // adjustImageSize returns a pair that is used as width and height in dp, then converted to
        // pixels for the card's layout params.
        val sizeR = ImageLoadUtils.adjustImageSize(video.width.toFloat(), video.height.toFloat(), 180F)
        val params = cardView.layoutParams as FrameLayout.LayoutParams
        params.width = DisplayUtils.dp2px(sizeR.first)
        params.height = DisplayUtils.dp2px(sizeR.second)
        // The params object is assigned back so the card picks up the new size.
        cardView.layoutParams = params

        // Starts from the remote snapshot; only the sender branch below can replace it with a
        // local file.
        var showUrl = video.snapshotUrl
        if (isSender(uiMessage)) {
            // For the sender, a local snapshot file that exists wins over the remote snapshot URL.
            if (FileUtils.isFileExists(video.snapshotLocalPath))
                showUrl = video.snapshotLocalPath
            // If there is neither a remote nor a local snapshot, the sender's local video file
            // itself is given to the image loader.
            if (TextUtils.isEmpty(showUrl) && FileUtils.isFileExists(video.localPath))
                showUrl = video.localPath
        }
        // Fall back to the remote snapshot, then to the video itself
        if (TextUtils.isEmpty(showUrl) && !TextUtils.isEmpty(video.snapshotUrl)) {
            showUrl = video.snapshotUrl
        }
        // Last resort is the remote video URL, used only when every snapshot source is empty.
        if (TextUtils.isEmpty(showUrl) && !TextUtils.isEmpty(video.url)) {
            showUrl = video.url
        }
        ImageLoadUtils.load(
            ImageLoadBuilder()
                .build(holder.context, showUrl, holder.getView<ImageView>(R.id.ivVideoThumb))
                .setErrorIconId(R.mipmap.icon_fail_default)
                .setPlaceholderId(R.color.picture_color_20)
                .setScaleType(ScaleType.FIT_XY)
                .apply {
                    // Width and height here are the pixel sizes set above. Positive sizes give
                    // FIT_XY, otherwise CENTER_CROP. This replaces the scale type set on the line
                    // before.
                    if (params.width > 0 && params.height > 0) {
                        setScaleType(com.app.common.image.ScaleType.FIT_XY)
                    } else {
                        setScaleType(com.app.common.image.ScaleType.CENTER_CROP)
                    }
                }
        )
        holder.setText(R.id.tvVideoDuration,
            DateUtils.formatMs(holder.context, video.duration.toLong()))
        // A null uiMessage or message gives a null state, which falls to the else branch.
        when(uiMessage?.message?.state) {
            Message.MessageState.SENDING -> {
                holder.setGone(R.id.rc_sight_tag)
                holder.setVisible(R.id.flSendProgress)
                // Progress is shown both on the bar and as text, for example 42 becomes "42%".
                holder.getView<ProgressBar>(R.id.progress).progress = uiMessage.progress
                holder.setText(R.id.tvProgress, "${uiMessage.progress}%")
            }
            Message.MessageState.UPLOADING -> {
                holder.setGone(R.id.rc_sight_tag)
                holder.setVisible(R.id.flDownLoadProgress)
                holder.getView<DonutProgress>(R.id.donutProgress).setProgress(uiMessage.progress)
            }
            else -> {
                // Any other state shows the tag and hides both overlays, so a view bound earlier
                // to a sending or uploading message does not keep its progress.
                holder.setVisible(R.id.rc_sight_tag)
                holder.setGone(R.id.flSendProgress)
                holder.setGone(R.id.flDownLoadProgress)
            }
        }
    }
    override fun onClickItem(view: View, parentHolder: MessageViewHolder, holder: MessageViewHolder, t: VideoMessage, position: Int, uiMessage: UiMessage?, listener: IViewProviderListener<UiMessage?>?) {
        // Does nothing when no listener is set.
        listener?.onViewClick(position, IViewClick.CLICK_VIDEO, uiMessage)
    }
}
