/*
 * Result holder with the single gid field, left empty until it is filled in.
 */
package io.token.talk.base.business.network.entity.chat

class GroupCreate {
    /**
     * 创建的群组 id
     */
    var gid: String = ""
}
