/*
 * Shows a dismissible preview card for a link above the chat input. show fills in the title,
 * description, URL and favicon from a LinkMessage, then slides the card up from below while fading
 * it in. hide slides the card down and sets it GONE when the animation ends. A tap anywhere on the
 * card goes to the send callback, and a tap on the close icon first starts hide and then calls the
 * close callback. Both callbacks are nullable fields, so a tap before a listener is set does
 * nothing.
 */
package io.token.talk.base.module.im.input.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.makeramen.roundedimageview.RoundedImageView
import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.module.R

/**
 *发送链接预览
 */
class LinkPreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rivLinkFavicon: RoundedImageView
    private val tvLinkTitle: TextView
    private val tvLinkDescription: TextView
    private val tvLinkUrl: TextView
    private val ivClose: ImageView


    private var onSendClick: (() -> Unit)? = null
    private var onCloseClick: (() -> Unit)? = null

    init {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context)
            .inflate(R.layout.view_link_preview, this, true)

        rivLinkFavicon = findViewById(R.id.rivLinkFavicon)
        tvLinkTitle = findViewById(R.id.tvLinkTitle)
        tvLinkDescription = findViewById(R.id.tvLinkDescription)
        tvLinkUrl = findViewById(R.id.tvLinkUrl)
        ivClose = findViewById(R.id.ivClose)


        // 关闭按钮点击
        ivClose.onClick {
            // hide only starts the slide-out, so the close callback runs while the card is still
            // VISIBLE; it becomes GONE when the animation ends.
            hide()
            onCloseClick?.invoke()
        }


        // 整体预览区域点击
        this.onClick {
            onSendClick?.invoke()
        }

        // Starting GONE makes the first call to show take the animated branch.
        visibility = View.GONE
    }


    /**
     * 设置关闭按钮点击监听
     */
    fun setOnCloseClickListener(listener: () -> Unit) {
        this.onCloseClick = listener
    }

    /**
     * 设置整体预览区域点击监听（发送）
     */
    fun setOnSendClickListener(listener: () -> Unit) {
        this.onSendClick = listener
    }

    /**
     * 显示 LinkMessage 数据
     */
    fun show(linkMessage: LinkMessage) {
        // A null title, description or URL becomes empty text.
        tvLinkTitle.text = linkMessage.title ?: ""
        tvLinkDescription.text = linkMessage.description ?: ""
        tvLinkUrl.text = linkMessage.url ?: ""


        // 根据描述是否为空设置可见性
        tvLinkDescription.visibility =
            if (linkMessage.description.isNullOrEmpty()) GONE else VISIBLE

        // 加载 favicon
        if (linkMessage.favicon.isNullOrEmpty()) {
            rivLinkFavicon.visibility = GONE
        } else {
            rivLinkFavicon.visibility = VISIBLE
            ImageLoadUtils.loadImage(
                context,
                linkMessage.favicon,
                rivLinkFavicon,
                R.mipmap.default_photo
            )
        }


        // 仅在从隐藏状态显示时添加动画
        if (visibility == GONE) {
            visibility = VISIBLE
            // Alpha is zeroed before the post so the card does not flash at full opacity in its
            // final place before the slide begins.
            alpha = 0f

            // 等待视图测量完成
            post {
                val height = this.height.toFloat()
                if (height > 0) {
                    translationY = height
                    animate()
                        .translationY(0f)
                        .alpha(1f)
                        .setDuration(300)
                        .start()
                } else {
                    // 如果高度还是 0，直接显示
                    translationY = 0f
                    alpha = 1f
                }
            }
        }
    }

    /**
     * 隐藏预览
     */
    fun hide() {
        // Only a VISIBLE card animates, so calling hide on a GONE card does nothing.
        if (visibility == VISIBLE) {
            animate()
                .translationY(height.toFloat())
                .alpha(0f)
                .setDuration(300)
                .withEndAction {
                    // Translation and alpha are restored after the card goes GONE, leaving the
                    // view in its resting state.
                    visibility = GONE
                    translationY = 0f
                    alpha = 1f
                }
                .start()
        }
    }


}
