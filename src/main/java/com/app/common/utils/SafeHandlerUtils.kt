/*
 * Wraps a main-thread Handler so that posts and messages are queued only while a weakly held
 * activity or fragment is still usable. Each wrapper checks the owner when a call is made, and
 * returns false instead of queuing when the owner is gone. Posted runnables are also wrapped in a
 * SafeRunnable, which repeats the check when the handler runs them. An activity counts as usable
 * when it is neither destroyed nor finishing, and a fragment when it is added, not detached and
 * holds a view. Callers get the wrappers through the SafeHandler interface from the
 * createSafeHandler overloads.
 */
package com.app.common.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * 安全的Handler工具类
 * 专门用于Activity和Fragment中，防止内存泄漏
 */
object SafeHandlerUtils {
    
    /**
     * 安全的Handler封装类（Activity专用）
     */
    class ActivitySafeHandler(activity: FragmentActivity) : SafeHandler {
        /**
         * Held weakly so that a pending delayed post does not keep a destroyed activity in memory;
         * get() returns null once the activity is collected.
         */
        private val activityRef = WeakReference(activity)
        /**
         * Bound to the main looper, so runnables and messages run on the UI thread whichever
         * thread calls post.
         */
        private val handler = Handler(Looper.getMainLooper())
        
        override fun post(runnable: Runnable): Boolean {
            val activity = activityRef.get()
            // Returns false without queuing when the activity is gone, destroyed or finishing;
            // otherwise returns the result of Handler.post.
            return if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                // The activity may finish before the runnable is dequeued, so the wrapper checks
                // again at run time.
                handler.post(SafeRunnable(activityRef, runnable))
            } else {
                false
            }
        }
        
        override fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
            val activity = activityRef.get()
            return if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                handler.postDelayed(SafeRunnable(activityRef, runnable), delayMillis)
            } else {
                false
            }
        }
        
        override fun removeCallbacks(runnable: Runnable) {
            handler.removeCallbacks(runnable)
        }
        
        /**
         * Per Handler, a null token removes every pending callback and message on this handler.
         */
        override fun removeCallbacksAndMessages(token: Any?) {
            handler.removeCallbacksAndMessages(token)
        }
        
        override fun sendMessage(msg: Message): Boolean {
            val activity = activityRef.get()
            return if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                // Messages are checked only when sent; nothing checks the activity again when they
                // are delivered.
                handler.sendMessage(msg)
            } else {
                false
            }
        }
        
        override fun sendMessageDelayed(msg: Message, delayMillis: Long): Boolean {
            val activity = activityRef.get()
            return if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                handler.sendMessageDelayed(msg, delayMillis)
            } else {
                false
            }
        }
        
        /**
         * 安全的Runnable包装类
         */
        class SafeRunnable(
            private val activityRef: WeakReference<FragmentActivity>,
            private val runnable: Runnable
        ) : Runnable {
            /**
             * Silently skips the wrapped runnable when the activity was collected, destroyed or
             * finishing in the meantime.
             */
            override fun run() {
                val activity = activityRef.get()
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    runnable.run()
                }
            }
        }
    }
    
    /**
     * 安全的Handler封装类（Fragment专用）
     */
    class FragmentSafeHandler(fragment: Fragment) : SafeHandler {
        private val fragmentRef = WeakReference(fragment)
        private val handler = Handler(Looper.getMainLooper())
        
        override fun post(runnable: Runnable): Boolean {
            val fragment = fragmentRef.get()
            // A fragment can be attached yet have no view, before onCreateView or after
            // onDestroyView, so the view check keeps work from running against a missing view.
            return if (fragment != null && fragment.isAdded && !fragment.isDetached && fragment.view != null) {
                handler.post(SafeRunnable(fragmentRef, runnable))
            } else {
                false
            }
        }
        
        override fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
            val fragment = fragmentRef.get()
            return if (fragment != null && fragment.isAdded && !fragment.isDetached && fragment.view != null) {
                handler.postDelayed(SafeRunnable(fragmentRef, runnable), delayMillis)
            } else {
                false
            }
        }
        
        override fun removeCallbacks(runnable: Runnable) {
            handler.removeCallbacks(runnable)
        }
        
        override fun removeCallbacksAndMessages(token: Any?) {
            handler.removeCallbacksAndMessages(token)
        }
        
        override fun sendMessage(msg: Message): Boolean {
            val fragment = fragmentRef.get()
            return if (fragment != null && fragment.isAdded && !fragment.isDetached && fragment.view != null) {
                handler.sendMessage(msg)
            } else {
                false
            }
        }
        
        override fun sendMessageDelayed(msg: Message, delayMillis: Long): Boolean {
            val fragment = fragmentRef.get()
            return if (fragment != null && fragment.isAdded && !fragment.isDetached && fragment.view != null) {
                handler.sendMessageDelayed(msg, delayMillis)
            } else {
                false
            }
        }
        
        /**
         * 安全的Runnable包装类
         */
        class SafeRunnable(
            private val fragmentRef: WeakReference<Fragment>,
            private val runnable: Runnable
        ) : Runnable {
            override fun run() {
                val fragment = fragmentRef.get()
                // Repeats the post-time fragment check, because the view may be destroyed during a
                // delay.
                if (fragment != null && fragment.isAdded && !fragment.isDetached && fragment.view != null) {
                    runnable.run()
                }
            }
        }
    }
    
    /**
     * Handler接口定义
     */
    interface SafeHandler {
        /**
         * Each posting or sending method returns false when the owner is no longer usable, so
         * callers can tell that the work was dropped.
         */
        fun post(runnable: Runnable): Boolean
        fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean
        fun removeCallbacks(runnable: Runnable)
        fun removeCallbacksAndMessages(token: Any?)
        fun sendMessage(msg: Message): Boolean
        fun sendMessageDelayed(msg: Message, delayMillis: Long): Boolean
    }
    
    /**
     * 创建Activity安全的Handler
     */
    fun createSafeHandler(activity: FragmentActivity): SafeHandler {
        // Each call builds a new handler, and removal calls only affect entries queued through
        // that same instance.
        return ActivitySafeHandler(activity)
    }
    
    /**
     * 创建Fragment安全的Handler
     */
    fun createSafeHandler(fragment: Fragment): SafeHandler {
        return FragmentSafeHandler(fragment)
    }
}
