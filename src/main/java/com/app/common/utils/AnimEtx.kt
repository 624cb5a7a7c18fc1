/*
 * Adds View extension functions that show or hide a view with an animation. The first group loads
 * XML animations from resources and sets the visibility at once. The Show/Hide group builds
 * TranslateAnimation slides sized by the view itself, returns early when the view is already in
 * the target state, and calls onAnimEnd once the animation is cleared. animRotate drives rotation
 * with a ValueAnimator, and the two expandable functions pair ViewHolderAnimator's item height
 * animator with visibility and alpha for RecyclerView rows.
 */
package com.app.common.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView
import com.app.common.R
import com.app.common.widget.rv.ViewHolderAnimator


fun View.animTopToBtm(visibility: Int) {
    // The visibility is set before the animation starts, so the view already has its new state
    // while the animation plays; animBtmToTop and animRightToLeft work the same way.
    this.visibility = visibility
    val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.view_in_from_top)
    startAnimation(animation)
}


fun View.animBtmToTop(visibility: Int) {
    this.visibility = visibility
    val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.view_in_from_btm)
    startAnimation(animation)
}

/**
 * 由上到下消失动画
 *
 * @param duration 动画时长
 */
@SuppressLint("NewApi")
fun View.animTopToBtmHide( duration: Long,onAnimEnd: () -> Unit) {
    // Returning when the view is already GONE keeps a repeat call from starting the slide again
    // and firing onAnimEnd twice.
    if (visibility== View.GONE){
        return
    }
    visibility = View.GONE
    // RELATIVE_TO_SELF values are fractions of the view's own size. Y goes from 0 to 1.0, so a
    // view 200 px tall slides down 200 px while X stays fixed.
    val set: Animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
    set.duration = duration
   clearAnimation()
    // fillAfter keeps the view drawn at the end offset, so it does not snap back before
    // onAnimationEnd clears it.
    set.fillAfter = true
   setAnimation(set)
    set.setAnimationListener(object : Animation.AnimationListener{
        override fun onAnimationStart(animation: Animation?) {
        }

        // The animation is cleared and the view redrawn before onAnimEnd runs, so the callback
        // sees a GONE view with no animation attached.
        override fun onAnimationEnd(animation: Animation?) {
            clearAnimation()
            invalidate()
            visibility = View.GONE
            onAnimEnd.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    })
}

/**
 * 由下到上显示动画
 *
 * @param duration 动画时长
 */
@SuppressLint("NewApi")
fun View.animBtmToTopShow( duration: Long,onAnimEnd: () -> Unit) {
    if (visibility== View.VISIBLE){
        return
    }
    visibility =  View.VISIBLE
    // Y goes from 1.0 to 0 of the height, so the view starts one full height below its place and
    // rises into it; the end offset is zero, so no fillAfter is set.
    val set: TranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
    set.duration=duration
    this.clearAnimation()
    this.setAnimation(set)
    set.setAnimationListener(object : Animation.AnimationListener{
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            this@animBtmToTopShow.clearAnimation()
            this@animBtmToTopShow.invalidate()
            onAnimEnd.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    })
}

/**
 * 由右至左动画
 *
 * @param duration 动画时长
 */
@SuppressLint("NewApi")
fun View.animRightToLeftShow(
    duration:Long,
    onAnimEnd: () -> Unit
) {
    if (visibility== View.VISIBLE){
        return
    }
    visibility =  View.VISIBLE
    // X goes from 1.0 to 0 of the width, so a view 300 px wide starts 300 px to the right and
    // slides left into place.
    val set: TranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
    set.duration = duration
    clearAnimation()
    this.setAnimation(set)
    set.setAnimationListener(object : Animation.AnimationListener{
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            clearAnimation()
            invalidate()
            onAnimEnd.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }

    })


}

/**
 * 由左至右消失动画
 *
 * @param duration 动画时长
 */
@SuppressLint("NewApi")
fun View.animLeftToRightHide( duration: Long, onAnimEnd: () -> Unit) {
    if (visibility== View.GONE){
        return
    }
    visibility = View.GONE
    // X goes from 0 to 1.0 of the width, so the view slides right by its full width.
    val set: Animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
    set.duration = duration
   clearAnimation()
    set.fillAfter = true
   setAnimation(set)
    set.setAnimationListener(object : Animation.AnimationListener{
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            clearAnimation()
            invalidate()
            visibility = View.GONE
            onAnimEnd.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }

    })


}






/**
 * 有右向左动画
 */
fun View.animRightToLeft(visibility: Int) {
    this.visibility = visibility
    val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right)
    startAnimation(animation)

}

fun View.animRotate(start: Float, end: Float) {
    // With start 0 and end 180, the view makes half a turn, slowing toward the end, over the
    // animator's default duration.
    var animator = ValueAnimator.ofFloat(start, end)
    animator.interpolator = DecelerateInterpolator()
    animator.addUpdateListener {
        var r  = animator.animatedValue as Float
        this@animRotate.rotation = r
    }
    animator.start()


}


fun View.animExpandable(isExpandable: Boolean, holder: RecyclerView.ViewHolder) {
    // The row's height animator and an alpha animation to 1 over 300 ms run together; the
    // ViewHolderAnimator listener is attached to the alpha animator only.
    if (isExpandable) {
        this.visibility = View.VISIBLE;
        val heightAnimator: Animator = ViewHolderAnimator.ofItemViewHeight(holder)
        val alphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f)
        alphaAnimator.duration = 300L
        alphaAnimator.addListener(ViewHolderAnimator.ViewHolderAnimatorListener(holder))
        val set = AnimatorSet()
        set.playTogether(heightAnimator, alphaAnimator)

        set.start()
    } else {
        this.visibility = View.VISIBLE;
        this.setAlpha(1f)
    }
}

fun View.animExpandableClose(isExpandable: Boolean, holder: RecyclerView.ViewHolder) {
    if (isExpandable) {
        // The height animator is created while the view is GONE, and then the view is made visible
        // again so it stays on screen while that animator runs.
        this.visibility = View.GONE;
        val heightAnimator: Animator = ViewHolderAnimator.ofItemViewHeight(holder)
        this.visibility = View.VISIBLE;
        heightAnimator.addListener(object : AnimatorListenerAdapter() {
            // Both end and cancel leave the view GONE at alpha 0, so an interrupted close still
            // ends hidden.
            override fun onAnimationEnd(animation: Animator) {
                this@animExpandableClose.visibility = View.GONE
                this@animExpandableClose.alpha = 0f
            }


            override fun onAnimationCancel(animation: Animator) {
                this@animExpandableClose.visibility = View.GONE;
                this@animExpandableClose.alpha = 0f
            }
        })
        heightAnimator.start()
    } else {
        // Without animation, the view is hidden at once and its alpha is reset to 1.
        this.visibility = View.GONE;
        this.setAlpha(1f)
    }
}
