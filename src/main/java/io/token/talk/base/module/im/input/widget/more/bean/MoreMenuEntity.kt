package io.token.talk.base.module.im.input.widget.more.bean

/**
 * One cell of the chat's "more" panel. A DEFAULT entry is an empty cell; count > 0 shows a dot.
 */
class MoreMenuEntity(
    var icon: Int,
    var name: String,
    var moreEnum: MenuMoreEnum,
) {
    var count: Int = 0

    constructor(moreEnum: MenuMoreEnum) : this(0, "", moreEnum)
}
