/*
 * Exposes the user-related endpoints of UserService (profile, relationships, follow and block,
 * favorites, custom emoji, group mute, remarks, recommendations and dapp lists) as callback-style
 * calls. Each method either passes its arguments straight to a service method or first packs them
 * into a request body with ParamsUtils. It then hands a block that calls the service to the
 * inherited request(), along with the caller's CoroutineScope and callbacks. The only state the
 * methods share is the service reached through RetrofitFactory.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.enums.FavorTypeEnum
import io.token.talk.base.business.network.HttpRequest
import io.token.talk.base.business.network.ParamsUtils
import io.token.talk.base.business.network.entity.DAppInfo
import io.token.talk.base.business.network.entity.FavorInfo
import io.token.talk.base.business.network.entity.FavoritesMessage
import io.token.talk.base.business.network.entity.RecommendUser
import io.token.talk.base.business.network.entity.UserEntity
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.base.business.network.entity.account.MineProfile
import io.token.talk.base.business.network.entity.account.UserCenterInfo
import io.token.talk.base.business.network.entity.chat.EmojiInfo
import io.token.talk.base.business.network.http.RetrofitFactory
import io.token.talk.base.business.network.service.UserService

import kotlinx.coroutines.CoroutineScope

/**
 * Singleton, so every caller goes through the same request() helper inherited from HttpRequest.
 * The success, failure and finish callbacks of every method default to no-ops, so callers pass
 * only the ones they need.
 */
object HttpUserRequest : HttpRequest() {

    /**
     * A custom getter with no backing field, so each access asks RetrofitFactory.get() for
     * userService again instead of keeping a reference captured when the object was first loaded.
     */
    internal val service: UserService
        get() = RetrofitFactory.get().userService


    /**
     * Fetches the current account's profile. This method takes no parameters besides the scope and
     * callbacks.
     */
    fun mine(
        lifecycle: CoroutineScope,
        onSuccess: (MineProfile) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The service call is wrapped in a block so request() runs it inside the given scope. Here
        // false is passed as the final argument, while calls such as follow leave that argument at
        // request()'s default.
        request(lifecycle, {
            service.mine()
        }, onSuccess, onFail, onFinish, false)
    }


    /**
     * Lists users related to userId by relationType, filtered by search and paged with offset and
     * limit. All values go to the service as separate arguments, not as a request body.
     */
    fun relationships(
        lifecycle: CoroutineScope,
        relationType: Int,
        search: String,
        userId: String,
        offset: Int,
        limit: Int,
        gid: String = "",
        onSuccess: (List<UserItem>) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The argument order differs from this method's parameter order: gid comes first and
        // relationType and userId come last. Keep this in mind when editing the service signature.
        request(lifecycle, {
            service.relationships(gid, search, offset, limit, relationType, userId)
        }, onSuccess, onFail, onFinish, false)
    }

    fun userInfo(
        lifecycle: CoroutineScope,
        gid: String,
        userId: String,
        onSuccess: (UserCenterInfo) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        request(lifecycle, {
            service.userInfo(gid, userId)
        }, onSuccess, onFail, onFinish, false)
    }

