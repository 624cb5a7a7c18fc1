package io.token.talk.wallet

import android.widget.EditText
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.im.Taps
import io.token.talk.main.MainActivity
import io.token.talk.wallet.activity.ImportWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class ImportWalletScreenTest {
    private val imported = "0x9858EfFD232B4033E47d90003D41EC34EcaEda94" // of the BIP39 test mnemonic

    /**
     * Reads the latest toast's text from its message view, or from the view itself when that is a
     * TextView, and returns null when there is no toast.
     */
    private fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.let { v ->
        (v.findViewById<TextView>(android.R.id.message) ?: v as? TextView)?.text?.toString()
    }

    @Test
    fun importingAMnemonicRestartsIntoMainSignedInWithThatWallet() {
        val first = AppFlows.signIn()
        RouterWallet.importWalletActivity()
        val screen = AppFlows.opened() as ImportWalletActivity
        val words = screen.findViewById<EditText>(R.id.etMnemonic)

        // Twelve "abandon" words fail the BIP39 checksum.
        words.setText("abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon")
        AppFlows.click(screen, R.id.btnCreate)
        AppHost.run(Duration.ofMillis(300))
        assertEquals("The mnemonic is not valid", lastToast())
        // Only the wallet from signIn may exist after the rejected phrase.
        assertEquals(listOf(first.address), WalletRepository.get().getAll().map { it.address })

        Taps.waitBeforeTappingAgain()
        // The valid phrase is padded with spaces, so the import must accept it after trimming.
        words.setText(" abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about ")
        AppFlows.click(screen, R.id.btnCreate)
        // The wallet animation plays, then the app restarts.
        assertTrue(AppHost.runUntil { shadowOf(AppHost.app).peekNextStartedActivity() != null })
        assertTrue(AppFlows.opened(Duration.ofSeconds(3)) is MainActivity)
        assertTrue(screen.isFinishing)
        assertEquals(imported, AppCacheManager.get().getWallet()?.address)
        assertEquals(imported, WalletRepository.get().getSelectWallet()?.address)
        assertEquals(setOf(first.address, imported), WalletRepository.get().getAll().map { it.address }.toSet())
        assertTrue(AppHost.runUntil { AppHost.standIns.api.store.userByEvm(imported) != null })
    }
}
