/*
 * Restricts numeric typing in a text field: each edit is tried on the current text, and it is kept
 * only if the result parses as a float within min and max (either order) or below the lower bound.
 * Returning null accepts the edit; returning "" drops it.
 */
package com.app.common.utils

import android.text.InputFilter
import android.text.Spanned

class InputFilterIntMinMax(var min: Float, var max: Float) : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        try {
            // 不允许以小数点开头
            if (source == ".") {
                if ("${dest}".isEmpty()) {
                    return ""
                }
            }
            // 已有两位小数时不再接受输入
            if ("${dest}".contains(".")) {
                val index = "${dest}".indexOf(".")
                val sublength = "${dest}".substring(index)
                if (sublength.length == 3) {
                    return ""
                }
            }
            // Appends source to the end of dest whatever dstart is; a parse failure falls into the
            // catch and rejects the edit.
            val a = ("" + dest + source).toFloat()
            // A value below the minimum may still be the start of one in range.
            if (isInRange(min, max, a) || a < minOf(min, max)) {
                return null
            }
        } catch (ex: Exception) { }
        return ""
    }
    private fun isInRange(a: Float, b: Float, c: Float): Boolean {
        return if (b > a) c in a..b else c in b..a
    }
}
