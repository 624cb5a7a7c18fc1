/*
 * Serializable record of one group: basic info, settings, membership flag and role, top members
 * and the current announcement. List and object fields start null, text fields start empty, and
 * booleans start false.
 */
package io.token.talk.base.business.network.entity.chat

import java.io.Serializable

class GroupInfo: Serializable {

    var id: String = ""

    var asset: GroupJoinType? = null

    var avatars: List<String>? = null

    var chat_speed: Int = 0

    var create_time: String = ""
   // info
    var creator_user_id: String = ""

    var entry_reminder: Boolean = false

    var is_member: Boolean = false

    var join_approval: Int = 0
    
    var member_count: Int = 0

    var mute_all: Boolean = false

    var name: String = ""
    // settings
    var description: String = ""
    var owner_user_id: String = ""
    var status: Int = 0
    //members
    var role: Int = 0
    var top_members: List<GroupTopMember>? = null
    /**
     * Starts at 1, unlike the other numeric fields, which all start at 0.
     */
    var type: Int = 1
    var share_url: String = ""

    var announcement:String = ""
    var announcement_time:String = ""
    var announcement_user_id:String = ""
}
