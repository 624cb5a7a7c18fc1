package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.account.UserCenterInfo

/**
 * userId may be null, which is sent as an empty user_code; gid goes to the service call unchanged.
 */
suspend fun HttpUserRequest.userInfo(
    gid: String,
    userId: String?
): HttpResponse<UserCenterInfo> {
    return HttpUserRequest.service.userInfo(gid, userId ?: "")
}
