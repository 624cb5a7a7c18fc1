package io.token.talk.base.module.im.input.widget.emoji.bean

/**
 * One tab of the emoji panel. icon is a drawable resource id (Int) or an image URL (String);
 * isCheck marks the tab of the page shown.
 */
class EmojiTabEntity(
    var icon: Any?,
    var isCheck: Boolean,
    var type: EmojiType,
)
