/*
 * Builds JSON-RPC 2.0 request bodies for a Solana node and sends them through a Retrofit
 * SolService, passing the outcome to onSuccess, onFail(code, msg) and onFinish callbacks. Each
 * method puts jsonrpc, method, params and a timestamp id into a body with ParamsUtils. All but
 * sendTransaction hand the suspend service call to solRequest from SolanaHttpRequest, with or
 * without a lifecycle scope. sendTransaction launches its own coroutine instead. The endpoint
 * comes from baseUrl(), read when the service call runs.
 */
package io.token.talk.base.business.network.request

import android.text.TextUtils

import androidx.lifecycle.LifecycleCoroutineScope

import com.app.common.utils.DateUtils

import io.token.talk.base.business.network.ParamsUtils
import io.token.talk.base.business.network.SolanaHttpRequest
import io.token.talk.base.business.network.entity.solana.SolanaBlockHash
import io.token.talk.base.business.network.entity.solana.SolanaGasFee
import io.token.talk.base.business.network.entity.solana.SolanaSignatureStatuses
import io.token.talk.base.business.network.entity.solana.SolanaTokenAccounts
import io.token.talk.base.business.network.entity.solana.SolanaTokenBalance
import io.token.talk.base.business.network.entity.solana.SolanaTokenSimulate
import io.token.talk.base.business.network.http.RetrofitFactory
import io.token.talk.base.business.network.service.SolService
import io.token.talk.base.business.sp.SpTokenTalkUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object HttpSolRequest : SolanaHttpRequest() {
    /**
     * service
     */
    internal fun service(): SolService {
        // The service is taken from RetrofitFactory on every call rather than kept in this object.
        return RetrofitFactory.get().solService
    }

    /**
     * baseUrl
     */
    internal fun baseUrl(): String {
        // The stored RPC URL wins whenever it is set; TextUtils.isEmpty is true for both null and
        // "", so either case falls back to the public mainnet-beta endpoint.
        val rpcUrl = SpTokenTalkUtils.getSolRpcUrl()
        return if (!TextUtils.isEmpty(rpcUrl)) {
            rpcUrl
        } else "https://api.mainnet-beta.solana.com"
    }

    /**
     * balance
     */
    fun balance(scope: LifecycleCoroutineScope?, params: Any,
                onSuccess: (result: Long) -> Unit = {}, onFail: (code: Int, msg: String) -> Unit = { _, _ -> }, onFinish: () -> Unit = {}) {
        // The single params value is wrapped in a list because JSON-RPC params are positional;
        // passing an address X sends "params": [X].
        val requestBody = ParamsUtils.builder()
                .add("jsonrpc", "2.0")
                .add("method", "getBalance")
                .add("params", listOf(params))
                .add("id", DateUtils.getTimeStamp())
                .requestBody()
        // baseUrl() sits inside the lambda, so the URL is read when solRequest runs the call, not
        // when balance is invoked.
        solRequest(scope, { service().balance(baseUrl(), requestBody) }, onSuccess, onFail, onFinish, false)
    }

    /**
     * get token accounts by owner
     */
    fun getTokenAccountsByOwner(scope: LifecycleCoroutineScope?, address: String, mint: String,
                                onSuccess: (result: List<SolanaTokenAccounts>) -> Unit = {}, onFail: (code: Int, msg: String) -> Unit = { _, _ -> }, onFinish: () -> Unit = {}) {
        // The positional params are owner address, a filter object and a config object, e.g.
        // [owner, {"mint": m}, {"encoding": "jsonParsed"}].
        val param = HashMap<String, Any>()
        param["mint"] = mint

        val encoding = HashMap<String, Any>()
        encoding["encoding"] = "jsonParsed"

        val requestBody = ParamsUtils.builder()
                .add("jsonrpc", "2.0")
                .add("method", "getTokenAccountsByOwner")
                .add("params", listOf(address, param, encoding))
                .add("id", DateUtils.getTimeStamp())
                .requestBody()
        solRequest(scope, { service().getTokenAccountsByOwner(baseUrl(), requestBody) }, onSuccess, onFail, onFinish, false)
    }

    /**
     * get token balance
     */
    fun getTokenAccountBalance(
        scope: LifecycleCoroutineScope?,
        params: Any,
        onSuccess: (result: SolanaTokenBalance) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {},
    ) {

        // As in balance, the caller's value becomes the only element of the params array.
        val requestBody = ParamsUtils.builder()
                .add("jsonrpc", "2.0")
                .add("method", "getTokenAccountBalance")
                .add("params", listOf(params))
                .add("id", DateUtils.getTimeStamp())
                .requestBody()
        solRequest(scope, { service().getTokenAccountBalance(baseUrl(), requestBody) }, onSuccess, onFail, onFinish, false)
    }

    /**
     * get latest blockhash
     */
    fun getLatestBlockhash(scope: LifecycleCoroutineScope?,
                           onSuccess: (result: SolanaBlockHash) -> Unit = {},
                           onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
                           onFinish: () -> Unit = {},
    ) {
        // params is sent as an empty array rather than left out, unlike getFees.
        val requestBody = ParamsUtils.builder()
                .add("jsonrpc", "2.0")
                .add("method", "getLatestBlockhash")
                .add("params", listOf<Any>())
                .add("id", DateUtils.getTimeStamp())
                .requestBody()
        solRequest(scope, { service().getLatestBlockhash(baseUrl(), requestBody) }, onSuccess, onFail, onFinish, false)
    }

    /**
     * simulate transaction
     */
    fun simulateTransaction(
        params: String,
        onSuccess: (result: SolanaTokenSimulate) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {},
    ) {
        // "base58" tells the node how the transaction string is encoded, so params must be a
        // base58 serialized transaction.
        val encoding = HashMap<String, Any>()
        encoding["encoding"] = "base58"

        val requestBody = ParamsUtils.builder()
                .add("jsonrpc", "2.0")
                .add("method", "simulateTransaction")
                .add("params", listOf(params, encoding))
                .add("id", DateUtils.getTimeStamp())
                .requestBody()
        // No scope is taken here, so the overload of solRequest without a scope is used.
        solRequest({ service().simulateTransaction(baseUrl(), requestBody) }, onSuccess, onFail, onFinish, false)
    }

    /**
     * send transaction
     */
    fun sendTransaction(
        scope: LifecycleCoroutineScope?,
        params: String, isOnlyConfirmed: Boolean,
        onSuccess: (result: String) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {},
    ) {
        // The config object is added only when isOnlyConfirmed is true: true sends [tx,
        // {"preflightCommitment": "confirmed"}], false sends just [tx].
        val prams = HashMap<String, Any>()
        if (isOnlyConfirmed) {
            prams["preflightCommitment"] = "confirmed"
        }
        val requestBody = ParamsUtils.builder()
                .add("jsonrpc", "2.0")
                .add("method", "sendTransaction")
                .add("params", if (isOnlyConfirmed) listOf(params, prams) else listOf(params))
                .add("id", DateUtils.getTimeStamp())
                .requestBody()
        // Without a lifecycle scope the request runs in the global scope
        (scope ?: GlobalScope).launch {
            // With lifecycleScope the callbacks run on the main dispatcher; with GlobalScope they
            // run on Dispatchers.Default, so callers passing null must not touch views directly in
            // them.
            try {
                val response = service().sendTransaction(baseUrl(), requestBody)
                val result = response.result
                // A response without a result, such as an RPC error reply, is reported as
                // onFail(-1, "").
                if (result != null) {
                    onSuccess(result)
                } else {
                    onFail(-1, "")
                }
            } catch (e: Exception) {
                // Any thrown exception also maps to code -1, with its message or "" when it has
                // none.
                onFail(-1, e.message ?: "")
            } finally {
                // onFinish runs last on every path, after onSuccess or onFail.
                onFinish()
            }
        }
    }

    fun getFees(
        onSuccess: (result: SolanaGasFee) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {},
    ) {
        // No params key is added; the body holds only jsonrpc, method and id.
        val requestBody = ParamsUtils.builder()
                .add("jsonrpc", "2.0")
                .add("method", "getFees")
                .add("id", DateUtils.getTimeStamp())
                .requestBody()
        solRequest({ service().getFees(baseUrl(), requestBody) }, onSuccess, onFail, onFinish, false)
    }

    fun getTransaction(
        scope: LifecycleCoroutineScope?,
        hash: String,
        onSuccess: (result: Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {},
    ) {
        val prams = HashMap<String, Any>()
        // jsonParsed asks the node to decode instructions into JSON, which is why onSuccess
        // receives an untyped Any.
        prams["encoding"] = "jsonParsed"
        // A maxSupportedTransactionVersion of 0 lets the node return version 0 transactions as
        // well as legacy ones.
        prams["maxSupportedTransactionVersion"] = 0
        val requestBody = ParamsUtils.builder()
                .add("jsonrpc", "2.0")
                .add("method", "getTransaction")
                .add("id", DateUtils.getTimeStamp())
                .add("params", listOf(hash, prams))
                .requestBody()
        solRequest(scope, { service().getTransaction(baseUrl(), requestBody) }, onSuccess, onFail, onFinish, false)
    }

    fun getSignatureStatuses(
        scope: LifecycleCoroutineScope?,
        hash: String,
        onSuccess: (result: List<SolanaSignatureStatuses>) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {},
    ) {
        // searchTransactionHistory makes the node search its full history, not only its recent
        // status cache.
        val prams = HashMap<String, Any>()
        prams["searchTransactionHistory"] = true
        val requestBody = ParamsUtils.builder()
                .add("jsonrpc", "2.0")
                .add("method", "getSignatureStatuses")
                .add("id", DateUtils.getTimeStamp())
                .add("params", listOf(listOf(hash), prams))
                .requestBody()
        solRequest(scope, { service().getSignatureStatuses(baseUrl(), requestBody) }, onSuccess, onFail, onFinish, false)
    }
}
