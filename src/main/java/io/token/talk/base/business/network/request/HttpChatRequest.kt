/*
 * Wraps the group-chat endpoints of ChatService as callback-style calls, one per server action.
 * Each method builds its arguments, wraps the matching service call in a lambda, and passes that
 * lambda with the onSuccess, onFail and onFinish callbacks to the request helper inherited from
 * HttpRequest. Write actions first pack their fields into a body with ParamsUtils.builder(); read
 * actions pass their arguments straight to the service method. Every callback defaults to a no-op,
 * so callers supply only the ones they need. All methods but groupUserInfo also hand the caller's
 * CoroutineScope to the helper.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpRequest
import io.token.talk.base.business.network.ParamsUtils
import io.token.talk.base.business.network.entity.RecommendGroup
import io.token.talk.base.business.network.entity.TranslateText
import io.token.talk.base.business.network.entity.UserEntity
import io.token.talk.base.business.network.entity.chat.GroupCreate
import io.token.talk.base.business.network.entity.chat.GroupInfo
import io.token.talk.base.business.network.entity.chat.GroupList
import io.token.talk.base.business.network.entity.chat.GroupNotifications
import io.token.talk.base.business.network.entity.chat.GroupSimpleInfo
import io.token.talk.base.business.network.entity.chat.SessionBindInfo
import io.token.talk.base.business.network.http.RetrofitFactory
import io.token.talk.base.business.network.service.ChatService
import kotlinx.coroutines.CoroutineScope

/**
 * A singleton shared by every caller; it declares no fields of its own, so the only per-call data
 * is what each method captures in its lambda.
 */
object HttpChatRequest : HttpRequest() {
    /**
     * Nothing is cached: each read calls RetrofitFactory.get() again, and since the lambdas read
     * service inside their bodies, the lookup happens when the helper runs the lambda, not when
     * the method is called.
     */
    internal val service: ChatService
        get() {
            return RetrofitFactory.get().chatService
        }


    /**
     * Reads the group by id, with no body built; the id is handed directly to the service method.
     */
    fun groupDetails(
        lifecycle: CoroutineScope, id: String, onSuccess: (GroupInfo) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // No showToast argument is passed, so this uses the request helper's default.
        request(lifecycle, { service.groupDetails(id) }, onSuccess, onFail, onFinish)
    }


    /**
     * Takes the same id argument as groupDetails but yields the GroupSimpleInfo type.
     */
    fun groupSimple(
        lifecycle: CoroutineScope, id: String, onSuccess: (GroupSimpleInfo) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Passes showToast = false, unlike groupDetails, which uses the helper's default for
        // the same group id.
        request(
            lifecycle,
            { service.groupSimple(id) },
            onSuccess,
            onFail,
            onFinish,
            showToast = false
        )
    }

    /**
     * The approval call takes a chain id as a Long, while every other numeric field in this object
     * is an Int.
     */
    fun groupJoinApproval(
        lifecycle: CoroutineScope,
        id: String,
        approvalType: Int,
        chainId: Long,
        amount: String,
        address: String,
        symbol: String,
        onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // The body is built eagerly on the calling thread, and the lambda only captures the
        // finished object. The id parameter goes out under the key gid and address goes out under
        // contract_address, so parameter names and wire keys differ here.
        val request = ParamsUtils.builder()
            .add("gid", id)
            .add("approval_type", approvalType)
            .add("chain_id", chainId)
            .add("amount", amount)
            .add("contract_address", address)
            .add("symbol", symbol)
            .requestBody()
        // This body carries the approval fields as well as gid.
        request(lifecycle, { service.groupJoinApproval(request) }, onSuccess, onFail, onFinish)

    }

    fun groupChatSpeed(
        lifecycle: CoroutineScope, id: String, seconds: Int, onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // seconds is forwarded unchanged, with no range check here; zero or negative values reach
        // the server as given.
        val request = ParamsUtils.builder()
            .add("gid", id)
            .add("seconds", seconds)
            .requestBody()
        request(lifecycle, { service.groupChatSpeed(request) }, onSuccess, onFail, onFinish)
    }


