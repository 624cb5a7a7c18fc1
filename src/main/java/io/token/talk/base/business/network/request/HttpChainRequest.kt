/*
 * Wraps the chain and wallet backend endpoints in callback-style calls: each public method builds
 * a lambda that calls the matching service method and hands it, along with onSuccess, onFail and
 * onFinish, to the inherited request helper. Three methods (nonce lookup, gas estimation and
 * sending a raw transaction) first build a JSON-RPC 2.0 envelope with ParamsUtils and route it by
 * chainId. transferSuccess sends a flat snake_case body instead. The remaining methods pass their
 * arguments straight to the service. Methods that take a scope use the scoped request overload;
 * chains, gas, tokenPrice and transferSuccess use the overload without one.
 */
package io.token.talk.base.business.network.request

import androidx.lifecycle.LifecycleCoroutineScope

import com.app.common.utils.DateUtils

import io.token.talk.base.business.network.HttpRequest
import io.token.talk.base.business.network.ParamsUtils
import io.token.talk.base.business.network.entity.wallet.Chains
import io.token.talk.base.business.network.entity.wallet.HexData
import io.token.talk.base.business.network.entity.wallet.SuggestedGasFees
import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.business.network.entity.wallet.TokenSymbolPrice
import io.token.talk.base.business.network.entity.wallet.TransactionsHistory
import io.token.talk.base.business.network.entity.wallet.WalletAssets
import io.token.talk.base.business.network.http.RetrofitFactory
import io.token.talk.base.business.network.service.ChainsService

import kotlinx.coroutines.CoroutineScope

import org.web3j.protocol.core.DefaultBlockParameter
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.protocol.core.methods.response.EthEstimateGas
import org.web3j.protocol.core.methods.response.EthGetTransactionCount
import org.web3j.protocol.core.methods.response.EthSendTransaction

object HttpChainRequest : HttpRequest() {

    /**
     * The getter reads RetrofitFactory.get().chainsService again on every access instead of
     * caching it, so each call uses whatever service the factory returns at that moment.
     */
    internal val service: ChainsService
        get() = RetrofitFactory.get().chainsService

    fun chains(
        onSuccess: (List<Chains>) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // No scope is given, so this resolves to the scopeless request overload. service.chains()
        // runs only when request invokes the lambda.
        request({ service.chains() }, onSuccess, onFail, onFinish)
    }

    /**nonce**/
    fun getTransactionNonce(
        scope: CoroutineScope? = null,
        chainId: Long,
        address: String,
        parameterName: DefaultBlockParameter,
        onSuccess: (EthGetTransactionCount) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // JSON-RPC params are positional, so the address must come before the block tag. The list
        // is typed Any because other calls put non-string objects in it.
        val params: ArrayList<Any> = arrayListOf()
        params.add(address)
        // For a named parameter such as DefaultBlockParameterName.PENDING this yields "pending"; a
        // numbered block yields a hex quantity string.
        params.add(parameterName.value)

        // The id comes from the current timestamp, so two requests built at the same timestamp
        // carry the same id.
        val requestBody = ParamsUtils.builder()
            .add("jsonrpc", "2.0")
            .add("method", "eth_getTransactionCount")
            .add("params", params)
            .add("id", DateUtils.getTimeStamp())
            .requestBody()

        // This call and chains() leave showToast at the base request default. Every other call
        // here passes false.
        request(
            scope,
            { service.getTransactionNonce(chainId, requestBody) },
            onSuccess, onFail, onFinish
        )
    }

    /**预估Gas耗费**/
    fun ethEstimateGas(
        scope: CoroutineScope?,
        chainId: Long,
        transaction: Transaction,
        onSuccess: (EthEstimateGas) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val params: ArrayList<Any> = arrayListOf()
        // The web3j Transaction object goes in as-is, so its JSON field names depend on how the
        // body builder serializes it.
        params.add(transaction)
        val requestBody = ParamsUtils.builder()
            .add("jsonrpc", "2.0")
            .add("method", "eth_estimateGas")
            .add("params", params)
            .add("id", DateUtils.getTimeStamp())
            .requestBody()

        // Unlike getTransactionNonce, this call passes showToast = false explicitly.
        request(
            scope,
            { service.ethEstimateGas(chainId, requestBody) },
            onSuccess, onFail, onFinish,
            showToast = false
        )
    }

