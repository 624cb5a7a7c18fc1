/*
 * Shows a centered confirmation dialog before chat messages are forwarded to one conversation. It
 * displays the target's avatar and title, a preview of what is being forwarded and a text field
 * for an extra note. The static show opens the dialog and stores the target and two callbacks on
 * it. initView then reads those fields together with the shared ForwardManager state, which must
 * already hold the messages and the forward mode. In step mode the first message's content type
 * picks either a text label or a sized image or video thumbnail, while combined mode shows a
 * formatted summary; submit hands the typed note to onForward, cancel calls onCancel, and both
 * then dismiss.
 */
package io.token.talk.base.module.im.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.app.common.bt.dialog.BaseCenterDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadBuilder
import com.app.common.image.ImageLoadUtils
import com.app.common.image.ScaleType
import com.app.common.utils.DateUtils
import com.app.common.utils.DisplayUtils
import com.blankj.utilcode.util.FileUtils
import com.raldazo.im.model.messages.ImageMessage
import com.raldazo.im.model.messages.MergeMessage
import com.raldazo.im.model.messages.TextMessage
import com.raldazo.im.model.messages.VideoMessage
import com.raldazo.im.model.messages.VoiceMessage
import io.token.talk.base.business.etx.getTextStr
import io.token.talk.base.business.im.conversation.UIConversationInfo
import io.token.talk.base.business.im.message.EmojiMessage
import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.business.im.message.MomentMessage
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.DialogFragmentForwardMessagesBinding
import io.token.talk.base.module.im.message.ForwardManager

/**
 * Dialog whose inputs come only through the companion show and ForwardManager; the fragment itself
 * keeps no message list.
 */
class ForwardMessagesDialogFragment : BaseCenterDialogFragment<DialogFragmentForwardMessagesBinding>() {

    companion object {

        /**
         * Opens the dialog through the base helper, casts the result back to this class and
         * assigns the target and callbacks on that instance.
         */
        fun show(
            activity: FragmentActivity,
            item: UIConversationInfo,
            onForward: ((String) -> Unit),
            onCancel: (() -> Unit)
        ) {
            (BaseDialogFragment.showDialog(activity, ForwardMessagesDialogFragment::class.java) as ForwardMessagesDialogFragment).apply {
                // initView reads item, onForward and onCancel, so these assignments are what it
                // binds against.
                this.item = item
                this.onForward = onForward
                this.onCancel = onCancel
            }
        }

    }

    /**
     * Forward target; when it is null the nickname falls back to an empty string.
     */
    private var item: UIConversationInfo? = null

    /**
     * Receives the note typed into etContent when the user confirms.
     */
    private var onForward: ((content: String) -> Unit)? = null

    private var onCancel: (() -> Unit)? = null

