/*
 * Animates the height change of a list item. ofItemViewHeight measures the item's new content
 * height and returns an animator that the caller must start. The animator steps
 * layoutParams.height from the old height to the new one and then restores WRAP_CONTENT.
 * ViewHolderAnimatorListener keeps the holder out of recycling while the animation runs.
 */
package com.app.common.widget.rv

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object ViewHolderAnimator {
    /** Animates the item's height from what it is now to what its content now measures. */
    fun ofItemViewHeight(holder: RecyclerView.ViewHolder): Animator {
        val view = holder.itemView
        val parent = view.parent as? View
        val before = view.height
        // AT_MOST with the parent's width lets the content wrap as it does in the list; the item's
        // own width is used when it has no parent view. UNSPECIFIED lets the content report its
        // full natural height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent?.width ?: view.width, View.MeasureSpec.AT_MOST)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val after = view.measuredHeight
        val animator = ValueAnimator.ofInt(before, after)
        animator.addUpdateListener {
            // Each frame writes the interpolated height and asks for a new layout so that the list
            // reflows around the item.
            view.layoutParams.height = it.animatedValue as Int
            view.requestLayout()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Returning to WRAP_CONTENT at the end leaves no fixed height behind, so later
                // content changes still resize the item.
                view.layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                view.requestLayout()
            }
        })
        animator.addListener(ViewHolderAnimatorListener(holder))
        return animator
    }

    /** Keeps the holder from being recycled while it animates. */
    class ViewHolderAnimatorListener(private val holder: RecyclerView.ViewHolder) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            // If the holder were recycled mid-animation, it could be rebound to another item while
            // the animator still writes its view's height.
            holder.setIsRecyclable(false)
        }

        override fun onAnimationEnd(animation: Animator) {
            holder.setIsRecyclable(true)
        }

        override fun onAnimationCancel(animation: Animator) {
            // A cancelled animation gives the holder back to recycling as well; otherwise the
            // holder would stay pinned.
            holder.setIsRecyclable(true)
        }
    }
}