    /**将签名的交易发送到网络**/
    fun sendTransaction(
        scope: LifecycleCoroutineScope?,
        chainId: Long,
        transaction: String,
        onSuccess: (EthSendTransaction) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val params: ArrayList<Any> = arrayListOf()
        // eth_sendRawTransaction takes this string unchanged, so the caller must supply an
        // already-signed, hex-encoded transaction. No signing happens here.
        params.add(transaction)

        val requestBody = ParamsUtils.builder()
            .add("jsonrpc", "2.0")
            .add("method", "eth_sendRawTransaction")
            .add("params", params)
            .add("id", DateUtils.getTimeStamp())
            .requestBody()

        // The nullable lifecycle scope is passed through unchanged to the scoped request overload.
        request(
            scope, { service.sendTransaction(chainId, requestBody) },
            onSuccess, onFail, onFinish,
            showToast = false
        )
    }

    /**methodId信息查询**/
    fun methodIdInfo(
        lifecycle: CoroutineScope,
        hex: String,
        onSuccess: (HexData) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The hex value goes straight to the service with no JSON-RPC envelope and no chainId.
        request(
            lifecycle, { service.methodIdInfo(hex) },
            onSuccess, onFail, onFinish,
            showToast = false
        )
    }

    /**资产列表**/
    fun assetsList(
        lifecycle: CoroutineScope,
        timePeriod: String,
        onSuccess: (WalletAssets) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // timePeriod is forwarded without any check; only the service call shows what values it
        // accepts.
        request(
            lifecycle, { service.assetsList(timePeriod) },
            onSuccess, onFail, onFinish,
            showToast = false
        )
    }

    /**预估gas**/
    fun gas(
        chainId: Long,
        onSuccess: (SuggestedGasFees) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // Takes no scope and builds no body; chainId is the only input.
        request({ service.gas(chainId) }, onSuccess, onFail, onFinish, showToast = false)
    }

    /**代币价格**/
    fun tokenPrice(
        chainId: Long,
        address: String,
        onSuccess: (TokenSymbolPrice) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        request(
            { service.tokenPrice(chainId, address) },
            onSuccess, onFail, onFinish, showToast = false
        )
    }

    /**代币余额**/
    fun tokenBalance(
        scope: LifecycleCoroutineScope?,
        chainId: Long,
        tokenAddress: String,
        onSuccess: (MutableList<TokenItem>) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        request(
            scope, { service.tokenBalance(chainId, tokenAddress) },
            onSuccess, onFail, onFinish, showToast = false
        )
    }

    /**历史交易**/
    fun transactions(
        scope: LifecycleCoroutineScope?,
        cursor: String,
        chainId: Long,
        onSuccess: (TransactionsHistory) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The argument order is cursor first, then chainId, which is the reverse of this method's
        // own parameter order.
        request(
            scope, { service.transactions(cursor, chainId) },
            onSuccess, onFail, onFinish, showToast = false
        )
    }

    /**交易成功**/
    fun transferSuccess(
        chainId: Long,
        amount: String,
        toAddress: String,
        tokenAddress: String,
        tokenSymbol: String,
        txHash: String,
        onSuccess: (Any) -> Unit = {},
        onFail: (Int, String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // This body is a plain key-value object, not JSON-RPC. amount stays a String, so its
        // decimal text is sent exactly as given.
        val requestBody = ParamsUtils.builder()
            .add("chain_id", chainId)
            .add("amount", amount)
            .add("to_address", toAddress)
            .add("token_address", tokenAddress)
            .add("token_symbol", tokenSymbol)
            .add("tx_hash", txHash)
            .requestBody()

        // onSuccess is typed Any, so callers get the response untyped.
        request(
            { service.transferSuccess(requestBody) },
            onSuccess, onFail, onFinish,
            showToast = false
        )
    }
}
