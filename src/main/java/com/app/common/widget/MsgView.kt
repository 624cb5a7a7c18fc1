package com.app.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Unread badge: a count, a dot, or nothing.
 */
class MsgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** A count above 0 shows it (99+ beyond 99), 0 shows a dot, below 0 hides the badge. */
    fun setUnReadNum(num: Int) {
        visibility = if (num < 0) View.GONE else View.VISIBLE
        text = when {
            num <= 0 -> ""
            num > 99 -> "99+"
            else -> num.toString()
        }
    }

    /** Shows the count when there is one, hides the badge otherwise. */
    fun setUnReadMsg(num: Int) {
        setUnReadNum(if (num > 0) num else -1)
    }

    /** The small badge: as setUnReadMsg. */
    fun setUnReadMsgSmall(num: Int) {
        setUnReadMsg(num)
    }
}
