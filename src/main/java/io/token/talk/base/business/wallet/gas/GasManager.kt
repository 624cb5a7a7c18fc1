/*
 * Fetches fee suggestions, token prices, nonces and gas estimates for a chain through
 * HttpChainRequest, and turns raw estimates into a gas limit. queryGas converts the three fee
 * tiers from gwei to wei in place, caches them in GasRepository and keeps the medium max fee in
 * the shared price field; when the request fails it falls back to the cached record.
 * calculateGasEstimate runs its calls in order: it fetches the nonce, builds a legacy or EIP-1559
 * Transaction based on the chain's flag, estimates gas, then passes the estimate to
 * convertToGasLimit. All callers share one instance obtained through get().
 */
package io.token.talk.base.business.wallet.gas

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.app.common.utils.ActivityUtils
import io.token.talk.base.business.network.entity.wallet.SuggestedGasFees
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.repository.GasRepository
import io.token.talk.base.business.realm.repository.TokenPriceRepository
import io.token.talk.base.business.realm.table.RmChains
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.business.utils.ExecutorHelper
import java.math.BigDecimal
import java.math.BigInteger
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.protocol.core.methods.response.EthEstimateGas

/**
 * 獲取手續費Manager
 */
class GasManager {
    /**
     * Lazily created singleton. getInstance checks for an instance both outside and inside the
     * class lock, so concurrent first calls build only one instance, and get() is synchronized as
     * well.
     */
    companion object {
        private const val TAG = "GasManager"

        private var mInstance: GasManager? = null

        private fun getInstance(): GasManager {
            if (null == mInstance) {
                synchronized(GasManager::class.java) {
                    if (null == mInstance) {
                        mInstance = GasManager()
                    }
                }
            }
            return mInstance!!
        }

        @Synchronized
        fun get(): GasManager {
            return getInstance()
        }
    }

    /**
     * Holds the medium-tier max fee per gas in wei from the latest queryGas result. It becomes
     * null when that tier or field is absent, and getCurrentGasPrice then reports zero.
     */
    private var price: BigInteger? = BigInteger.ZERO

    fun getCurrentGasPrice(): BigInteger? {
        return price ?: BigInteger.ZERO
    }

    /**
     * Both callbacks run on the main thread via ExecutorHelper. A network failure still ends in
     * onSuccess when a cached record exists for the chain; onFail fires only when neither the
     * network nor the cache has data.
     */
    fun queryGas(
        chainId: Long,
        onSuccess: (data: SuggestedGasFees?) -> Unit = {},
        onFail: (code: Int, error: String) -> Unit = { _, _ -> })
    {
        HttpChainRequest.gas(chainId, { data ->
            ExecutorHelper.getInstance()
                .mainThread()
                .execute {
                    // Each of the six fields is overwritten with its wei string, so the object
                    // stored below and passed to onSuccess holds wei, not the gwei the server
                    // sent. With null data, the safe calls skip every assignment.
                    data?.low?.suggestedMaxFeePerGas =
                        BigDecimalUtils.gWeiToWei(
                            if (data?.low != null && data.low?.suggestedMaxFeePerGas != null)
                                BigDecimal(data.low?.suggestedMaxFeePerGas)
                            else
                                null)
                            .toString()

                    data?.low?.suggestedMaxPriorityFeePerGas =
                        BigDecimalUtils.gWeiToWei(
                            if (data?.low != null && data.low?.suggestedMaxPriorityFeePerGas != null)
                                BigDecimal(data.low?.suggestedMaxPriorityFeePerGas)
                            else
                                null)
                            .toString()

                    data?.high?.suggestedMaxFeePerGas =
                        BigDecimalUtils.gWeiToWei(
                            if (data?.high != null && data.high?.suggestedMaxFeePerGas != null)
                                BigDecimal(data.high?.suggestedMaxFeePerGas)
                            else
                                null)
                            .toString()

                    data?.high?.suggestedMaxPriorityFeePerGas =
                        BigDecimalUtils.gWeiToWei(
                            if (data?.high != null && data.high?.suggestedMaxPriorityFeePerGas != null)
                                BigDecimal(data.high?.suggestedMaxPriorityFeePerGas)
                            else
                                null)
                            .toString()

                    data?.medium?.suggestedMaxFeePerGas =
                        BigDecimalUtils.gWeiToWei(
                            if (data?.medium != null && data.medium?.suggestedMaxFeePerGas != null)
                                BigDecimal(data.medium?.suggestedMaxFeePerGas)
                            else
                                null)
                            .toString()

                    data?.medium?.suggestedMaxPriorityFeePerGas =
                        BigDecimalUtils.gWeiToWei(
                            if (data?.medium != null && data.medium?.suggestedMaxPriorityFeePerGas != null)
                                BigDecimal(data.medium?.suggestedMaxPriorityFeePerGas)
                            else
                                null)
                            .toString()

                    // The conversion must happen before this insert and before the price parse
                    // below, because BigInteger(...) needs an integer string.
                    GasRepository.get().insert(chainId, data)
                    price = if (data?.medium != null && data.medium?.suggestedMaxFeePerGas != null)
                        BigInteger(data.medium?.suggestedMaxFeePerGas)
                    else
                        null

                    onSuccess(data)
                }
        }, { code, error ->
            ExecutorHelper.getInstance()
                .mainThread()
                .execute {
                    // This cached record comes from an earlier success and is already in wei, so
                    // it can be parsed straight into price.
                    val gas = GasRepository.get().getGas(chainId)
                    if (gas != null) {
                        price = if (gas.medium != null && gas.medium?.suggestedMaxFeePerGas != null)
                            BigInteger(gas.medium?.suggestedMaxFeePerGas)
                        else
                            null

                        onSuccess(gas)
                    } else {
                        onFail(code, error)
                    }
                }
        })
    }

