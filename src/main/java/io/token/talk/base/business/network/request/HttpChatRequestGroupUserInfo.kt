/*
 * Sends the caller-built body to the service's groupUserInfo call and returns the response typed
 * as SessionBindInfo, without unwrapping it.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.chat.SessionBindInfo
import okhttp3.RequestBody

internal suspend fun groupUserInfo(body: RequestBody): HttpResponse<SessionBindInfo> {
    return HttpChatRequest.service.groupUserInfo(body)
}
