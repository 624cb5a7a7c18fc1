/*
 * Suspending wrapper that hands the chain id and caller-built body straight to
 * HttpChainRequest.service.sendTransaction.
 */
package io.token.talk.base.business.network.request

import okhttp3.RequestBody

suspend fun sendTransaction(chainId: Long, param: RequestBody) = HttpChainRequest.service.sendTransaction(chainId, param)
