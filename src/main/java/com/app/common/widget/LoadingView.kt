/*
 * Spins the image with one ValueAnimator at a steady one turn per second, repeating without end.
 * stop cancels the animator and sets the image upright again.
 */
package com.app.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * The spinning image of the loading dialogs.
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { rotation = it.animatedValue as Float }
    }

    fun start() {
        // The isStarted check stops a repeated start call from restarting the spin from 0 degrees.
        if (!animator.isStarted) animator.start()
    }

    fun stop() {
        animator.cancel()
        rotation = 0f
    }
}
