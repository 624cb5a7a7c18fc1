package io.token.talk.base.module.im.input.widget.emoji.bean

/**
 * Kind of page an emoji tab opens: the built-in emoji grid or the user's saved GIFs.
 */
enum class EmojiType {
    DEFAULT, GIF
}
