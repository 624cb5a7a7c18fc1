package io.token.talk.wallet.dialog

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.mine.Screens
import io.token.talk.wallet.R
import io.token.talk.wallet.activity.TransactionHistoryActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The chain picked from the transaction history's title bar replaces the listed history with that chain's. */
@RunWith(AndroidJUnit4::class)
class ChoiceChainDialogFragmentTest {
    @Test
    fun pickingSolanaShowsTheSolanaHistory() {
        AppFlows.signIn()
        RouterWallet.transactionHistoryActivity()
        val history = AppFlows.opened() as TransactionHistoryActivity
        // A new wallet's history: the faucet's ETH on Ethereum, where the screen starts.
        assertTrue(AppHost.runUntil { Screens.texts(history).contains("+10 ETH") })
        assertFalse(Screens.texts(history).contains("+10 SOL"))

        var logo: View = history.findViewById(R.id.rivLogo)
        while (!logo.hasOnClickListeners()) logo = logo.parent as View
        logo.performClick()
        assertTrue(AppHost.runUntil { Screens.texts(history).containsAll(listOf("Ethereum", "Solana")) })
        Screens.tap(history, "Solana")

        assertTrue(AppHost.runUntil { Screens.texts(history).contains("+10 SOL") })
        assertFalse(Screens.texts(history).contains("+10 ETH"))
    }
}
