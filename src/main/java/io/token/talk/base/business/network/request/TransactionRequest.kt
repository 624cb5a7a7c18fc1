/*
 * Fetches a Solana transaction via HttpSolRequest; the result is typed Any, so callers must
 * inspect its shape.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.entity.solana.SolanaResponse
import okhttp3.RequestBody

class TransactionRequest(private val body: RequestBody) {
    suspend operator fun invoke(): SolanaResponse<Any> {
        return HttpSolRequest.service().getTransaction(HttpSolRequest.baseUrl(), body)
    }
}
