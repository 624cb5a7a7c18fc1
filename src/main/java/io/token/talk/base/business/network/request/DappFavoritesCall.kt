/*
 * Keeps page and limit from construction and passes both, in that order, to dappFavorites,
 * returning a DAppInfo list.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.DAppInfo

internal class DappFavoritesCall(private val page: Int, private val limit: Int) {
  suspend fun execute(): HttpResponse<List<DAppInfo>> {
    return HttpUserRequest.service.dappFavorites(page, limit)
  }
}
