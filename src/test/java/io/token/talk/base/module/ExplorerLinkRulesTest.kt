/*
 * Checks the URLs that TokenTalkCenter.getWeb3TransferHash builds on chains 1 and 501. A non-empty
 * hash gives a tx link, and otherwise a token address gives an address link. The chain's
 * main-token constant, or no token at all, falls back to the current wallet's own address, and
 * chain 501 uses solAddress. The chains are loaded and a wallet is inserted before any call.
 */
package io.token.talk.base.module

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.base.business.ChainsConstant
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.wallet.WalletHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** TokenTalkCenter's block-explorer links, on the chains the server lists (ChainsConstant tells Solana and main tokens). */
@RunWith(AndroidJUnit4::class)
class ExplorerLinkRulesTest {
    @Test
    fun linksNameTheTransactionTheTokenOrTheWalletsOwnAddressOnItsChain() {
        AppHost.connect()
        AppConfigManager.get().initChains()
        // The test waits until both chains listed by the server are stored locally.
        assertTrue(AppHost.runUntil { ChainsRepository.get().getChains()?.size == 2 })
        WalletRepository.get().insert(WalletHelper.createWallet()) {}
        // The inserted wallet is the current one, so its addresses are what the fallback links
        // must show.
        val wallet = AppCacheManager.get().getWallet()!!
        val evm = AppHost.standIns.api.root() + "explorer/1/"
        val sol = AppHost.standIns.api.root() + "explorer/501/"
        val token = "0x" + "ab".repeat(20)

        assertEquals(evm + "tx/0xfeed", TokenTalkCenter.getWeb3TransferHash(1, "0xfeed", token))
        // An empty hash falls through to the token's address page.
        assertEquals(evm + "address/" + token, TokenTalkCenter.getWeb3TransferHash(1, "", token))
        // The main-token constant is matched regardless of case and gives the wallet's own
        // address.
        assertEquals(evm + "address/" + wallet.address, TokenTalkCenter.getWeb3TransferHash(1, "", ChainsConstant.MAIN_ADDRESS.uppercase()))
        // A null hash and a null token behave like the empty case.
        assertEquals(evm + "address/" + wallet.address, TokenTalkCenter.getWeb3TransferHash(1, null, null))
        assertEquals(sol + "address/" + wallet.solAddress, TokenTalkCenter.getWeb3TransferHash(501, "", ChainsConstant.SOLANA_ADDRESS))
        // The token argument may be left out when a hash is given.
        assertEquals(sol + "tx/5sig", TokenTalkCenter.getWeb3TransferHash(501, "5sig"))
    }
}
