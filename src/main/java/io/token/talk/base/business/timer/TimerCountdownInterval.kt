/*
 * Wraps Android's CountDownTimer so the caller gets onTimeTick with the remaining milliseconds at
 * each interval and onTimeFinish at the end. start always discards any earlier countdown and
 * restarts from the full total.
 */
package io.token.talk.base.business.timer

import android.os.CountDownTimer

class TimerCountdownInterval(
    private val totalTimeMillis: Long = Long.MAX_VALUE,
    private val intervalMillis: Long,
    private val onTimeTick: (timeInToken: Long) -> Unit,
    private val onTimeFinish: () -> Unit
) {

    private var timer: CountDownTimer? = null
    private var isRunning = false

    fun start() {

        stop()

        isRunning = true

        // With totalTimeMillis 5000 and intervalMillis 1000, onTimeTick gets remaining times near
        // 5000, 4000 and so on, then onTimeFinish runs. The Long.MAX_VALUE default keeps ticking
        // until stop.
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
        isRunning = false
        timer?.cancel()
        timer = null
    }

    fun isRunning(): Boolean {
        return isRunning
    }
}
