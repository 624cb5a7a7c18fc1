/*
 * Takes no input; execute simply awaits the service's dappRecommend result, a list of DAppInfo.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.DAppInfo

internal class DappRecommendCall {
  suspend fun execute(): HttpResponse<List<DAppInfo>> {
    return HttpUserRequest.service.dappRecommend()
  }
}
