/*
 * Forwards page and size unchanged to service.favoritesList; callers need a coroutine.
 */
package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest

suspend fun favoritesList(page: Int, size: Int) = HttpUserRequest.service.favoritesList(page, size)
