/*
 * Enumerates sheet item colors, each holding a color resource id.
 */
package com.app.common.dialog

import com.app.common.R

enum class SheetItemColor(val value: Int) {
    Blue(R.color.app_theme_color),
    Red(R.color.red),

    Dark(R.color.color_theme0),

}
