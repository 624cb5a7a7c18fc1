/*
 * Extension functions that let an activity or fragment call createSafeHandler() on itself; each
 * delegates to the matching SafeHandlerUtils factory overload.
 */
@file:JvmName("SafeHandlerUtilsKt")

package com.app.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Activity扩展函数，方便创建安全的Handler
 */
fun FragmentActivity.createSafeHandler(): SafeHandlerUtils.SafeHandler {
    return SafeHandlerUtils.createSafeHandler(this)
}

/**
 * Fragment扩展函数，方便创建安全的Handler
 */
fun Fragment.createSafeHandler(): SafeHandlerUtils.SafeHandler {
    return SafeHandlerUtils.createSafeHandler(this)
}
