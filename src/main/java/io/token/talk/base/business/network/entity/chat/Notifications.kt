package io.token.talk.base.business.network.entity.chat

/**
 * One group notice of messages/group_notifications. type: 1 my own request to join, 2 a request
 * to join a group I manage, 3 an invitation; status: 0 waiting, 1 approved, 2 rejected. id is
 * the message id that messages/audit_group_join takes.
 */
class Notifications {
    var id: Int = 0
    var type: Int = 0
    var status: Int = 0
    var gid: String? = ""
    var group_name: String? = ""
    var group_avatars: List<String>? = null
    var relation_by_user_code: String? = ""
    var username: String? = ""
    var avatar: String? = ""
    var created_at: String? = ""
}
