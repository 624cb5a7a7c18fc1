/*
 * Checks that a countdown whose finish callback calls start() again runs a second time. It checks
 * this for TimerCountdownFinish and for TimerCountdownFinishLifecycle, which also takes a
 * LifecycleOwner. ShadowLooper advances the main looper 1000 ms per step, so each step covers one
 * full countdown.
 */
package io.token.talk.base.business.timer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class TimerCountdownFinishTest {
    @Test
    fun aTimerRestartedFromItsFinishRunsAndFiresAgain() {
        var fired = 0
        lateinit var timer: TimerCountdownFinish
        // lateinit lets the callback refer to the timer it is passed to. Only the first finish
        // restarts it, so fired stops at 2.
        timer = TimerCountdownFinish("repeat", 1000) { if (++fired == 1) timer.start() }
        timer.start()
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        // The timer is running after the first 1000 ms, so the start() called inside the callback
        // took effect.
        assertTrue(timer.isRunning())
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(2, fired)

        // A bare LifecycleOwner whose registry is never moved past its initial state.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        var firedWithOwner = 0
        lateinit var ownedTimer: TimerCountdownFinishLifecycle
        ownedTimer = TimerCountdownFinishLifecycle("repeat", owner, 1000) { if (++firedWithOwner == 1) ownedTimer.start() }
        ownedTimer.start()
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertTrue(ownedTimer.isRunning())
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(2, firedWithOwner)
    }
}
