/*
 * Lists Solana token accounts by owner; the owner and any options are carried only in the
 * caller-built body.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.entity.solana.SolanaResponse
import io.token.talk.base.business.network.entity.solana.SolanaTokenAccounts
import okhttp3.RequestBody

class TokenAccountsByOwnerRequest(
    private val body: RequestBody
) {

    /**
     * Errors propagate to the caller.
     */
    suspend operator fun invoke(): SolanaResponse<List<SolanaTokenAccounts>> {
        return HttpSolRequest.service().getTokenAccountsByOwner(HttpSolRequest.baseUrl(), body)
    }
}
