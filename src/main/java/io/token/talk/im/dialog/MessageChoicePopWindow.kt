/*
 * Builds a popup as wide as the display, sized to its content, that slides in at the bottom and
 * offers forward, favor and delete actions for messages. Callers attach one index-based handler
 * with onCallback and then call show().
 */
package io.token.talk.im.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils
import io.token.talk.im.R
import io.token.talk.im.databinding.PopMessageChoiceBinding

class MessageChoicePopWindow(var ctx: Context) : PopupWindow(ctx) {

    /**
     * Inflated lazily, but init reads it right away to set contentView, so it exists as soon as
     * the window does.
     */
    val binding: PopMessageChoiceBinding by lazy {
        PopMessageChoiceBinding.inflate(LayoutInflater.from(ctx))
    }

    init {
        width = DisplayUtils.getDisplayPxWidth(ctx)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable())
        contentView = binding.root
        animationStyle = R.style.bottom_top_anim
    }

    /**
     * Each tap maps to an index: 0 is forward, 1 is favor, 2 is delete. Returns this so it can be
     * chained with show().
     */
    fun onCallback(onSelect: (index: Int) -> Unit): MessageChoicePopWindow {
        binding.tvForward.onClick {
            onSelect.invoke(0)
        }
        binding.tvFavor.setOnClickListener {
            onSelect.invoke(1)
        }
        binding.tvDelete.setOnClickListener {
            onSelect.invoke(2)
        }
        return this
    }

    fun show() {
        // Uses gravity BOTTOM with zero offsets, so the popup sits flush with the bottom edge.
        showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }
}
