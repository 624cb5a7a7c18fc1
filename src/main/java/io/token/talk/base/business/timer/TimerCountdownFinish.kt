/*
 * Runs a one-shot callback on the main thread after a delay, keeping at most one registered timer
 * per tag in a map shared by all instances. Starting a tag replaces and stops its previous holder.
 * stop and the companion's cancel calls drop the posted callback and free the tag.
 */
package io.token.talk.base.business.timer

import android.os.Handler
import android.os.Looper

class TimerCountdownFinish (
    private val tag: String,
    private val durationMillis: Long,
    private val onFinish: () -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    private var isRunning = false

    private val runnable = Runnable {
        // A timer that lost its tag to a newer start does nothing, even if its post was never
        // removed.
        if (isRunning && this == activeTimers[tag]) {
            isRunning = false
            // The tag is freed before onFinish, so a restart from onFinish keeps its registration.
            synchronized(TimerCountdownFinish) {
                if (this == activeTimers[tag]) {
                    activeTimers.remove(tag)
                }
            }
            onFinish()
        }
    }

    fun start() {
        // Clears any earlier post of this instance, so calling start twice restarts the full
        // duration rather than firing twice.
        stop()

        isRunning = true
        synchronized(TimerCountdownFinish) {
            activeTimers[tag]?.also {
                it.stop()
            }
            activeTimers[tag] = this
        }

        handler.postDelayed(runnable, durationMillis)
    }

    fun stop() {
        if (!isRunning) return

        isRunning = false
        handler.removeCallbacks(runnable)

        synchronized(TimerCountdownFinish) {
            if (this == activeTimers[tag]) {
                activeTimers.remove(tag)
            }
        }
    }

    fun isRunning(): Boolean {
        return isRunning && this == activeTimers[tag]
    }


    companion object {
        private val activeTimers = mutableMapOf<String, TimerCountdownFinish>()

        private const val DEFAULT_TAG = "default_timer_tag"

        fun cancel(tag: String) {
            synchronized(TimerCountdownFinish) {
                activeTimers[tag]?.also {
                    it.stop()
                }
                activeTimers.remove(tag)
            }
        }

        fun cancelAll() {
            synchronized(TimerCountdownFinish) {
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
