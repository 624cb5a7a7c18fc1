/*
 * Passes the hex string untouched to HttpChainRequest.service.methodIdInfo and returns that
 * result; no chain id is involved.
 */
package io.token.talk.base.business.network.request

suspend fun methodIdInfo(hex: String) = HttpChainRequest.service.methodIdInfo(hex)
