/*
 * Shows a loading animation inside a FrameLayout and, when both custom size attributes are given,
 * resizes the animation view to them.
 */
package io.token.talk.resource

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.token.talk.resource.databinding.LoadTtProgressbarBinding

/**
 * 加载进度条组件
 *
 */
class TTLoadProgressBar @JvmOverloads constructor(
    ctx: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(ctx, set, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout becomes this view's child; being declared
     * above init, it already exists when init runs.
     */
    val binding =
        LoadTtProgressbarBinding.inflate(LayoutInflater.from(ctx), this, true)

    init {
        set?.let {
            val ta = ctx.obtainStyledAttributes(it, R.styleable.TTLoadProgressBar)
            val width = ta.getDimensionPixelSize(R.styleable.TTLoadProgressBar_tt_progress_width, 0)
            val height = ta.getDimensionPixelSize(R.styleable.TTLoadProgressBar_tt_progress_height, 0)
            ta.recycle()
            // Both sizes must be positive; otherwise the animation keeps its XML size.
            if (width > 0 && height > 0) {
                binding.lottieView.layoutParams = binding.lottieView.layoutParams.apply {
                    this.width = width
                    this.height = height
                }
            }
        }
    }

}
