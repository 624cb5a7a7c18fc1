/*
 * Lets a Fragment or FragmentActivity call safePostDelayed on itself by forwarding to
 * ViewSafeUtils, which runs the action only if the lifecycle checks pass.
 */
@file:JvmName("ViewSafeUtilsKt")

package com.app.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Fragment的安全延迟执行扩展函数
 */
fun Fragment.safePostDelayed(delayMillis: Long, action: () -> Unit) {
    ViewSafeUtils.safePostDelayed(this, delayMillis, action)
}

/**
 * Activity的安全延迟执行扩展函数
 */
fun FragmentActivity.safePostDelayed(delayMillis: Long, action: () -> Unit) {
    ViewSafeUtils.safePostDelayed(this, delayMillis, action)
}
