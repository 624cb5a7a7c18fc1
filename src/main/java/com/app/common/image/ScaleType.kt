package com.app.common.image

/** How ImageLoadUtils fits a loaded image into its view. */
enum class ScaleType {
    NORMAL, CENTER_CROP, CENTER_INSIDE, FIT_CENTER, FIT_XY, FIT_START, FIT_END, MATRIX
}
