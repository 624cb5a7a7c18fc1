/*
 * Sends a signed EIP-1559 transfer on chain 1 through TransactionManager and checks it against the
 * ledger the api server keeps. The raw hex decodes to the right sender, chain and recipient, its
 * hash is the ledger's last transaction, and the recipient's balance and the sender's nonce
 * change. A second transfer larger than the balance comes back through the error callback with the
 * node's message and leaves the balance unchanged.
 */
package io.token.talk.base.business.wallet.transaction

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.wallet.WalletHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.crypto.transaction.type.Transaction1559
import java.math.BigInteger

@RunWith(AndroidJUnit4::class)
class TransactionManagerTest {
    private val gwei = BigInteger.TEN.pow(9)

    private fun transfer(from: String, to: String, wei: BigInteger): Any {
        // Gas limit 21000 and data "0x". The 3 gwei max fee and the 1 gwei max priority fee are
        // set after construction.
        val tx = Web3Transaction(Address(to), Address(from), wei, null, BigInteger.valueOf(21000), 0, "0x", 7L)
        tx.maxFeePerGas = gwei * BigInteger.valueOf(3)
        tx.maxPriorityFeePerGas = gwei
        var result: Any? = null
        // Success yields the hash paired with the signed hex, failure yields the error, and result
        // holds whichever arrives.
        TransactionManager.get().sendTransaction(1, from, tx, { hash, hex -> result = hash to hex }, { _, error -> result = error })
        assertTrue(AppHost.runUntil { result != null })
        return result!!
    }

    @Test
    fun aSignedTransferRecoversToTheSenderAndMovesTheBalance() {
        val wallet = AppFlows.signIn()
        assertTrue(AppHost.runUntil { ChainsRepository.get().getChainById(1) != null })
        val ledger = AppHost.standIns.api.ledger
        val to = WalletHelper.createWallet().address
        // A quarter ether is 10^18 / 4 = 250000000000000000 wei.
        val quarter = BigInteger.TEN.pow(18) / BigInteger.valueOf(4)

        val (hash, hex) = transfer(wallet.address, to, quarter) as Pair<*, *>
        val signed = TransactionDecoder.decode(hex as String) as SignedRawTransaction
        assertEquals(wallet.address.lowercase(), signed.from.lowercase())
        assertEquals(1L, (signed.transaction as Transaction1559).chainId)
        assertEquals(to.lowercase(), signed.to.lowercase())
        assertEquals(hash, ledger.txs.last().hash)
        assertEquals(quarter, ledger.evmBalance(ledger.eth, to))
        // The sender's nonce is 1 after its first transaction.
        assertEquals(1L, ledger.nonce(wallet.address))

        // More than the wallet holds: the node's refusal comes back as the failure.
        val refused = transfer(wallet.address, to, BigInteger.TEN.pow(20)) as Throwable
        assertTrue(refused.message, refused.message!!.contains("insufficient funds"))
        assertEquals(quarter, ledger.evmBalance(ledger.eth, to))
    }
}
