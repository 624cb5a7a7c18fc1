/*
 * Holds the API base hosts and the relative endpoint paths, grouped into nested objects by area.
 * baseSetUrl and hosts both read the host stored through SpTokenTalkUtils. The first falls back to
 * the production host when none is stored, and the second lists the selectable hosts. resetUrl
 * clears the url kept here and asks RetrofitFactory to reset its own.
 */
package io.token.talk.base.business.network

import android.text.TextUtils
import io.token.talk.base.business.network.http.RetrofitFactory
import io.token.talk.base.business.sp.SpTokenTalkUtils

object HttpConstant {
    /**
     * Both hosts end with a slash, and the paths below have no leading slash, so under Retrofit's
     * relative resolution they land after the api segment instead of replacing it.
     */
    const val HOST = "https://api-prod.example/api/"
    const val TEST_HOST = "https://api-test.example/api/"
    private var currencyUrl: String = ""
    /**
     * The host chosen in the settings (SpTokenTalkUtils.getApiHost), or HOST when none is stored.
     */
    fun baseSetUrl(): String {
        val host = SpTokenTalkUtils.getApiHost()
        return if (TextUtils.isEmpty(host)) HOST else host
    }

    /**
     * Labels map to hosts in insertion order: test, then production, then the stored host under
     * the custom label. The stored host is added only when it is non-empty and equals neither
     * built-in, so a stored host equal to TEST_HOST gives just two entries.
     */
    val hosts: LinkedHashMap<String, String>
        get() {
            val hosts = LinkedHashMap<String, String>()
            hosts["测试"] = TEST_HOST
            hosts["正式"] = HOST
            val custom = SpTokenTalkUtils.getApiHost()
            if (!TextUtils.isEmpty(custom)
                && custom!=TEST_HOST
                && custom != HOST) {
                hosts["自定义"] = custom
            }
            return hosts
        }

    fun resetUrl() {
        currencyUrl = ""
        RetrofitFactory.get().resetUrl()
    }

    /**
     * Paths under users, relationships, favorites, emojis and dapp, plus the group member mute
     * endpoint; favorites/add and favorites/list differ only in the final segment.
     */
    object ApiUser {
        const val API_USERS_SEARCH = "users/search"
        const val API_USERS_FOLLOW = "relationships/follow"
        const val API_USERS_FAVORITES = "favorites/list"
        const val API_USERS_REMARK = "users/remark"
        const val API_USERS_BLOCK = "relationships/block"
        const val API_RECOMMEND_USER = "users/recommendation"
        const val API_USER_BATCH_FOLLOW = "users/batch_follow"
        const val API_RELATIONSHIPS = "relationships/list"
        const val API_FAVORITES = "favorites/add"
        const val API_USERS_UPDATE = "users/update"
        const val API_PROFILE = "users/profile"
        const val API_USERS_PRIVACY_SETTINGS = "users/privacy_settings"
        const val API_GROUPS_MEMBERS_MUTE = "groups/members/mute"
        const val API_EMOJI_ADD = "emojis/add"
        const val API_EMOJI_DELETE = "emojis/delete"
        const val API_EMOJI_SORT = "emojis/sort"
        const val API_EMOJI_LIST = "emojis/list"
        const val API_DAPP_RECOMMEND = "dapp/recommend"
        const val API_USERS_INFO = "users/info"
        /**
         * Not the same endpoint as ApiApp.API_DAPP_FAVORITE, which points to dapp/is_favorite.
         */
        const val API_DAPP_FAVORITES = "dapp/favorites"
        const val API_DAPP_SEARCH = "dapp/search"
    }

    /**
     * Login, token check and message signing paths, all under users.
     */
    object ApiAccount {
        const val API_LOGIN = "users/login"
        const val API_CHECK_TOKEN = "users/check_token"
        const val API_SIGN_MESSAGE = "users/sign_message"
    }

    /**
     * API_APP_VERSION is the bare versions path, and API_VERSIONS_LATEST appends latest to it.
     */
    object ApiApp {
        const val API_REPORTS = "reports/create"
        const val API_VERSIONS_LATEST = "versions/latest"
        const val API_APP_VERSION = "versions"
        const val API_CONFIG = "common/config"
        const val API_CHAT_BACKGROUND = "groups/chat_background"
        const val API_POSTS_OSS = "posts/upload_token"
        const val API_URL_VALIDATE = "url/validate"
        const val API_DAPP_FAVORITE = "dapp/is_favorite"
    }

