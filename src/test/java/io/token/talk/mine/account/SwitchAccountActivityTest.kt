/*
 * Stores a second local wallet and then signs in, opens the account switcher and checks that both
 * addresses are listed. It taps the other wallet's row and checks that the app restarts through
 * DeepLinkActivity into MainActivity, with that wallet both cached and selected in the repository.
 */
package io.token.talk.mine.account

import androidx.recyclerview.widget.RecyclerView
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
class SwitchAccountActivityTest {
    @Test
    fun listsTheLocalWalletsAndRestartsIntoTheOneChosen() {
        val other = WalletHelper.createWallet()
        WalletRepository.get().insert(other) {}
        // The wallet inserted before sign-in is the one to switch to; the signed-in wallet is the
        // one in use.
        val current = AppFlows.signIn()

        RouterMine.switchAccountActivity()
        val screen = AppFlows.opened()
        val texts = Screens.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf(current.address, other.address)))

        val list = screen.findViewById<RecyclerView>(R.id.listRv)
        // Only adapter positions 0 and 1 are searched, matching the two wallets set up here; which
        // of them holds the other wallet is not assumed.
        val row = (0 until 2).first { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(R.id.tvAddress).text == other.address }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // The 400 ms run lets the restart go through before the started screens are read.
        AppHost.run(Duration.ofMillis(400))
        assertEquals(listOf("DeepLinkActivity", "MainActivity"), AppFlows.next().map { it.javaClass.simpleName })   // splash, then main
        assertEquals(other.address, AppCacheManager.get().getWallet()!!.address)
        assertEquals(other.address, WalletRepository.get().getSelectWallet()!!.address)
    }
}
