package io.token.talk.wallet

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.wallet.activity.TransactionHistoryActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp") // tall enough to show every row
class TransactionHistoryScreenTest {
    @Test
    fun historyShowsATransferAnotherWalletSentMe() {
        val api = AppHost.standIns.api
        val ledger = api.ledger
        val bobKey = Keys.createEcKeyPair()
        val bob = api.signIn(bobKey).getString("evm_address")
        val wallet = AppFlows.signIn()

        // Bob's wallet sends 0.75 ETH to me through the chain node.
        val gwei = BigInteger.TEN.pow(9)
        // Builds an EIP-1559 transfer on chain 1 with nonce 0. The value is 10^18 × 3 / 4 = 7.5 ×
        // 10^17 wei, which is 0.75 ETH. The max priority fee is 1 gwei and the max fee 3 gwei.
        val tx = RawTransaction.createEtherTransaction(1, BigInteger.ZERO, BigInteger.valueOf(21000), wallet.address,
            BigInteger.TEN.pow(18) * BigInteger.valueOf(3) / BigInteger.valueOf(4), gwei, gwei * BigInteger.valueOf(3))
        val hex = Numeric.toHexString(TransactionEncoder.signMessage(tx, 1L, Credentials.create(bobKey)))
        // Sends the raw transaction with the current time while holding the store's monitor.
        synchronized(api.store) { ledger.sendRaw(hex, System.currentTimeMillis()) }

        RouterWallet.transactionHistoryActivity()
        val history = AppFlows.opened() as TransactionHistoryActivity
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(history).any { it.contains("0.75") } })
        val texts = AppHost.visibleTexts(history)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(ledger.txs.last().time))
        // The row reads in order: the day of the ledger's last transaction, the direction, Bob's
        // address cut to its first and last 8 characters, and the signed amount.
        val received = listOf(day, "Receive", "From ${bob.take(8)}...${bob.takeLast(8)}", "+0.75 ETH")
        assertTrue("$received in $texts", Collections.indexOfSubList(texts, received) >= 0)
        // The faucet row shows its sender cut the same way.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, listOf("Faucet", "From 0x000000...00000000", "+10 ETH")) >= 0)
    }
}
