/*
 * Pairs a preview string with a flag that marks it as special.
 */
package io.token.talk.base.business.im.conversation

data class MessageContentResult(val isSpecial: Boolean, val content: String)
