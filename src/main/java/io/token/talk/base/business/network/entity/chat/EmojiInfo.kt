package io.token.talk.base.business.network.entity.chat

/**
 * A saved sticker (emojis/list, emojis/add): its id, picture URL, pixel size and its position in
 * the user's list (1-based; 0 when the server gives none).
 */
class EmojiInfo {
    var id: Long = 0
    var emojis_url: String? = ""
    var width: Int = 0
    var height: Int = 0
    var position: Int = 0
}
