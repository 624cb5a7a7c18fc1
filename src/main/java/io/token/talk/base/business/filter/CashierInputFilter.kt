package io.token.talk.base.business.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Money input: digits and one decimal point with at most two digits after it. A point typed
 * first becomes "0.", and a leading zero may only be followed by the point.
 */
class CashierInputFilter : InputFilter {

    companion object {
        private const val POINTER_LENGTH = 2
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val input = source.subSequence(start, end).toString()
        // Deleting is always allowed.
        if (input.isEmpty()) return null
        if (!input.all { it.isDigit() || it == '.' }) return ""

        val result = StringBuilder(dest).replace(dstart, dend, input).toString()
        val point = result.indexOf('.')
        if (point >= 0 && result.indexOf('.', point + 1) >= 0) return ""
        if (point >= 0 && result.length - point - 1 > POINTER_LENGTH) return ""
        if (result.startsWith(".")) {
            return if (dstart == 0) "0$input" else ""
        }
        if (result.length > 1 && result.startsWith("0") && result[1] != '.') return ""
        return null
    }
}
