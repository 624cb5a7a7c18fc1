/*
 * Holds a member entry; a type of 1 or -1 marks a plus or minus entry instead.
 */
package io.token.talk.base.business.network.entity.chat

import java.io.Serializable

class GroupTopMember : Serializable {
    var user_code: String = ""
    var avatar: String = ""
    var username: String = ""
    var type: Int = 0
    var role: Int = 0

    /**
     * Builds a fresh entry and ignores this instance's fields.
     */
    fun plus(): GroupTopMember {
        return GroupTopMember().apply {
            type = 1 // 1：加号
        }
    }

    fun reduce(): GroupTopMember {
        return GroupTopMember().apply {
            type = -1  // -1：减号
        }
    }
}
