/*
 * Suspends while the shared HttpAppRequest service fetches system configuration; the response's
 * payload may be null.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.SysConfigEntity

internal suspend fun sysConfigRequest(): HttpResponse<SysConfigEntity?> {
    return HttpAppRequest.service().sysConfig()
}
