package com.app.common.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 输入框最大最小限制过滤器
 */
class InputFilterMinMax(var min: Float, var max: Float) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        try {
            //限制"."
            if (source == "." && ("$dest").isEmpty()) return ""
            //限制"0"
            if (source == "0" && ("$dest").isEmpty()) return "0."

            if (min < 0.1) {
                if (source == "0" && ("$dest") == "0.") return "0"
                if (source == "0" && ("$dest") == "0.0") return ""
            }

            if (("$dest").contains(".")) {
                val index = ("$dest").indexOf(".")
                val substring = ("$dest").substring(index)
                // Once dest has two digits after the point (".25" has length 3), any further key
                // is dropped.
                if (substring.length == 3) return ""
            }


            // Parses dest followed by source, as if typing at the end; dest "1.5" plus "2" is
            // tested as 1.52. A value below the minimum may still be the start of one in range.
            val num = ("$dest" + "$source").toFloat()
            if (isInRange(min, max, num) || num < minOf(min, max)) return null
        } catch (_: Exception) {
        }
        // Parse failures and values above the maximum both land here; the empty string rejects the
        // typed text.
        return ""
    }

    /**
     * 判断是否在范围内
     */
    private fun isInRange(a: Float, b: Float, c: Float): Boolean {
        return if (b > a) c in a..b else c in b..a
    }
}
