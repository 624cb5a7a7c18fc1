/*
 * Banner that slides down into place to show a text notice and slides back up when it is dismissed
 * or tapped. showNotification animates in only when the view is GONE; otherwise it just swaps the
 * text. dismissWithAnimation acts only while the view is VISIBLE, and it restores translation and
 * alpha after hiding. A tap runs the optional listener first and then dismisses the banner.
 */
package io.token.talk.base.module.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import io.token.talk.base.module.databinding.ViewChatNotificationBinding

class ChatNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewChatNotificationBinding = ViewChatNotificationBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var autoDismissRunnable: Runnable? = null
    private var onClickListener: (() -> kotlin.Unit)? = null

    init {
        visibility = GONE
        translationY = -200f // 初始位置在屏幕上方
        
        // 设置点击监听器
        binding.root.setOnClickListener {
            onClickListener?.invoke()
            dismissWithAnimation()
        }
    }

    fun setText(text: String) {
        binding.tvNotificationText.text = text
    }

    fun setOnNotificationClickListener(listener: () -> kotlin.Unit) {
        onClickListener = listener
    }

    fun showNotification(text: String) {
        // 总是更新文本内容
        binding.tvNotificationText.text = text
        // 如果当前不可见，显示动画
        if (visibility == GONE) {
            visibility = VISIBLE
            alpha = 0f

            // 等待布局完成后开始动画，确保获取到正确的高度
            post {
                // 确保视图已经测量完成
                val currentHeight = height.toFloat()
                if (currentHeight > 0) {
                    // 从上方慢慢滑下来
                    translationY = -currentHeight
                    animate()
                        .translationY(0f)
                        .alpha(1f)
                        .setDuration(300)
                        .start()
                } else {
                    // 如果高度获取失败，直接显示
                    translationY = 0f
                    alpha = 1f
                }
            }
        }
    }

    fun dismissWithAnimation() {
        if (visibility == VISIBLE) {
            // 向上慢慢隐藏（越过顶部边界）
            animate()
                .translationY(-height.toFloat()) // 确保越过顶部边界
                .alpha(0f)
                .setDuration(300)
                .withEndAction {
                    visibility = GONE
                    // 重置位置和透明度
                    translationY = 0f
                    alpha = 1f
                }
                .start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoDismissRunnable?.let { 
            handler.removeCallbacks(it) 
        }
    }
}
