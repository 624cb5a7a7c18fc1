package io.token.talk.base.business.network.request

import okhttp3.RequestBody

/**
 * Takes only a request body, with no chain id, and forwards it to
 * HttpChainRequest.service.transferSuccess.
 */
suspend fun transferSuccess(param:RequestBody) = HttpChainRequest.service.transferSuccess(param)
