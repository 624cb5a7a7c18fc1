package io.token.talk.base.business.network.request

/**
 * Forwards the chain id and address to HttpChainRequest.service.tokenPrice, suspending until it
 * returns a result.
 */
suspend fun tokenPrice(chainId: Long,address:String) = HttpChainRequest.service.tokenPrice(chainId,address)
