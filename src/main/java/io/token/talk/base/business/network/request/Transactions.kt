package io.token.talk.base.business.network.request

/**
 * Takes the cursor before the chain id, the same order HttpChainRequest.service.transactions
 * receives them.
 */
suspend fun transactions(cursor: String,chainId: Long) = HttpChainRequest.service.transactions(cursor,chainId)
