/*
 * Builds the session list fragment and opens the chat, group, notice and search screens through
 * ARouter. Each method puts its arguments into the postcard under fixed keys and then navigates.
 * The group notice and join type calls start for a result, which returns to the given activity
 * with its requestCode. Every search screen takes its text under the key keyword.
 */
package io.token.talk.base.module.arouter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.raldazo.im.model.Conversation

import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.network.entity.chat.GroupInfo

object RouterTalk {

    const val FRAGMENT_SESSION = "/talk/SessionFragment"
    const val FRAGMENT_CONVERSATION = "/talk/ConversationActivity"

    const val ACTIVITY_NOTICE = "/talk/NoticeActivity"

    const val ACTIVITY_SEARCH_DAPP = "/talk/SearchDAppActivity"
    const val ACTIVITY_GROUP_SETTING = "/talk/GroupSettingActivity"
    const val ACTIVITY_GROUP_NOTICE = "/talk/GroupNoticeActivity"
    const val ACTIVITY_GROUP_SET_ADMIN = "/talk/GroupSetAdminActivity"
    const val ACTIVITY_GROUP_JOIN_TYPE = "/talk/GroupJoinTypeActivity"
    const val ACTIVITY_SEARCH = "/talk/SearchActivity"
    const val ACTIVITY_MESSAGE_SEARCH = "/talk/SearchMessageActivity"
    const val ACTIVITY_SEARCH_RESULT = "/talk/SearchResultActivity"

    fun sessionFragment(): Fragment {
        // The cast throws unless the route yields a Fragment.
        return ARouter.getInstance()
            .build(FRAGMENT_SESSION)
            .navigation() as Fragment
    }

    /**
     * indexTime defaults to 0 and is always sent; conversationTypeCode is a raw Int, so the caller
     * supplies the code itself.
     */
    fun conversationActivity(targetId: String, conversationTypeCode: Int, indexTime: Long = 0) {
        ARouter.getInstance()
            .build(FRAGMENT_CONVERSATION)
            .withString("targetId", targetId)
            .withInt("conversationTypeCode", conversationTypeCode)
            .withLong("indexTime", indexTime)
            .navigation()
    }

    fun noticeActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_NOTICE)
            .navigation()
    }

    fun searchDAppActivity(keyword: String) {
        ARouter.getInstance()
            .build(ACTIVITY_SEARCH_DAPP)
            .withString("keyword", keyword)
            .navigation()
    }

    fun groupSettingActivity(targetId: String) {
        ARouter.getInstance()
            .build(ACTIVITY_GROUP_SETTING)
            .withString("targetId", targetId)
            .navigation()
    }

    fun groupNoticeActivity(
        activity: FragmentActivity,
        isNotice: Boolean,
        targetId: String,
        content: String,
        role: MemberRoleType,
        requestCode: Int,
    ) {
        // Starts the notice screen for a result; role goes in as a Serializable, so MemberRoleType
        // must be serializable for the extras to hold it.
        ARouter.getInstance()
            .build(ACTIVITY_GROUP_NOTICE)
            .withString("targetId", targetId)
            .withBoolean("isNotice", isNotice)
            .withString("content", content)
            .withSerializable("role", role)
            .navigation(activity, requestCode)
    }

    fun groupSetAdminActivity(targetId: String) {
        // As with group settings, only the group's targetId is sent.
        ARouter.getInstance()
            .build(ACTIVITY_GROUP_SET_ADMIN)
            .withString("targetId", targetId)
            .navigation()
    }

    fun groupJoinTypeActivity(activity: FragmentActivity, info: GroupInfo?, requestCode: Int) {
        // info is nullable and goes under the key group, not info.
        ARouter.getInstance()
            .build(ACTIVITY_GROUP_JOIN_TYPE)
            .withSerializable("group", info)
            .navigation(activity, requestCode)
    }

    fun searchActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_SEARCH)
            .navigation()
    }

    /**
     * conversation defaults to null and clearConversation to true; both are always put, so the
     * search screen sees a value for each key.
     */
    fun searchMessageActivity(keyword: String, conversation: Conversation? = null, clearConversation: Boolean = true) {
        ARouter.getInstance()
            .build(ACTIVITY_MESSAGE_SEARCH)
            .withString("keyword", keyword)
            .withSerializable("conversation", conversation)
            .withBoolean("clearConversation", clearConversation)
            .navigation()
    }

    fun searchResultActivity(keyword: String) {
        ARouter.getInstance()
            .build(ACTIVITY_SEARCH_RESULT)
            .withString("keyword", keyword)
            .navigation()
    }

}
