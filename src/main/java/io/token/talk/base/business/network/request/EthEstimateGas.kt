/*
 * Suspends and forwards the chain id and request body to HttpChainRequest.service.ethEstimateGas,
 * returning its result unchanged.
 */
package io.token.talk.base.business.network.request

import okhttp3.RequestBody

suspend fun ethEstimateGas(chainId: Long, param: RequestBody) = HttpChainRequest.service.ethEstimateGas(chainId,param)
