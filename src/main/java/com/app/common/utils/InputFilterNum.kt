/*
 * Filters typed numeric text: returning source keeps the edit, and returning the empty string
 * drops it. A leading "." is dropped, a leading "0" becomes "0.", and a second "." is refused.
 */
package com.app.common.utils

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

/**
 * 数字输入过滤器，限制首位输入及小数点个数
 */
class InputFilterNum() : InputFilter {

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
            //限制"."个数
            if (!TextUtils.isEmpty(dest)) {
                // Counts the dots in the current text by length difference, so "1.5" gives 1.
                val ggg = "$dest".length - "$dest".replace(".","").length
                if (ggg > 0 && source == ".") {
                    return ""
                }
            }

        } catch (_: Exception) {
        }
        return source
    }


}
