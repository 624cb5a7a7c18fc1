/*
 * A one-shot main-thread countdown like the plain tag-based timer, but it observes a
 * LifecycleOwner and stops itself when that owner is destroyed. Unlike the plain version, a start
 * on a tag whose holder is still counting is ignored, so the first running timer keeps the tag.
 */
package io.token.talk.base.business.timer

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class TimerCountdownFinishLifecycle (
    private val tag: String,
    private val lifecycleOwner: LifecycleOwner,
    private val durationMillis: Long,
    private val onFinish: () -> Unit
): DefaultLifecycleObserver {

    private val handler = Handler(Looper.getMainLooper())
    private var isRunning = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val runnable = Runnable {
        if (isRunning && this == activeTimers[tag]) {
            isRunning = false
            // The tag is freed before onFinish, so a restart from onFinish keeps its registration.
            synchronized(TimerCountdownFinishLifecycle) {
                if (this == activeTimers[tag]) {
                    activeTimers.remove(tag)
                }
            }
            onFinish()
        }
    }

    fun start() {
        synchronized(TimerCountdownFinishLifecycle) {
            // Reads the holder's own flag rather than isRunning(), so a started timer on this tag,
            // including this instance itself, blocks the new start.
            if (activeTimers[tag]?.isRunning == true) return
            activeTimers[tag]?.also {
                it.stop()
            }
            activeTimers[tag] = this
        }

        stop()

        isRunning = true
        handler.postDelayed(runnable, durationMillis)
    }

    fun stop() {
        if (!isRunning) return

        isRunning = false
        handler.removeCallbacks(runnable)

        synchronized(TimerCountdownFinishLifecycle) {
            if (this == activeTimers[tag]) {
                activeTimers.remove(tag)
            }
        }
    }

    fun isRunning(): Boolean {
        return isRunning && this == activeTimers[tag]
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removes any pending post, so onFinish is not called after the owner is destroyed.
        stop()
        lifecycleOwner.lifecycle.removeObserver(this)
    }


    companion object {
        private val activeTimers = mutableMapOf<String, TimerCountdownFinishLifecycle>()

        fun cancel(tag: String) {
            synchronized(TimerCountdownFinishLifecycle) {
                activeTimers[tag]?.also {
                    it.stop()
                }
                activeTimers.remove(tag)
            }
        }

        fun cancelAll() {
            synchronized(TimerCountdownFinishLifecycle) {
                // The values are copied first because each stop removes its own entry from the map
                // being iterated.
                activeTimers.values.toList().onEach {
                    it.stop()
                }
                activeTimers.clear()
            }
        }
    }
}
