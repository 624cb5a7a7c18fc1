/*
 * Returns HttpChainRequest.service.tokenBalance for a chain id and token address, both passed
 * through without checks.
 */
package io.token.talk.base.business.network.request

suspend fun tokenBalance(chainId: Long,tokenAddress:String) = HttpChainRequest.service.tokenBalance(chainId,tokenAddress)
