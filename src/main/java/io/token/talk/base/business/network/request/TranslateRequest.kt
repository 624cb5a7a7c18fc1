/*
 * Forwards a caller-built request body unchanged to HttpChatRequest's translate call, suspending
 * until its HttpResponse arrives.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.TranslateText
import okhttp3.RequestBody

suspend fun translateRequest(body: RequestBody): HttpResponse<TranslateText> = HttpChatRequest.service.translate(body)
