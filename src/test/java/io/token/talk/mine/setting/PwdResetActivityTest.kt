/*
 * Opens the reset screen from payment security and fills in a mnemonic and a new password twice.
 * The first phrase is expected to fail verification, giving a toast and leaving the old pay
 * password in place. After the selected wallet's own mnemonic is typed, submit should store the
 * new password and finish the screen.
 */
package io.token.talk.mine.setting

import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.AppFlows
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.im.Taps
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PwdResetActivityTest {
    @Test
    fun theWalletsMnemonicResetsThePayPassword() {
        AppFlows.signIn()
        RouterMine.paymentSecurityActivity()
        AppFlows.click(AppFlows.opened(), R.id.rlResetPwd)
        val reset = AppFlows.opened() as PwdResetActivity
        // Local helper that sets the text of a field on the reset screen by its view id.
        fun type(id: Int, text: String) = reset.findViewById<EditText>(id).setText(text)

        type(R.id.etMnemonic, "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about")
        type(R.id.etNewPwd, "864200")
        type(R.id.etNewAgainPwd, "864200")
        AppFlows.click(reset, R.id.btnSubmit)
        assertEquals(reset.getString(R.string.mnemonic_verification_failed), Screens.lastToast())
        // The failed attempt must leave the password unchanged, not half-applied.
        assertTrue(SpTokenTalkUtils.isPayPassword(AppFlows.PAY_PASSWORD))

        // The wait separates the second submit from the first.
        Taps.waitBeforeTappingAgain()
        // The password fields keep their text from the first attempt, so only the mnemonic changes
        // here.
        type(R.id.etMnemonic, WalletRepository.get().getSelectWallet()!!.mnemonic!!)
        AppFlows.click(reset, R.id.btnSubmit)
        assertTrue(SpTokenTalkUtils.isPayPassword("864200"))
        assertTrue(reset.isFinishing)
    }
}
