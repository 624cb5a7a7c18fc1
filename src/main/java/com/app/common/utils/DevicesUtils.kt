/*
 * Reads the model, brand and OS release from Build, with an empty string in place of null.
 */
package com.app.common.utils

import android.os.Build

object DevicesUtils {
    fun getModel(): String = Build.MODEL ?: ""

    fun getBrand(): String = Build.BRAND ?: ""

    fun getSysVersion(): String = Build.VERSION.RELEASE ?: ""
}
