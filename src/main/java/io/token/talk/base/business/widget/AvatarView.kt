/*
 * Shows a conversation avatar either as one rounded image in rivAvatar or as a grid of member
 * images in rivGridImage, and only one of the two is visible at a time.
 * setData(UIConversationInfo) turns a private chat into a Builder and a group chat into a
 * GroupBuilder. setData(AvatarBuilder) then routes the result to single or smallGroup, and each of
 * those sets both views' visibility before loading. A String path can also open a full-screen
 * preview on click.
 */
package io.token.talk.base.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.ActivityUtils
import com.app.common.utils.DisplayUtils
import com.raldazo.im.model.Conversation
import com.luck.picture.lib.entity.LocalMedia
import io.token.talk.base.business.R
import io.token.talk.base.business.databinding.AvatarViewBinding
import io.token.talk.base.business.im.conversation.UIConversationInfo
import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.business.widget.group.AppGridImageViewAdapter

class AvatarView : FrameLayout {
    var ctx: Context
    val binding: AvatarViewBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ctx = context
        binding = AvatarViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * A null info, or a conversation type other than PRIVATE or GROUP, changes nothing, so the
     * view keeps whatever it showed before.
     */
    fun setData(info: UIConversationInfo?) {
        if (info?.conversationType == Conversation.ConversationType.PRIVATE) {
            setData(AvatarBuilder.Builder(info.avatar, 4f).build())
        } else if ((info?.conversationType) == Conversation.ConversationType.GROUP) {
            setData(AvatarBuilder.GroupBuilder("", info.avatars).build())
        }
    }

    fun setData(builder: AvatarBuilder) {
        // When builder.builder is null nothing is drawn or hidden.
        builder.builder?.let {
            when (it) {
                is AvatarBuilder.GroupBuilder -> {
                    // A group whose member list is null or empty falls back to one image, with the
                    // default logo as placeholder.
                    if (it.list.isNullOrEmpty()) {
                        single(
                            false,
                            it.path,
                            it.radius,
                            it.borderSize,
                            it.isClick,
                            R.mipmap.icon_default_logo
                        )
                    } else {
                        smallGroup(it.list.orEmpty())
                    }
                }

                else -> {
                    // Any other builder is shown as one image. defaultIcon is used only when it is
                    // positive, so a defaultIcon of 0 gives R.mipmap.icon_avatar.
                    single(
                        true,
                        it.path,
                        it.radius,
                        it.borderSize,
                        it.isClick,
                        if (it.defaultIcon > 0) it.defaultIcon else R.mipmap.icon_avatar
                    )
                }
            }
        }

    }

    /**
     * Shows a drawable resource in the single-image view and hides the grid.
     */
    fun setImageResource(icon: Int) {
        setDefault(icon)
    }

    private fun setDefault(icon: Int) {
        binding.rivGridImage.visibility = View.GONE
        binding.rivAvatar.visibility = View.VISIBLE
        // The same resource is passed as both the image and its placeholder.
        ImageLoadUtils.loadImageSize(ctx, icon, binding.rivAvatar, icon, 100)

    }

    /**
     * 单聊 或 只有一次人 的群聊用这个
     * @param isNotGroup Boolean
     * @param path Any?
     * @param radius Float
     * @param borderSize Float
     * @param isClick Boolean
     * @param defIcon Int
     */
    private fun single(
        isNotGroup: Boolean,
        path: Any?,
        radius: Float,
        borderSize: Float,
        isClick: Boolean,
        defIcon: Int
    ) {
        binding.rivGridImage.visibility = View.GONE
        binding.rivAvatar.visibility = View.VISIBLE
        // The radius arrives in dp and is converted to pixels, so a radius of 4f becomes 4dp on
        // screen.
        binding.rivAvatar.cornerRadius = DisplayUtils.dp2px(radius).toFloat()
        // The border width is set to zero dp.
        binding.rivAvatar.borderWidth = DisplayUtils.dp2px(0f).toFloat()
        binding.rivAvatar.borderColor = ContextCompat.getColor(ctx, R.color.color_avatar_border)
        // A path that is neither a String nor an Int loads nothing, so the previous image stays.
        when (path) {
            is String -> {
                ImageLoadUtils.loadImageSize(ctx, path, binding.rivAvatar, defIcon, 100)
                // A click listener is attached only when isClick is true.
                if (isClick) {
                    binding.rivAvatar.onClick {
                        // Builds a one-item media list with the URL in every path field and opens
                        // it at index 0 in the picture viewer. If there is no top activity, the
                        // click does nothing.
                        val list = arrayListOf<LocalMedia?>()
                        list.add(LocalMedia().apply {
                            customData = path.toString()
                            setPath(path.toString())
                            realPath = path.toString()
                            originalPath = path.toString()
                        })
                        ActivityUtils.get().topActivity()?.let { act ->
                            PictureSelector.look(act, list, 0, null, false)
                        }
                    }
                }
            }

            is Int -> {
                binding.rivAvatar.cornerRadius = DisplayUtils.dp2px(radius).toFloat()
                binding.rivAvatar.borderWidth = DisplayUtils.dp2px(0f).toFloat()
                // A resource id is loaded with defIcon as the fallback.
                ImageLoadUtils.loadImageSize(ctx, path, binding.rivAvatar, defIcon, 100)
            }
        }
    }

    /**
     * 多用户群聊适配器
     * @param list List<String>
     */
    private fun smallGroup(list: List<String>) {
        // The grid is shown and the single image is hidden, so the two never appear together.
        binding.rivGridImage.visibility = VISIBLE
        binding.rivAvatar.visibility = GONE
        // A new adapter is attached on every call, before the image list is handed to the grid.
        binding.rivGridImage.adapter = AppGridImageViewAdapter()
        binding.rivGridImage.setImagesData(list)
    }
}
