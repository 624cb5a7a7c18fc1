package io.token.talk.base.business.network.entity

/**
 * One chat message as favorites/add stores it and favorites/list returns it (FavorInfo.msg).
 * type is a FavorTypeEnum value; content is the text or the media URL; time_len the voice or
 * video duration; time and timestamp the send time in milliseconds.
 */
class FavoritesMessage {
    var msg_id: String? = ""
    var gid: String? = ""
    var user_code: String? = ""
    var name: String? = ""
    var type: Int = 0
    var content: String? = ""
    var width: Int = 0
    var height: Int = 0
    var time_len: Int = 0
    var time: Long = 0
    var timestamp: Long = 0
}
