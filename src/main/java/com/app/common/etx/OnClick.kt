/*
 * View extensions that set click or long-click handlers and return the view for chaining. onClick
 * skips the handler when FastClickUtils.isFastClick reports the view's id. The Anim variants first
 * install a touch listener that scales the view to 90% on press and back on release, then calls
 * performClick, which reaches the click listener.
 */
package com.app.common.etx

import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.app.common.utils.FastClickUtils

/**
 * des:点击事件拓展
 */
val DECELERATE_INTERPOLATOR: DecelerateInterpolator = DecelerateInterpolator()

/** 允许快速点击的点击事件 */
fun View.onClickNoFast(method: () -> Unit): View {
    setOnClickListener {
        method()
    }
    return this
}

/** 允许快速点击的点击事件 有动画 */
fun View.onClickNoFastAnim(method: () -> Unit): View {
    this.setClickAnim()
    setOnClickListener {
        method()
    }
    return this
}

/** 不允许快速点击的点击事件 */
fun View.onClick(method: () -> Unit): View {
    setOnClickListener {
        if (FastClickUtils.isFastClick(it.id)) return@setOnClickListener
        method()
    }
    return this
}

fun View.onLongClick(method: (v: View) -> Unit): View {
    setOnLongClickListener { v ->
        method(v)
        // Returning true marks the long press as handled.
        true
    }
    return this
}

/** 不允许快速点击的点击事件 有动画 */
fun View.onClickAnim(method: () -> Unit): View {
    this.setClickAnim()
    onClick {
        method()
    }
    return this
}

/** 点击缩放动画 */
fun View.setClickAnim() {
    this.setOnTouchListener { _, event ->
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                animate().scaleX(0.9f).scaleY(0.9f).setDuration(100)
                    .setInterpolator(DECELERATE_INTERPOLATOR)
                isPressed = true
            }
            MotionEvent.ACTION_UP -> {
                animate().scaleX(1f).scaleY(1f).setInterpolator(DECELERATE_INTERPOLATOR)
                if (isPressed) {
                    performClick()
                    isPressed = false
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                animate().scaleX(1f).scaleY(1f).setInterpolator(DECELERATE_INTERPOLATOR)
            }
        }
        // Consuming every event keeps the view's own click handling out, so clicks arrive only
        // through performClick above.
        return@setOnTouchListener true
    }
}
