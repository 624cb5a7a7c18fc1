package io.token.talk

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.wallet.activity.CreateWalletGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    @Test
    fun freshInstallReachesTheWalletGuide() {
        val screens = AppHost.follow(AppHost.launch())
        assertEquals(listOf("StartActivity", "CreateWalletGuideActivity"), screens.map { it.javaClass.simpleName })
        assertTrue(screens.last() is CreateWalletGuideActivity)
    }
}
