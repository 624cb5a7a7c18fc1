/*
 * Loads one moment's details by its id string from the moment service, returning the response
 * typed with MomentInfo.
 */
package io.token.talk.base.business.network.entity.moment

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.request.HttpMomentRequest

internal suspend fun momentDetails(id: String): HttpResponse<MomentInfo> = HttpMomentRequest.service().momentDetails(id)
