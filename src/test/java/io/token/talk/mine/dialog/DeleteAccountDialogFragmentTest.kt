/*
 * Tests deleting the signed-in wallet from Account information while a second wallet exists. The
 * app should restart through the splash and main screens, with the other wallet left as the
 * cached, stored and selected one. The companion deleteCurrent drives the shared path: open
 * Account information, tap logout, confirm the delete dialog and type the pay password. It returns
 * the class names of the screens started next, so DeleteLastAccountTest can reuse it.
 */
package io.token.talk.mine.dialog

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.wallet.WalletHelper
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class DeleteAccountDialogFragmentTest {
    @Test
    fun loggingOutDeletesTheWalletAfterThePayPasswordAndRestartsOnTheNext() {
        val other = WalletHelper.createWallet()
        // The extra wallet is stored before signIn, so one wallet remains for the app to select
        // after the delete.
        WalletRepository.get().insert(other) {}
        val current = AppFlows.signIn()

        assertEquals(listOf("DeepLinkActivity", "MainActivity"), deleteCurrent())   // splash, then main
        assertEquals(other.address, AppCacheManager.get().getWallet()!!.address)
        assertEquals(listOf(other.address), WalletRepository.get().getAll().map { it.address })
        assertEquals(other.address, WalletRepository.get().getSelectWallet()!!.address)
    }

    companion object {
        /** Account information's Delete account, confirmed with the pay password; returns the screens the app restarts through. */
        fun deleteCurrent(): List<String> {
            RouterMine.accountInformationActivity()
            val info = AppFlows.opened()
            AppFlows.click(info, R.id.tvLogout)
            // The short run lets the delete dialog appear before its title is read; the same run
            // after the confirm lets the password dialog open.
            AppHost.run(Duration.ofMillis(300))
            assertTrue(Screens.texts(info).contains(info.getString(R.string.delete_account_title)))
            Screens.inDialog<View>(R.id.btnConfirm).performClick()
            AppHost.run(Duration.ofMillis(300))
            Screens.inDialog<EditText>(io.token.talk.base.module.R.id.setPwd).setText(AppFlows.PAY_PASSWORD)
            // Nothing is clicked after the password is typed, so entering it is expected to set
            // off the delete and the restart whose screens are returned.
            return AppFlows.next().map { it.javaClass.simpleName }
        }
    }
}
