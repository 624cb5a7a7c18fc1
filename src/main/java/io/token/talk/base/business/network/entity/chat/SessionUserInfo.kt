/*
 * Holds a session user's names, code and avatar; three of them may be null.
 */
package io.token.talk.base.business.network.entity.chat

class SessionUserInfo {
    var username: String = ""
    var remark_name: String? = ""
    var user_code: String? = ""
    var avatar: String? = ""
}
