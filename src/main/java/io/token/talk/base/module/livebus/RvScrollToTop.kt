package io.token.talk.base.module.livebus

/**
 * Posted when the main tab at index is tapped again, so that tab's list scrolls back to the top.
 */
class RvScrollToTop(var index: Int)
