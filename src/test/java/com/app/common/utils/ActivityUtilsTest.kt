/*
 * Opens three real app screens and checks that ActivityUtils.finishAllActivity finishes each of
 * them. It also checks that none of them stays registered afterwards.
 */
package com.app.common.utils

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.common.AppStatusManager
import io.token.talk.mine.setting.AboutUsActivity
import io.token.talk.wallet.activity.CreateWalletGuideActivity
import io.token.talk.wallet.activity.ImportWalletActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Clearing the screens (as the start and the main screen do) finishes every one of them. */
@RunWith(AndroidJUnit4::class)
class ActivityUtilsTest {
    @Test
    fun finishingAllClosesEveryOpenScreen() {
        // The app status is set to 1 before any screen is built, as AppFlows.signIn also does
        // before opening screens.
        AppStatusManager.getInstance().setAppStatus(1)
        val screens = listOf(CreateWalletGuideActivity::class.java, ImportWalletActivity::class.java, AboutUsActivity::class.java)
            .map { Robolectric.buildActivity(it).setup().get() }
        // All three are checked as still open first, so the final assertion shows the effect of
        // the call.
        assertFalse(screens.any { it.isFinishing })
        ActivityUtils.get().finishAllActivity()
        assertTrue(screens.all { it.isFinishing })
        // has looks screens up by class name, so the registry no longer lists any of the three.
        assertFalse(screens.any { ActivityUtils.get().has(it.javaClass.name) })
    }
}
