/*
 * Serializable bundle for opening a group member list: target id, title, list mode (AT by default)
 * and three callbacks that default to doing nothing.
 */
package io.token.talk.base.business.network.entity.chat

import io.token.talk.base.business.network.entity.UserItem
import java.io.Serializable

class GroupMembersIntent:Serializable {
    var targetId: String = ""
    var title: String = ""
    var membersType: MembersType = MembersType.AT
    var onAtUser: (UserItem) -> Unit = {}
    var choiceCallback: (List<UserItem>) -> Unit = {}
    var onDismiss: () -> Unit = {}
}
