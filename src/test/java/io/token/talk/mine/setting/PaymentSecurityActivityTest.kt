/*
 * Opens payment security and checks that the update row opens the password-change screen and the
 * reset row opens the password-reset screen.
 */
package io.token.talk.mine.setting

import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PaymentSecurityActivityTest {
    @Test
    fun theRowsOpenPasswordChangeAndReset() {
        AppFlows.signIn()
        RouterMine.paymentSecurityActivity()
        val payment = AppFlows.opened()
        AppFlows.click(payment, R.id.rlUpdatePwd)
        assertEquals("PwdUpdateActivity", AppFlows.opened().javaClass.simpleName)
        // Both clicks go to the same payment screen, so it must still respond after the first
        // screen has opened over it.
        AppFlows.click(payment, R.id.rlResetPwd)
        assertEquals("PwdResetActivity", AppFlows.opened().javaClass.simpleName)
    }
}
