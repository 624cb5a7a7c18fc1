package io.token.talk.base.business.network.entity

/**
 * One entry of favorites/list. type is a FavorTypeEnum value; favorite_id the moment id, DApp or
 * message id; small_title, content, image and avatar describe the entry; msg holds the chat
 * messages of a chat favorite; created_at is in seconds.
 */
class FavorInfo {
    var favorite_id: String? = ""
    var type: Int = 0
    var small_title: String? = ""
    var content: String? = ""
    var image: String? = ""
    var avatar: String? = ""
    var msg: List<FavoritesMessage>? = null
    var created_at: Long = 0
}
