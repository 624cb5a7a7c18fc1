/*
 * Suspending pass-through that returns HttpChainRequest.service.gas for the given chain id, adding
 * nothing.
 */
package io.token.talk.base.business.network.request

suspend fun gas(chainId: Long) = HttpChainRequest.service.gas(chainId)