    /**
     * Asset and chain endpoints, all under assets except the transfer success path, which sits
     * under messages.
     */
    object ApiChains {
        const val API_ASSET_LIST = "assets/summary"
        const val API_ASSETS_CHAINS = "assets/chains"
        const val API_TOKEN_TRANSACTIONS = "assets/transactions"
        const val API_TOKEN_SYMBOL_PRICE = "assets/token_price"
        const val API_TOKEN_BALANCE = "assets/default_token"
        const val API_TRANSFER_SUCCESS = "messages/transfer_success"
        const val API_RPC = "assets/rpc"
        const val API_CHAIN_GAS = "assets/gas"
        const val API_CHAIN_METHOD_INFO = "assets/methodid/info"
    }

    /**
     * Group endpoints: the settings toggles sit under groups/settings, the notification and join
     * audit paths sit under messages, and API_GROUP_USERS_BATCH targets session/batch.
     */
    object ApiChat {
        const val API_RECOMMEND_GROUPS = "groups/recommendation"
        const val API_GROUP_NOTIFICATIONS = "messages/group_notifications"
        const val API_GROUP_AUDIT_GROUP_JOIN = "messages/audit_group_join"
        const val API_CHAT_GROUPS_MUTE_ALL = "groups/settings/mute_all"
        const val API_CHAT_GROUPS_CHAT_SPEED = "groups/settings/chat_speed"
        const val API_CHAT_GROUPS_JOIN_APPROVAL = "groups/settings/join_approval"
        const val API_CHAT_GROUPS_ENTRY_REMINDER = "groups/settings/entry_reminder"
        const val API_GROUP_UPDATE = "groups/update"
        const val API_CHAT_GROUPS_DETAIL = "groups/detail"
        const val API_CHAT_GROUPS_SIMPLE_INFO = "groups/simple_info"
        const val API_CHAT_GROUPS_MEMBERS = "groups/members"
        const val API_CHAT_GROUPS_CREATE = "groups/create"
        const val API_GROUPS_INVITE = "groups/members/invite"
        const val API_GROUPS_MEMBERS_REMOVE = "groups/members/remove"
        const val API_GROUPS_MEMBERS_UPDATE = "groups/members/update"
        const val API_GROUPS = "groups/hot"
        const val API_GROUPS_JOIN = "groups/join"
        const val API_GROUPS_APPLY = "groups/apply"
        const val API_GROUPS_BATCH_JOIN = "groups/batch_join"
        const val API_CHAT_GROUPS_LEAVE = "groups/leave"
        const val API_GROUP_USERS_BATCH = "session/batch"
        const val API_TRANSLATE = "translate/text"
    }

    /**
     * API_MOMENT_COMMENT creates a comment while API_MOMENT_COMMENTS lists them, and
     * API_MOMENT_NOTICE_COUNT extends the notifications path with count.
     */
    object ApiMoment {
        const val API_MOMENT_TOPIC = "posts/tags"
        const val API_MOMENT_TOP = "posts/top"
        const val API_MOMENT_POSTS = "posts/create"
        const val API_MOMENT_DISLIKE = "posts/dislike"
        const val API_MOMENT_LIKE = "posts/like"
        const val API_MOMENT_COMMENT = "posts/comments/create"
        const val API_MOMENT_COMMENTS = "posts/comments"
        const val API_MOMENT_NOTIFICATIONS = "messages/post_notifications"
        const val API_MOMENT_NOTICE_COUNT = "messages/post_notifications/count"
        const val API_MOMENT_COMMENT_DELETE_ = "posts/comments/delete"
        const val API_MOMENT_LATEST = "posts/public_feed"
        const val API_MOMENT_FOLLOWING = "posts/following"
        const val API_MOMENT_FORWARD = "posts/forward"
        const val API_MOMENT_USERS_LATEST = "users/posts"
        const val API_MOMENT_TOPIC_HOT = "posts/tags/hot"
        const val API_MOMENT_UPDATE = "posts/update"
        const val API_MOMENT_DETAIL = "posts/detail"
        const val API_MOMENT_DELETE = "posts/delete"
    }
}
