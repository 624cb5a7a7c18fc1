/*
 * Event carrying the GroupNoticeMessage that describes an updated group.
 */
package io.token.talk.base.business.livebus

import io.token.talk.base.business.im.message.GroupNoticeMessage

open class OnGroupUpdateMessage(var group: GroupNoticeMessage)
