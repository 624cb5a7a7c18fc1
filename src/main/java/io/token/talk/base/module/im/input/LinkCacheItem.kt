/*
 * Pairs a LinkMessage with a Long timestamp.
 */
package io.token.talk.base.module.im.input

import io.token.talk.base.business.im.message.LinkMessage

data class LinkCacheItem(
    val linkMessage: LinkMessage,
    val timestamp: Long
)
