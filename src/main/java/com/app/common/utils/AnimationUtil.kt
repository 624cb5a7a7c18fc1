/*
 * Provides reusable view effects: slide-in and slide-out translations tied to visibility changes,
 * small horizontal shakes, alpha fades and a keyframed blink. Each slide method first checks the
 * view's visibility, returns early when it already has the target state, sets the new state,
 * builds a TranslateAnimation with offsets in multiples of the view's own size, and attaches it
 * with a listener that runs the caller's callback at the end. The fade and blink effects go
 * through the view's property animator or a ValueAnimator and leave visibility untouched. A single
 * shared instance is reached through the companion's get().
 */
package com.app.common.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * 动画效果
 */
class AnimationUtil {
    /**
     * Callback type for callers that pass an object rather than a Kotlin lambda.
     */
    interface OnAnimEndListener {
        fun endAnim()
    }

    /**
     * Adapts the listener form to the lambda overload; a null listener means nothing is called
     * when the slide ends.
     */
    fun btmMoveToViewLocation(v: View, l: Long, listener: OnAnimEndListener?) {
        this.btmMoveToViewLocation(v, l) {
            listener?.endAnim()
        }
    }

    /**
     * Slides the view up into place from one of its own heights below its laid-out position.
     */
    fun btmMoveToViewLocation(v: View, l: Long, onAnimEnd: () -> Unit = {}) {
        // This guard makes repeated calls harmless: once the view is visible, later calls neither
        // restart the slide nor fire the callback.
        if (v.visibility == View.VISIBLE) {
            return
        }
        v.visibility = View.VISIBLE
        // Arguments are fromX, toX, fromY, toY; fromY 1.0 with RELATIVE_TO_SELF means a start
        // offset equal to the view's full height, for example 120 px down for a 120 px tall view.
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animation.duration = l
        // Any running animation is cleared first so the new one replaces it rather than mixing
        // with it.
        v.clearAnimation()
        v.animation = animation
        // Only the end event is used; repeat and start are left empty here and in every slide
        // method below.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * Slides the view right into place, starting one of its own widths to the left (fromX -1.0).
     */
    fun leftMoveToRightLocation(v: View, l: Long, onAnimEnd: () -> Unit = {}) {
        if (v.visibility == View.VISIBLE) {
            return
        }
        v.visibility = View.VISIBLE
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            -1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animation.duration = l
        v.clearAnimation()
        // Fill-after keeps the final transform once the animation stops; since the end offset is
        // zero, the view rests at its laid-out position.
        animation.setFillAfter(true)
        v.animation = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * Mirror of the previous method: the view enters from one of its own widths to the right
     * (fromX 1.0).
     */
    fun rightMoveToLeftLocation(v: View, l: Long, onAnimEnd: () -> Unit = {}) {
        if (v.visibility == View.VISIBLE) {
            return
        }
        v.visibility = View.VISIBLE
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animation.duration = l
        v.clearAnimation()
        animation.setFillAfter(true)
        v.animation = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * Same slide from the right, but the start offset is measured against the parent instead of
     * the view.
     */
    fun rightMoveToLeftLocation2(v: View, l: Long, onAnimEnd: () -> Unit = {}) {
        if (v.visibility == View.VISIBLE) {
            return
        }
        v.visibility = View.VISIBLE
        // RELATIVE_TO_PARENT with 1.0 starts the view a full parent width to the right, so a
        // narrow view inside a 1080 px wide parent begins 1080 px away rather than one view width
        // away.
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animation.duration = l
        v.clearAnimation()
        animation.setFillAfter(true)
        v.animation = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * Hides the view by sliding it right by one of its own widths and leaving it GONE.
     */
    fun leftMoveRightToGone(v: View, l: Long, onAnimEnd: () -> Unit  = {}) {
        if (v.visibility == View.GONE) {
            return
        }
        // Visibility is changed before the animation is attached, so the early-return guard
        // already sees GONE if this is called again during the slide.
        v.visibility = View.GONE
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animation.duration = l
        v.clearAnimation()
        animation.setFillAfter(true)
        v.animation = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // GONE is set again at the end, after fill-after has held the view at its end
                // offset.
                v.visibility = View.GONE
                onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * Variant that slides right by two of the view's widths (toX 2.0) and ends INVISIBLE, so the
     * view keeps its space in the layout.
     */
    fun leftMoveRightToGone2(v: View, l: Long, onAnimEnd: () -> Unit = {}) {
        if (v.visibility == View.INVISIBLE) {
            return
        }
        v.visibility = View.INVISIBLE
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            2.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animation.duration = l
        v.clearAnimation()
        animation.setFillAfter(true)
        v.animation = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                v.visibility = View.INVISIBLE
                onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * Slides the view down into place from one of its own heights above (fromY -1.0).
     */
    fun topMoveToViewLocation(v: View, l: Long, onAnimEnd: () -> Unit = {}) {
        if (v.visibility == View.VISIBLE) {
            return
        }
        v.visibility = View.VISIBLE
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animation.setDuration(l)
        v.clearAnimation()
        animation.setFillAfter(true)
        v.animation = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * Hides the view with a slide whose toY is 1.0, moving it down by its own height, and leaves
     * it GONE.
     */
    fun topMoveToViewHide(v: View, l: Long, onAnimEnd: () -> Unit = {}) {
        if (v.visibility == View.GONE) {
            return
        }
        v.visibility = View.GONE
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.0f
        )
        animation.setDuration(l)
        v.clearAnimation()
        animation.setFillAfter(true)
        v.animation = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // Clearing first drops the fill-after transform so the view does not keep the end
                // offset once it is made GONE.
                v.clearAnimation()
                v.setVisibility(View.GONE)
                onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * From Kotlin, a two-argument call binds to this overload because it needs no default value;
     * it forwards an empty callback.
     */
    fun topMoveToViewHide(v: View, l: Long) {
        topMoveToViewHide(v, l) {}
    }

    /**
     * Hides the view with a slide whose toY is -1.0, moving it up by its own height, and leaves it
     * GONE.
     */
    fun btmMoveToViewHide(v: View, l: Long, onAnimEnd: () -> Unit = {}) {
        if (v.visibility == View.GONE) {
            return
        }
        v.visibility = View.GONE
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.0f
        )
        animation.setDuration(l)
        v.clearAnimation()
        animation.setFillAfter(true)
        v.animation = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                v.visibility = View.GONE
                onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    companion object {
        /**
         * Lazily created shared instance; the private getter creates it on first read, so the !!
         * in get() cannot see null.
         */
        private var mInstance: AnimationUtil? = null
        private val instance: AnimationUtil?
            get() {
                if (mInstance == null) mInstance =
                    AnimationUtil()
                return mInstance
            }

        /**
         * Synchronized on the companion, so concurrent first calls cannot create two instances.
         */
        @Synchronized
        fun get(): AnimationUtil {
            return instance!!
        }
    }

    /**
     * Short shake using absolute pixels: the view swings between -5 and +5 px.
     */
    fun animTran(view: View) {
        val translateAnimation: Animation =
            TranslateAnimation(-5.0f, 5.0f, 0.0f, 0.0f)
        translateAnimation.setDuration(30L)
        translateAnimation.setRepeatCount(10)
        // Mode 2 is Animation.REVERSE, so each run plays back the other way; with repeat count 10
        // the animation plays 11 times, 11 × 30 ms = 330 ms in all.
        translateAnimation.setRepeatMode(2)
        view.startAnimation(translateAnimation)
    }


    /**
     * Stronger shake of ±10 px with 50 ms runs; 11 runs give about 550 ms.
     */
    fun shakeview(view: View) {
        val translateAnimation: Animation =
            TranslateAnimation(-10.0f, 10.0f, 0.0f, 0.0f)
        translateAnimation.setDuration(50L)
        translateAnimation.setRepeatCount(10)
        translateAnimation.setRepeatMode(2)
        view.startAnimation(translateAnimation)
    }

    /**
     * 渐变效果：显示
     */
    fun fadeIn(view: View, duration: Long = 200L, onAnimEnd: () -> Unit = {}) {
        // Animates alpha only; visibility is not changed, and the end action runs only when the
        // animation finishes rather than being cancelled.
        view.animate()
            .alpha(1f)
            .setDuration(duration)
            .withEndAction { onAnimEnd() }
            .start()
    }

    /**
     * 渐变效果：消失
     */
    fun fadeOut(view: View, duration: Long = 200L, onAnimEnd: () -> Unit = {}) {
        // Fades to alpha 0 but leaves the view visible, so it can still take touches unless the
        // callback hides it.
        view.animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction { onAnimEnd() }
            .start()

    }

    /**
     * 渐变效果：闪动
     * @param blinkCount 闪动次数
     * @param duration 每次闪动的动画时长，默认200ms
     * @param blinkAlpha 闪动透明度，默认0.2
     */
    fun blinkAnimation(
        view: View,
        blinkCount: Int = 2,
        duration: Long = 200L,
        blinkAlpha: Float = 0.2f,
        onAnimEnd: () -> Unit = {}
    ) {
        // The current alpha is captured here and becomes both the resting value between blinks and
        // the value restored at the end.
        val originalAlpha = view.alpha

        // Keyframes alternate between rest and blink alpha; blinkCount 2 with rest 1.0 gives [1.0,
        // 0.2, 1.0, 0.2, 1.0].
        val values = mutableListOf<Float>()
        values.add(originalAlpha)
        for (i in 0 until blinkCount) {
            values.add(blinkAlpha)
            values.add(originalAlpha)
        }

        val animator = ValueAnimator.ofFloat(*values.toFloatArray()).apply {
            // ValueAnimator spaces the keyframes evenly, so the example's four segments over 200 ×
            // 2 × 2 = 800 ms take 200 ms each; blinkCount 0 yields a single keyframe and zero
            // duration, and a negative count gives a negative duration, which setDuration rejects
            // with an exception.
            this.duration = duration * blinkCount * 2 // 总时长 = 单次时长 × 闪动次数 × 2（闪动+恢复）
            addUpdateListener { animation ->
                view.alpha = animation.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // 确保动画结束后透明度完全恢复
                    view.alpha = originalAlpha
                    onAnimEnd()
                }

                // A cancelled Animator also calls onAnimationEnd after this, so the callback still
                // runs after a cancel.
                override fun onAnimationCancel(animation: Animator) {
                    // 取消时也恢复原始透明度
                    view.alpha = originalAlpha
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        animator.start()
    }

    /**
     * 渐变效果：高亮动画
     * @param blinkCount 闪动次数
     */
    fun highlightAnimation(view: View, blinkCount: Int = 2, onAnimEnd: () -> Unit = {}) {
        // Posting defers the blink until the view's message queue runs it, so the alpha captured
        // at that moment is the one restored; duration and blink alpha use the defaults of
        // blinkAnimation.
        view.post {
            blinkAnimation(view, blinkCount, onAnimEnd = onAnimEnd)
        }
    }

}
