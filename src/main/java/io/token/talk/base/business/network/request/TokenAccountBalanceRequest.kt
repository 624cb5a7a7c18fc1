/*
 * Reads a Solana token account balance by sending the prepared body to HttpSolRequest's base URL.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.entity.solana.SolanaResponse
import io.token.talk.base.business.network.entity.solana.SolanaTokenBalance
import okhttp3.RequestBody

class TokenAccountBalanceRequest(private val body: RequestBody) {

    /**
     * Thrown errors reach the caller.
     */
    suspend operator fun invoke(): SolanaResponse<SolanaTokenBalance> {
        return HttpSolRequest.service().getTokenAccountBalance(HttpSolRequest.baseUrl(), body)
    }
}
