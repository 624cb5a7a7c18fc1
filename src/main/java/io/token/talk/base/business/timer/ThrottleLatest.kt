package io.token.talk.base.business.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A Throttle class that emits the latest value at most once per specified interval.
 *
 * This class takes an interval duration, a CoroutineScope to run tasks in, and a callback
 * function to be called on each emission. It allows you to throttle the rate of emission to
 * the specified interval and ensures that the latest value is emitted.
 *
 * @param intervalMs The interval duration in milliseconds.
 * @param scope The CoroutineScope in which emission tasks will run.
 * @param onEmit The callback function to be invoked on each emission.
 */
class ThrottleLatest<T>(
    private val intervalMs: Long,
    private val scope: CoroutineScope,
    private val onEmit: (T) -> Unit
) {
    /**
     * null doubles as "nothing pending", so a null submitted value is never emitted and ends the
     * loop.
     */
    private var latestValue: T? = null
    private var isRunning = false

    fun submit(value: T) {
        latestValue = value

        // A running loop will pick up latestValue, so only the first submit starts one.
        if (isRunning) return
        isRunning = true

        scope.launch {
            // The first value goes out at once, then waits intervalMs; values submitted during the
            // wait collapse to the last one. The loop ends after an interval with nothing new.
            while (latestValue != null) {
                val toEmit = latestValue
                latestValue = null
                toEmit?.let { onEmit(it) }
                delay(intervalMs)
            }
            isRunning = false
        }
    }

}
