/*
 * Stores a keyword and paging values, forwarding all three unchanged and in constructor order to
 * dappSearch on execute.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.DAppInfo

internal class DappSearchCall(
  private val keyword: String,
  private val page: Int,
  private val limit: Int
) {
  suspend fun execute(): HttpResponse<List<DAppInfo>> {
    return HttpUserRequest.service.dappSearch(keyword, page, limit)
  }
}