    fun groupLeave(
        lifecycle: CoroutineScope, id: String, onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // This body keys the group under id, whereas the other group bodies in this object use
        // gid.
        val request = ParamsUtils.builder()
            .add("id", id)
            .requestBody()
        request(lifecycle, { service.groupLeave(request) }, onSuccess, onFail, onFinish)
    }


    fun groupMembers(
        lifecycle: CoroutineScope,
        id: String,
        search: String,
        page: Int,
        pageSize: Int,
        onSuccess: (UserEntity) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Search text and paging values go straight to the service method, with no body and no
        // validation.
        request(
            lifecycle,
            { service.groupMembers(id, search, page, pageSize) },
            onSuccess,
            onFail,
            onFinish
        )
    }

    fun groupMuteAll(
        lifecycle: CoroutineScope, id: String, status: Int, onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Same gid-plus-status body shape as groupEntryReminder; only the service endpoint
        // differs.
        val request = ParamsUtils.builder()
            .add("gid", id)
            .add("status", status)
            .requestBody()
        request(lifecycle, { service.groupMuteAll(request) }, onSuccess, onFail, onFinish)
    }

    fun groupEntryReminder(
        lifecycle: CoroutineScope, id: String, status: Int, onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Identical body keys to groupMuteAll, so passing the wrong method sends the same payload
        // to the other endpoint.
        val request = ParamsUtils.builder()
            .add("gid", id)
            .add("status", status)
            .requestBody()
        request(lifecycle, { service.groupEntryReminder(request) }, onSuccess, onFail, onFinish)
    }


    fun groupCreate(
        lifecycle: CoroutineScope,
        uuids: List<String>,
        onSuccess: (GroupCreate) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // The whole uuids list is added as one value under invite_user_codes. avatar, name and
        // description are fixed literals, so the caller cannot set them here.
        val request = ParamsUtils.builder()
            .add("invite_user_codes", uuids)
            .add("avatar", "")
            .add("name", "")
            .add("description", "")
            .add("type", 1)
            .requestBody()
        request(lifecycle, { service.groupCreate(request) }, onSuccess, onFail, onFinish)
    }

    fun groupNotifications(
        lifecycle: CoroutineScope, page: Int, pageSize: Int,
        onSuccess: (GroupNotifications) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Paged like groupMembers but with showToast = false passed to the helper.
        request(
            lifecycle,
            { service.groupNotifications(page, pageSize) },
            onSuccess,
            onFail,
            onFinish,
            showToast = false
        )
    }

    fun auditGroupJoin(
        lifecycle: CoroutineScope, approved: Boolean, messageId: Int, onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // reject_reason is always sent as the same literal, so a rejection carries no
        // caller-supplied reason.
        val request = ParamsUtils.builder()
            .add("approved", approved)
            .add("message_id", messageId)
            .add("reject_reason", "")
            .requestBody()
        request(lifecycle, { service.auditGroupJoin(request) }, onSuccess, onFail, onFinish)
    }


    /**
     * The only method without a CoroutineScope parameter; it calls a request overload that takes
     * no scope.
     */
    fun groupUserInfo(
        users: List<String>,
        groups: List<String>,
        onSuccess: (SessionBindInfo) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Both lists are added whole, under user_codes and gids, in one body.
        val request = ParamsUtils.builder()
            .add("user_codes", users)
            .add("gids", groups)
            .requestBody()
        // showToast = false is passed explicitly here.
        request({ service.groupUserInfo(request) }, onSuccess, onFail, onFinish, showToast = false)
    }


    fun groupUpdate(
        lifecycle: CoroutineScope, gid: String, name: String, value: String,
        onSuccess: (Any) -> Unit = {}, onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // The key is chosen by the caller: groupUpdate(scope, "g1", "name", "Team") sends gid = g1
        // and name = Team. If name is "gid", the builder receives gid twice, and this code does
        // not control which value wins.
        val request = ParamsUtils.builder()
            .add("gid", gid)
            .add(name, value)
            .requestBody()
        request(lifecycle, { service.groupUpdate(request) }, onSuccess, onFail, onFinish)
    }

