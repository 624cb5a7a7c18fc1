/*
 * The same restartable CountDownTimer wrapper as the plain interval timer, tied to a
 * LifecycleOwner. When the owner is destroyed, the countdown is cancelled and no further tick or
 * finish callbacks run.
 */
package io.token.talk.base.business.timer

import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class TimerCountdownIntervalLifecycle(
    private val lifecycleOwner: LifecycleOwner,
    private val totalTimeMillis: Long = Long.MAX_VALUE,
    private val intervalMillis: Long,
    private val onTimeTick: (timeInToken: Long) -> Unit,
    private val onTimeFinish: () -> Unit
) : DefaultLifecycleObserver {

    private var timer: CountDownTimer? = null
    private var isRunning = false

    init {
        // Observes from construction, so destroy stops a countdown even when start is called
        // later.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun start() {

        stop()

        isRunning = true

        timer = object : CountDownTimer(
            totalTimeMillis, 
            intervalMillis
        ) {
            override fun onTick(millisUntilFinished: Long) {
                onTimeTick(millisUntilFinished)
            }

            override fun onFinish() {
                isRunning = false
                onTimeFinish()
            }
        }.apply {
            start()
        }
    }

    fun stop() {
        // Cancelling a CountDownTimer does not call its onFinish, so onTimeFinish runs only when a
        // countdown completes.
        isRunning = false
        timer?.cancel()
        timer = null
    }

    fun isRunning(): Boolean {
        return isRunning
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stop()
    }
}
