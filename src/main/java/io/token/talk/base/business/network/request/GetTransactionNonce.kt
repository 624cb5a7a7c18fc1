/*
 * Suspends while HttpChainRequest.service.getTransactionNonce handles the chain id and
 * caller-built request body, returning its result.
 */
package io.token.talk.base.business.network.request

import okhttp3.RequestBody

suspend fun getTransactionNonce(chainId: Long,param: RequestBody) = HttpChainRequest.service.getTransactionNonce(chainId,param)