    fun groupApply(
        lifecycle: CoroutineScope,
        gid: String,
        message: String,
        onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Adds the caller's message next to gid.
        val request = ParamsUtils.builder()
            .add("gid", gid)
            .add("message", message)
            .requestBody()
        // Passes showToast = false, while groupJoin below uses the helper's default.
        request(lifecycle, { service.groupApply(request) }, onSuccess, onFail, onFinish, showToast = false)
    }


    fun groupJoin(
        lifecycle: CoroutineScope, gid: String, onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Only gid is sent, with no message, unlike groupApply.
        val request = ParamsUtils.builder()
            .add("gid", gid)
            .requestBody()
        // This sends only gid.
        request(lifecycle, { service.groupJoin(request) }, onSuccess, onFail, onFinish)
    }


    fun groupInvite(
        lifecycle: CoroutineScope, gid: String, userCodes: List<String>,
        onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Same gid plus user_codes body as groupRemove; only the endpoint decides whether users
        // are added or removed.
        val request = ParamsUtils.builder()
            .add("gid", gid)
            .add("user_codes", userCodes)
            .requestBody()
        request(lifecycle, { service.groupInvite(request) }, onSuccess, onFail, onFinish)
    }


    fun groupRemove(
        lifecycle: CoroutineScope, gid: String, userCodes: List<String>,
        onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // The list is sent whole; an empty list is still sent, since nothing here checks its size.
        val request = ParamsUtils.builder()
            .add("gid", gid)
            .add("user_codes", userCodes)
            .requestBody()
        request(lifecycle, { service.groupRemove(request) }, onSuccess, onFail, onFinish)
    }

    fun groupMemberUpdate(
        lifecycle: CoroutineScope, gid: String, userCode: String, role: String,
        onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // role is passed as a String as the caller gives it, with no check here.
        val request = ParamsUtils.builder()
            .add("gid", gid)
            .add("user_code", userCode)
            .add("role", role)
            .requestBody()


        request(lifecycle, { service.groupMemberUpdate(request) }, onSuccess, onFail, onFinish)
    }

    /**
     * 翻译消息
     */
    fun translate(
        lifecycle: CoroutineScope, text: String,
        targetLanguage: String,
        onSuccess: (TranslateText) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // The text and target_language fields are both forwarded as given.
        val requestBody = ParamsUtils.builder()
            .add("text", text)
            .add("target_language", targetLanguage)
            .requestBody()
        request(lifecycle, { service.translate(requestBody) }, onSuccess, onFail, onFinish)
    }

    /**
     * 推荐群
     */
    fun recommendGroups(
        lifecycle: CoroutineScope, onSuccess: (List<RecommendGroup>) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Takes no arguments and builds no body; the result arrives as a list of RecommendGroup.
        request(lifecycle, { service.recommendGroups() }, onSuccess, onFail, onFinish)
    }


    fun batchJoin(
        lifecycle: CoroutineScope, list: List<String>,
        onSuccess: (Any) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Every group id goes into one gids list, so all of them go out in a single request rather
        // than one per group.
        val request = ParamsUtils.builder().add("gids", list).requestBody()
        // showToast = false, as in groupApply and groups.
        request(
            lifecycle,
            { service.batchJoin(request) },
            onSuccess,
            onFail,
            onFinish,
            showToast = false
        )
    }


    fun groups(
        lifecycle: CoroutineScope, keyword: String, page: Int, pageSize: Int,
        onSuccess: (List<GroupList>) -> Unit = {},
        onFail: (status: Int, msg: String) -> Unit = { _: Int, _: String -> },
        onFinish: () -> Unit = {}
    ) {
        // Keyword and paging values are passed straight to the service method; the result is a
        // list of GroupList, and showToast is false.
        request(
            lifecycle, { service.groups(keyword, page, pageSize) }, onSuccess,
            onFail, onFinish, showToast = false
        )
    }


}
