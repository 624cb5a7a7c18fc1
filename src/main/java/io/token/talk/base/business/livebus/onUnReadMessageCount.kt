package io.token.talk.base.business.livebus

/**
 * Total number of unread chat messages, for the badge of the chat tab and the chat screen.
 */
class onUnReadMessageCount(var count: Int)
