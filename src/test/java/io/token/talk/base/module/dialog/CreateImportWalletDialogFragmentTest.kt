package io.token.talk.base.module.dialog

import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration

/** "Add account" on Switch account creates a new wallet after the pay password and restarts the app on it. */
@RunWith(AndroidJUnit4::class)
class CreateImportWalletDialogFragmentTest {
    @Test
    fun aWalletCreatedFromSwitchAccountBecomesTheCurrentOne() {
        val first = AppFlows.signIn()
        RouterMine.switchAccountActivity()
        val screen = AppFlows.opened()

        Screens.tap(screen, "Add account")
        AppHost.run(Duration.ofMillis(300))
        assertTrue(Screens.texts(screen).containsAll(listOf("Add wallet", "Create a new wallet")))
        Screens.tap(screen, "Create a new wallet")
        AppHost.run(Duration.ofMillis(300))
        Screens.inDialog<EditText>(R.id.setPwd).setText(AppFlows.PAY_PASSWORD)

        // The creation's animation ends, then the app restarts: splash, then main, on the new wallet.
        assertEquals(listOf("DeepLinkActivity", "MainActivity"), AppFlows.next().map { it.javaClass.simpleName })
        val wallets = WalletRepository.get().getAll()
        assertEquals(2, wallets.size)
        val added = WalletRepository.get().getSelectWallet()!!
        assertNotEquals(first.address, added.address)
        assertEquals(added.address, AppCacheManager.get().getWallet()!!.address)
    }
}