    /**
     * Sets the follow status toward one user. The meaning of status is whatever the server assigns
     * to the integer.
     */
    fun follow(
        lifecycle: CoroutineScope,
        userId: String,
        status: Int,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The body is built here, outside the request block, so it is assembled on the caller's
        // thread before request() is called.
        val body = ParamsUtils.builder()
            .add("followed_user_code", userId)
            .add("status", status)
            .requestBody()
        request(lifecycle, {
            service.follow(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Differs from favoritesDo in two ways: type comes from FavorTypeEnum and is sent as its type
     * value, and a "msg" list is always included, empty unless messages are given.
     */
    fun favorites(
        lifecycle: CoroutineScope,
        id: String,
        status: Int,
        type: FavorTypeEnum,
        messages: List<FavoritesMessage> = emptyList(),
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // Sends the keys favorite_id, status, type and msg. These names must match what the server
        // expects.
        val body = ParamsUtils.builder()
            .add("favorite_id", id)
            .add("status", status)
            .add("type", type.type)
            .add("msg", messages)
            .requestBody()
        request(lifecycle, {
            service.favorites(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Same body shape as follow, but keyed on blocked_user_code and sent to the block endpoint.
     */
    fun blocked(
        lifecycle: CoroutineScope,
        userId: String,
        status: Int,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("blocked_user_code", userId)
            .add("status", status)
            .requestBody()
        request(lifecycle, {
            service.blocked(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Unlike relationships and dappSearch, the keyword and paging values travel in a request body
     * rather than as separate service arguments.
     */
    fun searchUser(
        lifecycle: CoroutineScope,
        content: String,
        offset: Int,
        limit: Int,
        onSuccess: (UserEntity) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("keyword", content)
            .add("offset", offset)
            .add("limit", limit)
            .requestBody()
        request(lifecycle, {
            service.searchUser(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Updates one profile field whose key is chosen by the caller. For example, name "nickname"
     * with value "Bob" produces a body with the single entry nickname to Bob.
     */
    fun updateUser(
        lifecycle: CoroutineScope,
        name: String,
        value: String,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The caller's name becomes the body key directly, so it must already be the server's
        // field name.
        val body = ParamsUtils.builder()
            .add(name, value)
            .requestBody()
        request(lifecycle, {
            service.updateUser(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Like updateUser, but the value is an Int and a fixed "type" entry is sent alongside the
     * caller-named field.
     */
    fun updateUserPrivateSet(
        lifecycle: CoroutineScope,
        type: Int,
        name: String,
        value: Int,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // The type entry is added before the caller's name/value pair.
        val body = ParamsUtils.builder()
            .add("type", type)
            .add(name, value)
            .requestBody()
        request(lifecycle, {
            service.updateUserPrivateSet(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Pages saved favorites. It passes offset and limit straight to the service and leaves
     * request()'s final argument at its default.
     */
    fun favoritesList(
        lifecycle: CoroutineScope,
        offset: Int,
        limit: Int,
        onSuccess: (List<FavorInfo>) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        request(lifecycle, {
            service.favoritesList(offset, limit)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Sends a plain Int type and no msg entry, unlike favorites, which uses FavorTypeEnum and a
     * message list.
     */
    fun favoritesDo(
        lifecycle: CoroutineScope,
        id: String,
        status: Int,
        type: Int,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("favorite_id", id)
            .add("status", status)
            .add("type", type)
            .requestBody()
        request(lifecycle, {
            service.favoritesDo(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * The only method here whose scope is nullable. The null is handed to request() unchanged, so
     * request() decides what a missing scope means.
     */
    fun emojiList(
        scope: CoroutineScope?,
        onSuccess: (List<EmojiInfo>) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        request(scope, {
            service.emojiList()
        }, onSuccess, onFail, onFinish, false)
    }

    /**
     * Registers a custom emoji by image URL and size. The body lists height before width, which
     * does not affect the keyed values.
     */
    fun emojiAdd(
        lifecycle: CoroutineScope,
        emojisUrl: String,
        width: Int,
        height: Int,
        onSuccess: (EmojiInfo) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("emojis_url", emojisUrl)
            .add("height", height)
            .add("width", width)
            .requestBody()
        request(lifecycle, {
            service.emojiAdd(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Deletes emojis by id. The whole list is sent under one "ids" key.
     */
    fun emojiDelete(
        lifecycle: CoroutineScope,
        emojiIds: List<Int>,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("ids", emojiIds)
            .requestBody()
        request(lifecycle, {
            service.emojiDelete(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Reorders emojis. The body has the same "ids" shape as emojiDelete, and the list order is
     * what the server receives.
     */
    fun emojiSort(
        lifecycle: CoroutineScope,
        emojiIds: List<Int>,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("ids", emojiIds)
            .requestBody()
        request(lifecycle, {
            service.emojiSort(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Mutes targetUserCode in group gid for duration with a reason. The duration's unit is defined
     * by the server, not here.
     */
    fun groupMemberMute(
        lifecycle: CoroutineScope,
        gid: String,
        targetUserCode: String,
        duration: Int,
        reason: String,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("duration", duration)
            .add("gid", gid)
            .add("reason", reason)
            .add("target_user_code", targetUserCode)
            .requestBody()
        request(lifecycle, {
            service.groupMemberMute(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Sets the caller's private display name for another user under remark_name.
     */
    fun userRemark(
        lifecycle: CoroutineScope,
        targetUserCode: String,
        name: String,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("target_user_code", targetUserCode)
            .add("remark_name", name)
            .requestBody()
        request(lifecycle, {
            service.userRemark(body)
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Fetches recommended users and leaves request()'s final argument at its default.
     */
    fun recommendUser(
        lifecycle: CoroutineScope,
        onSuccess: (List<RecommendUser>) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        request(lifecycle, {
            service.recommendUser()
        }, onSuccess, onFail, onFinish)
    }

    /**
     * Follows several users in one call. Unlike follow, it sends the whole list under user_ids
     * with no status, and passes false as request()'s final argument.
     */
    fun batchFollow(
        lifecycle: CoroutineScope,
        list: List<String>,
        onSuccess: (Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("user_ids", list)
            .requestBody()
        request(lifecycle, {
            service.batchFollow(body)
        }, onSuccess, onFail, onFinish, false)
    }


    /**
     * Pages favorited dapps, passing offset and limit directly to the service.
     */
    fun dappFavorites(
        lifecycle: CoroutineScope,
        offset: Int,
        limit: Int,
        onSuccess: (List<DAppInfo>) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        request(lifecycle, {
            service.dappFavorites(offset, limit)
        }, onSuccess, onFail, onFinish, false)
    }

    fun dappRecommend(
        lifecycle: CoroutineScope,
        onSuccess: (List<DAppInfo>) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        request(lifecycle, {
            service.dappRecommend()
        }, onSuccess, onFail, onFinish, false)
    }

    /**
     * Searches dapps by keyword with paging. The values go as separate service arguments, unlike
     * searchUser, which builds a body.
     */
    fun dappSearch(
        lifecycle: CoroutineScope,
        keyword: String,
        offset: Int,
        limit: Int,
        onSuccess: (List<DAppInfo>) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        request(lifecycle, {
            service.dappSearch(keyword, offset, limit)
        }, onSuccess, onFail, onFinish, false)
    }


}
