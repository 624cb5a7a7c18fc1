package io.token.talk.base.module.mention

/**
 * One "@name" in the text being typed: the user it mentions and the range [start, end) it takes.
 * offset is false only while the mention itself is being written into the text, so the text
 * watcher neither shifts nor breaks it then.
 */
class MentionBlock {
    var user_code: String? = null
    var name: String? = null
    var pic: String? = null
    var offset: Boolean = false
    var start: Int = 0
    var end: Int = 0
}
