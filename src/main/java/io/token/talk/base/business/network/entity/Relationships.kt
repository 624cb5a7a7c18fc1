/*
 * Passes all six arguments in the same order to service.relationships; no defaults or checks are
 * applied.
 */
package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest

suspend fun relationships(
    gid: String,
    search: String,
    page: Int,
    size: Int,
    type: Int,
    userId: String
) = HttpUserRequest.service.relationships(gid, search, page, size, type, userId)
