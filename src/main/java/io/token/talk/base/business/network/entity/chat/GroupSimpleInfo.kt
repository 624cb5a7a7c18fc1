/*
 * Holds a group chat's summary; each field has a default, so a fresh instance is usable.
 */
package io.token.talk.base.business.network.entity.chat

import io.token.talk.base.business.enums.MemberRoleType

class GroupSimpleInfo {
    var name: String = ""
    var chat_speed: Int = 0
    var member_count: Int = 0
    var mute_all: Int = 0
    var announcement: String = ""
    var announcement_version: String? = ""
    var avatars: List<String> = emptyList()
    var mute_time: Int = 0

    /**
     * Defaults to the MEMBER code.
     */
    var role: Int = MemberRoleType.MEMBER.code
}
