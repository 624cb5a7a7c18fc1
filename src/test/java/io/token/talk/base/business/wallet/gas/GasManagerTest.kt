/*
 * Exercises GasManager against the api server and node held by AppHost. queryGas fetches suggested
 * fees for a chain, converts them from gwei to wei, caches them in GasRepository and falls back to
 * that cache when the request fails. calculateGasEstimate asks the node for an estimate and
 * reports either a gas amount or the node's error text. convertToGasLimit turns an EthEstimateGas
 * response into a limit from the chain id, the estimate and an optional fallback limit. The test
 * signs in and waits for chain 1 to be stored, since one limit comes from that chain's
 * min_gas_fee.
 */
package io.token.talk.base.business.wallet.gas

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.network.entity.wallet.SuggestedGasFees
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.repository.GasRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.wallet.TransactionFunUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.web3j.protocol.core.Response
import org.web3j.protocol.core.methods.response.EthEstimateGas
import org.web3j.utils.Numeric
import standin.api.ApiServer
import java.math.BigInteger

@RunWith(AndroidJUnit4::class)
class GasManagerTest {
    private val gas = GasManager.get()

    /**
     * Returns the fees or the failure code, whichever callback runs.
     */
    private fun fees(chainId: Long): Any {
        var result: Any? = null
        gas.queryGas(chainId, { result = it }, { code, _ -> result = code })
        assertTrue(AppHost.runUntil { result != null })
        return result!!
    }

    /**
     * Estimates on chain 1 with gas prices of 1 and 3 gwei. Both the success and the error
     * callback set done, so the wait ends either way. The last callback is left empty.
     */
    private fun estimate(from: String, to: String, wei: BigInteger, data: String = ""): Any? {
        var result: Any? = null
        var done = false
        gas.calculateGasEstimate(1, from, to, wei, data, BigInteger.TEN.pow(9), BigInteger.TEN.pow(9) * BigInteger.valueOf(3),
            { result = it; done = true }, { result = it; done = true }, {})
        assertTrue(AppHost.runUntil { done })
        return result
    }

    /**
     * Builds a node response by hand: amountUsed as a 0x hex quantity, or no result when null. It
     * always has an error object with errorCode, even when that code is 0.
     */
    private fun estimated(amountUsed: Long?, errorCode: Int = 0) = EthEstimateGas().apply {
        result = amountUsed?.let { Numeric.toHexStringWithPrefix(BigInteger.valueOf(it)) }
        error = Response.Error(errorCode, "")
    }

    @Test
    fun feesComeInWeiFallBackToTheCacheAndLimitsGetHeadroom() {
        val wallet = AppFlows.signIn()
        assertTrue(AppHost.runUntil { ChainsRepository.get().getChainById(1) != null })

        // The server's fees are in gwei (base 1, tips 0.5 / 1 / 2); the app keeps them in wei.
        val served = fees(1) as SuggestedGasFees
        // Each max fee is twice the base plus the tip: 2 × 1 + 1 = 3 gwei for medium, 2.5 for low
        // and 4 for high, all shown in wei.
        assertEquals("3000000000", served.medium?.suggestedMaxFeePerGas)
        assertEquals("1000000000", served.medium?.suggestedMaxPriorityFeePerGas)
        assertEquals("2500000000", served.low?.suggestedMaxFeePerGas)
        assertEquals("4000000000", served.high?.suggestedMaxFeePerGas)
        // The current gas price is medium's max fee from the last query.
        assertEquals(BigInteger("3000000000"), gas.getCurrentGasPrice())
        // The query also cached the fees for chain 1, which the fallback below relies on.
        assertEquals("4000000000", GasRepository.get().getGas(1)?.high?.suggestedMaxFeePerGas)
        assertEquals(400, fees(501)) // no fee market and nothing cached

        // A failed request serves the fees cached for the chain.
        val gone = ApiServer().start().let { server -> server.apiBaseUrl().also { server.stop() } }
        SpTokenTalkUtils.setApiHost(gone)
        assertEquals("3000000000", (fees(1) as SuggestedGasFees).medium?.suggestedMaxFeePerGas)
        AppHost.connect()

        // Estimates from the node: a plain transfer uses 21000 as it is, a token transfer gets 20% more.
        val to = "0x9858EfFD232B4033E47d90003D41EC34EcaEda94"
        assertEquals(BigInteger.valueOf(21000), estimate(wallet.address, to, BigInteger.TEN.pow(18)))
        val ledger = AppHost.standIns.api.ledger
        val data = Numeric.toHexString(TransactionFunUtils.createTokenTransferData(to, BigInteger.valueOf(5_000_000)))
        // The expected token-transfer gas is 21000 base plus 30000 for the call, plus 4 per zero
        // byte and 16 per other byte of call data. The estimate is that total times 6/5.
        val tokenGas = 21000L + 30000L + Numeric.hexStringToByteArray(data).sumOf { if (it.toInt() == 0) 4L else 16L }
        assertEquals(BigInteger.valueOf(tokenGas * 6 / 5), estimate(wallet.address, ledger.usdx.address, BigInteger.ZERO, data))
        // Sending 100 ether returns the node's error text instead of an amount.
        assertEquals("insufficient funds for transfer", estimate(wallet.address, to, BigInteger.TEN.pow(20)))

        // What an estimate becomes as a gas limit.
        assertEquals(BigInteger.valueOf(100000), gas.convertToGasLimit(137, estimated(50000), null))
        // On chain 1 an estimate of 0 becomes 432000 with no fallback, and the fallback 90000 when
        // one is given.
        assertEquals(BigInteger.valueOf(432000), gas.convertToGasLimit(1, estimated(0), null))
        assertEquals(BigInteger.valueOf(90000), gas.convertToGasLimit(1, estimated(0), BigInteger.valueOf(90000)))
        // For error -32000 with no result, the fallback is used when given. Otherwise chain 1's
        // min_gas_fee is used, and chain 56 gets null.
        assertEquals(BigInteger.valueOf(30000), gas.convertToGasLimit(1, estimated(null, -32000), BigInteger.valueOf(30000)))
        assertEquals(BigInteger.valueOf(21000), gas.convertToGasLimit(1, estimated(null, -32000), null)) // chain's min_gas_fee
        assertNull(gas.convertToGasLimit(56, estimated(null, -32000), null))
        // Error -32602 gives zero even when a fallback is given.
        assertEquals(BigInteger.ZERO, gas.convertToGasLimit(1, estimated(null, -32602), BigInteger.valueOf(30000)))
    }
}
