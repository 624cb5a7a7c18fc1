/*
 * Persists one chat session per Realm row under a Long primary key, with its target id,
 * last-message preview and time, unread and mention counts, and mute, pin and admin state.
 */
package io.token.talk.base.business.realm.table

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.token.talk.base.business.enums.MemberRoleType

@RealmClass
open class RmSession : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    /**
     * The index speeds up Realm queries that filter sessions by targetId.
     */
    @Index
    var targetId: String = ""
    var userId: String? = ""
    var sessionType: Int? = 0
    var name: String? = "" // 如果是单聊则为聊天的人对应用户名称，群聊则为群名称
    var avatar: String? = "" // 如果是单聊则为聊天的人对应用户头像，群聊则为群头像
    var latestMessage: String? = ""
    var time: Long = 0
    var lastMessageSendTime: Long = 0
    var unRead: Int = 0
    var mentionedCount: Int = 0
    var draft: String? = ""
    var isTop: Boolean = false
    var isMute: Boolean = false
    var role: Int = MemberRoleType.MEMBER.code
    var isMuteAll: Boolean = false
    var chatSpeed: Int = 0
    var isAdmin: Boolean = false
    var muteTime:Int = 0
    var sentStatus:Int = 0
    var announcementVersion:String? = ""

    /**
     * init assigns the same defaults as the field initializers, so a new row starts with empty
     * strings in the nullable columns, sessionType 0 and the MEMBER role.
     */
    init {
        this.targetId = ""
        this.userId = ""
        this.sessionType = 0
        this.name = ""
        this.avatar = ""
        this.latestMessage = ""
        this.draft = ""
        this.role = MemberRoleType.MEMBER.code
        this.announcementVersion = ""
    }
}
