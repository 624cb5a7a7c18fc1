/*
 * Follows a fresh launch and checks that StartActivity hands over to CreateWalletGuideActivity,
 * and that it does so in under 5 s. It also checks that the start fetched the system config and
 * the chain list from the API server under AppHost.standIns.
 */
package io.token.talk

import android.os.SystemClock
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.wallet.activity.CreateWalletGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    @Test
    fun freshInstallReachesTheWalletGuide() {
        // Uptime is the clock Robolectric advances, so elapsed times are measured against it.
        val launched = SystemClock.uptimeMillis()
        var shownAt = 0L
        // The callback records how long after launch the last screen came up.
        val screens = AppHost.follow(AppHost.launch()) { shownAt = SystemClock.uptimeMillis() - launched }
        assertEquals(listOf("StartActivity", "CreateWalletGuideActivity"), screens.map { it.javaClass.simpleName })
        assertTrue(screens.last() is CreateWalletGuideActivity)
        // startInit's jump, 1 s after the splash screen exits, not the 5 s timeout's.
        assertTrue("guide after $shownAt ms", shownAt < 5000)
        // The config and chain writes may finish after the guide shows, so the test waits for
        // them. The checks are the support code and the names of chains 1 and 501.
        assertTrue(AppHost.runUntil {
            TokenTalkUtils.getSystemConfig()?.customer == AppHost.standIns.api.store.supportCode &&
                ChainsRepository.get().getChainById(1)?.name == "Ethereum" && ChainsRepository.get().getChainById(501)?.name == "Solana"
        })
    }
}