    /**
     * Inflated without attaching to the container, which is left to the base dialog class.
     */
    override fun getViewBind(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentForwardMessagesBinding {
        return DialogFragmentForwardMessagesBinding.inflate(inflater, container, false)
    }

    /**
     * Suppression covers the bracketed label built by concatenation in the moment branch.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Both header views read the fragment-level item, not the message item declared further
        // down.
        binding.rivAvatar.setData(item)
        binding.tvNickName.text = item?.title ?: ""
        // Cancel runs the caller's callback before dismissing, so the callback still executes
        // while the dialog is showing.
        binding.tvCancel.onClick {
            onCancel?.invoke()
            dismiss()
        }
        // The note is read at click time, so whatever is in the field when submit is pressed is
        // passed on, possibly empty.
        binding.tvSubmit.onClick {
            onForward?.invoke(binding.etContent.getTextStr())
            dismiss()
        }

        // Hidden by default; only the video, emoji and image branches make the media frame visible
        // again, and they hide the text view instead.
        binding.flMediaMessage.visibility = View.GONE

        val messages = ForwardManager.messages
        // One-by-one forwarding previews the first message; combined forwarding shows a summary
        if (ForwardManager.isStepForward) {
            // firstOrNull with an always-true predicate yields the first message, or null for a
            // null or empty list; in that case the dialog dismisses itself and initView returns
            // before anything else is bound.
            val item = messages?.firstOrNull { true } ?: let {
                dismiss()
                return
            }
            // A missing message or content falls through to the else branch, as does any content
            // type not listed here.
            when (val message = item.message?.content) {
                is TextMessage -> {
                    binding.tvContent.text = message.content.toString()
                }
                is MergeMessage -> {
                    var title: String = message.title
                    title += " "
                    binding.tvContent.text = title
                }
                is VideoMessage -> {
                    binding.tvContent.visibility = View.GONE
                    binding.flMediaMessage.visibility = View.VISIBLE
                    binding.ivPlay.visibility = View.VISIBLE
                    binding.tvDuration.visibility = View.VISIBLE
                    // The duration label appears only for video; the play icon and duration views
                    // are not shown by any other branch.
                    binding.tvDuration.text = DateUtils.formatMs(mActivity, message.duration.toLong())
                    // Only the video branch passes a third argument to adjustImageSize; emoji and
                    // image use its shorter form.
                    val mediaSize =
                        ImageLoadUtils.adjustImageSize(
                            message.width.toFloat(),
                            message.height.toFloat(),
                            180f
                        )
                    // The cast requires flMediaMessage's parent to be a LinearLayout, otherwise it
                    // throws ClassCastException. The returned pair is treated as dp and converted
                    // to pixels before being assigned.
                    val mediaLp = binding.flMediaMessage.layoutParams as LinearLayout.LayoutParams
                    mediaLp.width = DisplayUtils.dp2px(mediaSize.first)
                    mediaLp.height = DisplayUtils.dp2px(mediaSize.second)
                    // Reassigning the layout params is what applies the new width and height to
                    // the view.
                    binding.flMediaMessage.layoutParams = mediaLp

                    // Prefer a local snapshot, then the remote snapshot, then the video itself
                    val path = if (message.snapshotLocalPath?.isNotEmpty() == true
                        && FileUtils.isFileExists(message.snapshotLocalPath)
                    ) {
                        message.snapshotLocalPath
                    } else if (message.snapshotUrl?.isNotEmpty() == true) {
                        message.snapshotUrl
                    } else if (message.localPath?.isNotEmpty() == true && FileUtils.isFileExists(
                            message.localPath
                        )
                    ) {
                        message.localPath
                    } else {
                        message.url
                    }

                    ImageLoadUtils.load(
                        ImageLoadBuilder()
                            .build(
                                mActivity,
                                path,
                                binding.rivImage
                            )
                            .setErrorIconId(R.mipmap.icon_fail_default)
                            .setPlaceholderId(R.color.picture_color_20)
                            .setScaleType(ScaleType.FIT_XY)
                            .apply {
                                // This overrides the FIT_XY set just above. For example, a 0 by
                                // 120 frame fails the check and gets CENTER_CROP, while 240 by 135
                                // keeps FIT_XY.
                                when {
                                    mediaLp.width>0 && mediaLp.height>0 -> setScaleType(ScaleType.FIT_XY)
                                    else -> setScaleType(ScaleType.CENTER_CROP)
                                }
                            }
                    )
                }
                is VoiceMessage -> {
                    // Voice content is shown only as a string resource label, with no duration or
                    // playback.
                    binding.tvContent.text = mActivity.getString(R.string.message_content_voice)
                }
                is EmojiMessage -> {
                    binding.flMediaMessage.visibility = View.VISIBLE
                    binding.tvContent.visibility = View.GONE
                    val mediaSize =
                        ImageLoadUtils.adjustImageSize(message.width.toFloat(), message.height.toFloat())
                    val photoLp = binding.flMediaMessage.layoutParams as LinearLayout.LayoutParams
                    photoLp.width = DisplayUtils.dp2px(mediaSize.first)
                    photoLp.height = DisplayUtils.dp2px(mediaSize.second)
                    binding.flMediaMessage.layoutParams = photoLp

                    ImageLoadUtils.load(
                        ImageLoadBuilder()
                            .build(
                                mActivity,
                                message.url,
                                binding.rivImage
                            )
                            .setErrorIconId(R.mipmap.icon_fail_default)
                            .setPlaceholderId(R.color.picture_color_20)
                            .setScaleType(ScaleType.FIT_XY)
                            .setSize(photoLp.width / 2, photoLp.height / 2)
                            .apply {
                                when {
                                    photoLp.width>0 && photoLp.height>0 -> setScaleType(ScaleType.FIT_XY)
                                    else -> setScaleType(ScaleType.CENTER_CROP)
                                }
                            }
                    )
                }
                is ImageMessage -> {
                    binding.flMediaMessage.visibility = View.VISIBLE
                    binding.tvContent.visibility = View.GONE
                    val mediaSize =
                        ImageLoadUtils.adjustImageSize(
                            message.width.toFloat(),
                            message.height.toFloat()
                        )
                    val mediaLp = binding.flMediaMessage.layoutParams as LinearLayout.LayoutParams
                    mediaLp.width = DisplayUtils.dp2px(mediaSize.first)
                    mediaLp.height = DisplayUtils.dp2px(mediaSize.second)
                    binding.flMediaMessage.layoutParams = mediaLp

                    // Order tried is the full local file, the local thumbnail, the remote
                    // thumbnail and finally the remote url. Local paths must be non-empty and
                    // exist on disk, while remote ones only need to be non-empty.
                    val path = if (message.localPath?.isNotEmpty() == true
                        && FileUtils.isFileExists(
                            message.localPath
                        )
                    ) {
                        message.localPath
                    } else if (message.thumbnailLocalPath?.isNotEmpty() == true
                        && FileUtils.isFileExists(
                            message.thumbnailLocalPath
                        )
                    ) {
                        message.thumbnailLocalPath
                    } else if (message.thumbnailUrl?.isNotEmpty() == true) {
                        message.thumbnailUrl
                    } else {
                        message.url
                    }
                    ImageLoadUtils.load(
                        ImageLoadBuilder()
                            .build(
                                mActivity,
                                path,
                                binding.rivImage
                            )
                            .setErrorIconId(R.mipmap.icon_fail_default)
                            .setPlaceholderId(R.color.picture_color_20)
                            .setScaleType(ScaleType.FIT_XY)
                            .setSize(mediaLp.width / 2, mediaLp.height / 2)
                            .apply {
                                when {
                                    mediaLp.width>0 && mediaLp.height>0 -> setScaleType(ScaleType.FIT_XY)
                                    else -> setScaleType(ScaleType.CENTER_CROP)
                                }
                            }
                    )
                }
                is MomentMessage -> {
                    // The moment label is wrapped in square brackets here, whereas the voice and
                    // link labels use their resource strings as they are.
                    binding.tvContent.text = "[${mActivity.getString(R.string.moment)}]"
                }
                is LinkMessage -> {
                    binding.tvContent.text = mActivity.getString(R.string.message_content_link)
                }
                else -> {
                    // this.item is the fragment's conversation, because the local val item shadows
                    // it inside this branch; unknown content therefore shows the target's title.
                    binding.tvContent.text = this.item?.title ?: ""
                }
            }
        } else {
            // Fills the format string with three arguments: the combined-forwarding label,
            // ForwardManager.title and the number of messages being forwarded.
            binding.tvContent.text = mActivity.getString(
                R.string.forward_message_content,
                mActivity.getString(R.string.combine_forwarding),
                ForwardManager.title,
                messages?.size.toString()
            )
        }
    }
}
