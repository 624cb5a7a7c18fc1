package io.token.talk.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The chat page's floating tips (unread messages, mentions, back to bottom): a label with an
 * optional spinner, both declared as children in the layout.
 */
class MessageTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var tvTip: TextView? = null
    private var progressBar: ProgressBar? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            when (val child = getChildAt(i)) {
                is ProgressBar -> progressBar = child
                is TextView -> tvTip = child
            }
        }
    }

    /** Sets the label and shows the tip without the spinner. */
    fun setTip(text: CharSequence) {
        tvTip?.text = text
        progressBar?.visibility = View.GONE
        show()
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        progressBar?.visibility = View.GONE
        visibility = View.GONE
    }

    /** Shown while the list is being moved to the tip's target. */
    fun showProgressBar() {
        progressBar?.visibility = View.VISIBLE
    }
}