    /**
     * 獲取匯率
     */
    fun queryTokenPrice(
        chainId: Long,
        onCall: (price: Double) -> Unit = {})
    {
        // Any cached price is delivered at once, and onCall fires a second time when the network
        // reply arrives, so callers may see two values.
        val data = TokenPriceRepository.get().getToken(chainId, "")
        if (null != data) { onCall(data.price) }

        HttpChainRequest.tokenPrice(chainId, "", { response ->
            ExecutorHelper
                .getInstance()
                .mainThread()
                .execute {
                    TokenPriceRepository.get().insert(chainId, response)
                    // A null response is stored as it is and reported as 0.0.
                    onCall(response?.price ?: 0.0)
                }
        })
    }

    fun calculateGasEstimate(
        chainId: Long,
        address: String,
        toAddress: String?,
        amount: BigInteger,
        data: String,
        maxPriorityFeePerGas: BigInteger,
        maxFeePerGas: BigInteger,
        onSuccess: (gasLimit: BigInteger?) -> Unit,
        onFail: (error: String?) -> Unit,
        onFinish: () -> Unit)
    {
        // The nonce passed here may be null on a reply without a count, or zero when the nonce
        // request failed.
        getLastTransactionNonce(chainId, address) { nonce ->
            val chain: RmChains? = ChainsRepository.get().getChainById(chainId)
            // A chain that is found and marked as not supporting EIP-1559 gets a legacy
            // transaction with no gas price or limit. An unknown chain falls through to the
            // EIP-1559 form with the given fee caps.
            val transaction = if (chain != null && !chain.supported_eip1559)
                Transaction(address, nonce, null, null, toAddress, amount, data)
            else
                Transaction(address, nonce, BigInteger.ZERO, BigInteger.ZERO, toAddress, amount, data,
                    chainId, maxPriorityFeePerGas, maxFeePerGas)

            ethEstimateGas(chainId, transaction, { estimate ->
                // 无接收地址且带 data（部署合约）时直接使用估算结果
                if ((TextUtils.isEmpty(toAddress) || toAddress == "0x0000000000000000000000000000000000000000")
                    && data.isNotEmpty()) {
                    // The contract deployment path skips handleOutOfGasError and converts the
                    // estimate with no fallback limit.
                    onSuccess(convertToGasLimit(chainId, estimate, BigInteger.ZERO))
                } else {
                    handleOutOfGasError(chainId, estimate, address, toAddress, amount,
                        maxPriorityFeePerGas, maxFeePerGas, data, {
                            onSuccess(convertToGasLimit(chainId, estimate, BigInteger.ZERO))
                        }, onFail)
                }
            }, onFail, onFinish)
        }
    }

