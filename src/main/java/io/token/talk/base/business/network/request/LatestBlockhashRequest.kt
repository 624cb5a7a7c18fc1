/*
 * Fetches the latest Solana blockhash by sending the caller-built body to HttpSolRequest's base
 * URL.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.entity.solana.SolanaBlockHash
import io.token.talk.base.business.network.entity.solana.SolanaResponse
import okhttp3.RequestBody

class LatestBlockhashRequest(private val body: RequestBody) {

    /**
     * Errors are not caught here, so they reach the caller.
     */
    suspend operator fun invoke(): SolanaResponse<SolanaBlockHash> {
        return HttpSolRequest.service().getLatestBlockhash(HttpSolRequest.baseUrl(), body)
    }
}
