/*
 * Opens the password-change screen from payment security. A wrong old password must give the
 * verification-failed toast, keep the current pay password and leave the screen open. With the
 * right old password, the new one is accepted and the old one stops matching. The stored value
 * must not contain the new password in plain form, and the screen finishes.
 */
package io.token.talk.mine.setting

import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.im.Taps
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PwdUpdateActivityTest {
    @Test
    fun theOldPasswordMustMatchBeforeTheNewOneIsStored() {
        AppFlows.signIn()
        RouterMine.paymentSecurityActivity()
        AppFlows.click(AppFlows.opened(), R.id.rlUpdatePwd)
        val update = AppFlows.opened() as PwdUpdateActivity
        fun type(id: Int, text: String) = update.findViewById<EditText>(id).setText(text)

        // The test expects this old password to differ from AppFlows.PAY_PASSWORD, so this attempt
        // fails.
        type(R.id.etOldPwd, "000000")
        type(R.id.etNewPwd, "246810")
        type(R.id.etNewAgainPwd, "246810")
        AppFlows.click(update, R.id.btnSubmit)
        assertEquals(update.getString(R.string.old_password_verification_failed), Screens.lastToast())
        assertTrue(SpTokenTalkUtils.isPayPassword(AppFlows.PAY_PASSWORD))
        assertFalse(update.isFinishing)

        Taps.waitBeforeTappingAgain()
        // The new password fields still hold their text from the first attempt; only the old
        // password is retyped.
        type(R.id.etOldPwd, AppFlows.PAY_PASSWORD)
        AppFlows.click(update, R.id.btnSubmit)
        assertTrue(SpTokenTalkUtils.isPayPassword("246810"))
        assertFalse(SpTokenTalkUtils.isPayPassword(AppFlows.PAY_PASSWORD))
        // payPassword() returns the stored form, and this check shows only that the plain digits
        // are not a substring of it.
        assertFalse(SpTokenTalkUtils.payPassword().contains("246810"))
        assertTrue(update.isFinishing)
    }
}