    /**
     * Requests are tied to the top activity's lifecycleScope, which may be null. An estimate
     * counts as a success only when it carries an error object whose code is 0; otherwise its
     * message, which may be null, goes to onFail.
     */
    fun ethEstimateGas(
        chainId: Long,
        transaction: Transaction,
        onSuccess: (estimate: EthEstimateGas) -> Unit,
        onFail: (error: String?) -> Unit,
        onFinish: () -> Unit = {})
    {
        HttpChainRequest.ethEstimateGas(
            ActivityUtils.get().topActivity()?.lifecycleScope,
            chainId,
            transaction, { gas ->
                if (gas != null && gas.error != null && gas.error.code == 0) {
                    onSuccess(gas)
                } else {
                    onFail(gas?.error?.message)
                }
            }, { _, message -> onFail(message) },
            onFinish)
    }

    private fun handleOutOfGasError(
        chainId: Long,
        estimate: EthEstimateGas,
        address: String,
        toAddress: String?,
        amount: BigInteger,
        maxPriorityFeePerGas: BigInteger,
        maxFeePerGas: BigInteger,
        data: String,
        onSuccess: (estimate: EthEstimateGas) -> Unit,
        onFail: (error: String?) -> Unit)
    {
        // Code 0 means the estimate is usable, so it is passed on unchanged.
        if (estimate.error.code == 0) {
            onSuccess(estimate)
            return
        }

        // 重新获取 nonce 后再估算一次
        getLastTransactionNonce(chainId, address) { nonce ->
            val chain: RmChains? = ChainsRepository.get().getChainById(chainId)
            val transaction = if (chain != null && !chain.supported_eip1559)
                Transaction(address, nonce, null, null, toAddress, amount, data)
            else
                Transaction(address, nonce, null, null, toAddress, amount, data,
                    chainId, maxPriorityFeePerGas, maxFeePerGas)
            // The default onFinish is used here, so this second estimate does not signal
            // completion.
            ethEstimateGas(chainId, transaction, onSuccess, onFail)
        }
    }

    /**
    获取转账时的nonce
     */
    fun getLastTransactionNonce(
        chainId: Long,
        address: String,
        onSuccess: (transactionCount: BigInteger?) -> Unit = {})
    {
        // A failed nonce request yields zero rather than an error, so callers carry on with nonce
        // 0. A successful reply with no count yields null.
        HttpChainRequest.getTransactionNonce(
            ActivityUtils.get().topActivity()?.lifecycleScope,
            chainId,
            address,
            DefaultBlockParameterName.LATEST, { data ->
                onSuccess(data?.transactionCount)
            }, { _, _ -> onSuccess(BigInteger.ZERO) })
    }

    /**
     * 将估算结果转换为 gas limit
     */
    fun convertToGasLimit(chainId: Long, estimate: EthEstimateGas, gasLimit: BigInteger?): BigInteger? {
        // The chain is read only for the -32000 fallback to min_gas_fee.
        val chain: RmChains? = ChainsRepository.get().getChainById(chainId)

        // Error code -32000 returns the caller's nonzero gasLimit, else the chain's min_gas_fee
        // parsed as an integer, else null. Any other nonzero code returns zero.
        if (estimate.error.code != 0) {
            return when (estimate.error.code) {
                -32000 ->
                    when {
                        gasLimit != null && gasLimit != BigInteger.ZERO ->
                            gasLimit
                        chain != null && (chain.min_gas_fee != null) ->
                            BigInteger(chain.min_gas_fee)
                        else -> null
                    }
                else -> BigInteger.ZERO
            }
        }

        val comparison = estimate.amountUsed > BigInteger.ZERO
        if (comparison) {
            val integer = BigInteger.valueOf(estimate.amountUsed.toLong())
            return when {
                // Estimates above 21000 get headroom. For example, 50000 becomes 100000 on chain
                // 137 and 60000 elsewhere (50000*6/5, using integer division). An estimate of
                // 21000 or below is returned unchanged.
                integer.toLong() > 21000L -> {
                    // 链 137 估算翻倍，其余链上浮 20%
                    if (chainId == 137L) {
                        integer.multiply(
                            BigInteger.valueOf(2))
                    } else {
                        integer.multiply(
                            BigInteger.valueOf(6)).divide(
                            BigInteger.valueOf(5))
                    }
                }
                else -> integer
            }
        }

        // This is reached when the estimate succeeded with zero gas used. A null or zero gasLimit
        // gives the default 432000; otherwise gasLimit is returned.
        return when {
            gasLimit == null || gasLimit == BigInteger.ZERO ->
                BigInteger.valueOf(432000L)
            else -> gasLimit
        }
    }
}
