/*
 * Submits a Solana transaction on the IO dispatcher and reports through callbacks: onFail for
 * thrown errors or an error response, onSuccess with the result otherwise, then onFinish.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpRequest
import io.token.talk.base.business.network.entity.solana.SolanaResponse2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody

class SendTransactionRequest(
    private val body: RequestBody,
    private val onFinish: () -> Unit,
    private val onFail: (code: Int, message: String) -> Unit,
    private val onSuccess: (result: String) -> Unit,
) {
    suspend operator fun invoke() {
        // catch handles only exceptions from the network call; failures while handling the
        // response fall to the try inside collect.
        flow<SolanaResponse2> {
            emit(HttpSolRequest.service().sendTransaction(HttpSolRequest.baseUrl(), body))
        }.flowOn(Dispatchers.IO).catch { exception ->
            HttpRequest.onException(exception, false, onFail)
            onFinish.invoke()
        }.collect { response ->
            try {
                response.error?.let {
                    // A null message throws here and goes to onException.
                    onFail.invoke(it.code, it.message!!)
                } ?: kotlin.run {
                    onSuccess.invoke(response.result)
                }
            } catch (e: Exception) {
                HttpRequest.onException(e, false, onFail)
            }
            onFinish.invoke()
        }
    }
}
