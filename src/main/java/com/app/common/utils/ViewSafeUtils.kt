package com.app.common.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * View安全操作工具类
 */
object ViewSafeUtils {

    /**
     * 安全的延迟执行
     * 
     * @param fragment Fragment实例，用于检查生命周期状态
     * @param delayMillis 延迟时间（毫秒）
     * @param action 要执行的操作
     */
    fun safePostDelayed(fragment: Fragment, delayMillis: Long, action: () -> Unit) {
        // Nothing is scheduled when the fragment has no view.
        if (!fragment.isAdded || fragment.isDetached || fragment.view == null) {
            return
        }

        val handler = SafeHandlerUtils.createSafeHandler(fragment)
        handler.postDelayed({
            // State is checked again when the delay ends, since the fragment may have been removed
            // meanwhile; the action is then dropped without notice.
            if (fragment.isAdded && !fragment.isDetached && fragment.view != null) {
                action()
            }
        }, delayMillis)
    }

    /**
     * 安全的延迟执行（Activity版本）
     * 
     * @param activity Activity实例，用于检查生命周期状态
     * @param delayMillis 延迟时间（毫秒）
     * @param action 要执行的操作
     */
    fun safePostDelayed(activity: FragmentActivity, delayMillis: Long, action: () -> Unit) {
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }

        val handler = SafeHandlerUtils.createSafeHandler(activity)
        handler.postDelayed({
            // The activity may have started finishing during the delay; in that case the action
            // never runs.
            if (!activity.isDestroyed && !activity.isFinishing) {
                action()
            }
        }, delayMillis)
    }

    /**
     * View的安全延迟执行扩展函数
     *
     * @param fragment Fragment实例
     * @param delayMillis 延迟时间（毫秒）
     * @param action 要执行的操作
     */
    fun View.safePostDelayed(fragment: Fragment, delayMillis: Long, action: () -> Unit) {
        // Lifecycle checks use the given fragment, not the receiver view.
        safePostDelayed(fragment, delayMillis, action)
    }

    /**
     * View的安全延迟执行扩展函数（Activity版本）
     * 
     * @param activity Activity实例
     * @param delayMillis 延迟时间（毫秒）
     * @param action 要执行的操作
     */
    fun View.safePostDelayed(activity: FragmentActivity, delayMillis: Long, action: () -> Unit) {
        safePostDelayed(activity, delayMillis, action)
    }
}
