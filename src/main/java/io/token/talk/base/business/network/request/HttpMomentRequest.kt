package io.token.talk.base.business.network.request

import io.token.talk.base.business.enums.MomentPageType
import io.token.talk.base.business.network.HttpRequest
import io.token.talk.base.business.network.ParamsUtils
import io.token.talk.base.business.network.entity.moment.MediaUrls
import io.token.talk.base.business.network.entity.moment.MomentAtUser
import io.token.talk.base.business.network.entity.moment.MomentComment
import io.token.talk.base.business.network.entity.moment.MomentCommentInfo
import io.token.talk.base.business.network.entity.moment.MomentData
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentNoticeCount
import io.token.talk.base.business.network.entity.moment.MomentNotificationsObj
import io.token.talk.base.business.network.entity.moment.MomentTopic
import io.token.talk.base.business.network.entity.moment.MomentTopicSection
import io.token.talk.base.business.network.http.RetrofitFactory
import io.token.talk.base.business.network.service.MomentService
import kotlinx.coroutines.CoroutineScope

/**
 * Single shared entry point for moment endpoints. Each method builds its parameters and hands the
 * service call to the inherited request(), which receives the caller's scope and the three
 * callbacks unchanged.
 */
object HttpMomentRequest : HttpRequest() {

    /**
     * This is looked up on every call rather than cached in a field. Every caller invokes it
     * inside the lambda passed to request(), so the lookup happens only when that lambda runs.
     */
    internal fun service(): MomentService = RetrofitFactory.get().momentService

    /**
     * 添加朋友圈
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param content 文字内容
     * @param linkUrl 链接地址
     * @param mediaUrls 媒体文件地址
     * @param mentionUsers @的用户
     * @param tags 话题标签
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentPosts(
        lifecycle: CoroutineScope,
        content: String,
        linkUrl: String,
        mediaUrls: List<MediaUrls>?,
        mentionUsers: MutableList<MomentAtUser>,
        tags: MutableList<MomentTopicSection>,
        onSuccess: (any: Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // The body is built at call time, before request() is entered. A null mediaUrls becomes an
        // empty list, so "media_urls" always gets a list value even for text-only posts. The other
        // fields are added as passed, with no null or blank check.
        val body = ParamsUtils.builder()
            .add("content", content)
            .add("link_url", linkUrl)
            .add("media_urls", mediaUrls ?: arrayListOf<MediaUrls>())
            .add("mention_users", mentionUsers)
            .add("tags", tags)
            .requestBody()
        // Defaults make every callback optional. With the default onFail, a failure is dropped
        // without notice.
        request(lifecycle, { service().momentPosts(body) }, onSuccess, onFail, onFinish)
    }

    /**
     * 编辑朋友圈
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param id 朋友圈id
     * @param content 文字内容
     * @param linkUrl 链接地址
     * @param mediaUrls 媒体文件地址
     * @param mentionUsers @的用户
     * @param tags 话题标签
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentPostsUpdate(
        lifecycle: CoroutineScope,
        id: String,
        content: String,
        linkUrl: String,
        mediaUrls: List<MediaUrls>?,
        mentionUsers: MutableList<MomentAtUser>,
        tags: MutableList<MomentTopicSection>,
        onSuccess: (any: Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // Same fields and null handling as momentPosts, plus "post_id" to name the moment being
        // edited. Keep the two builders in step when a post field is added.
        val body = ParamsUtils.builder()
            .add("post_id", id)
            .add("content", content)
            .add("link_url", linkUrl)
            .add("media_urls", mediaUrls ?: arrayListOf<MediaUrls>())
            .add("mention_users", mentionUsers)
            .add("tags", tags)
            .requestBody()
        request(lifecycle, { service().momentPostsUpdate(body) }, onSuccess, onFail, onFinish)
    }

    /**
     * 获取朋友圈列表
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param type 获取方式
     * @param page 页码
     * @param page_size 每页条数
     * @param topic 话题
     * @param ids ID列表
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentLists(
        lifecycle: CoroutineScope,
        type: MomentPageType,
        page: Int,
        page_size: Int,
        topic: String = "",
        ids: List<String> = emptyList(),
        onSuccess: (data: MomentData) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // These are passed by position in the order type, ids, page, page_size, topic. That is not
        // the order of this method's parameters, so it must follow the momentLists signature in
        // MomentLists.kt. The defaults, an empty topic and an empty ids list, are forwarded
        // unchanged.
        request(
            lifecycle,
            { io.token.talk.base.business.network.entity.moment.momentLists(type, ids, page, page_size, topic) },
            onSuccess,
            onFail,
            onFinish
        )
    }

    /**
     * 获取朋友圈用户列表
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param userId 用户ID
     * @param page 页码
     * @param page_size 每页条数
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentUsersLists(
        lifecycle: CoroutineScope,
        userId: String,
        page: Int,
        page_size: Int,
        onSuccess: (data: MomentData) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        request(
            lifecycle,
            { service().momentUsersLists(userId, page, page_size) },
            onSuccess,
            onFail,
            onFinish
        )
    }

    /**
     * 获取朋友圈详情
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param id 朋友圈ID
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentDetails(
        lifecycle: CoroutineScope,
        id: String,
        onSuccess: (info: MomentInfo) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        request(lifecycle, { service().momentDetails(id) }, onSuccess, onFail, onFinish)
    }

    /**
     * 获取朋友圈评论列表
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param id 朋友圈ID
     * @param comment_type 评论类型
     * @param last_id 最后一条的id
     * @param page 页码
     * @param page_size 每页条数
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentComments(
        lifecycle: CoroutineScope,
        id: String,
        comment_type: Int,
        last_id: Long,
        page: Int,
        page_size: Int,
        onSuccess: (comment: MomentComment) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // Both a last_id cursor and page/page_size are forwarded. Nothing here checks that they
        // agree, so the caller must supply a consistent pair.
        request(
            lifecycle,
            { service().momentComments(id, comment_type, last_id, page, page_size) },
            onSuccess,
            onFail,
            onFinish
        )
    }

    /**
     * 删除朋友圈
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param id 朋友圈ID
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentDelete(
        lifecycle: CoroutineScope,
        id: String,
        onSuccess: (any: Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("post_id", id)
            .requestBody()
        request(lifecycle, { service().momentDelete(body) }, onSuccess, onFail, onFinish)
    }

    /**
     * 置顶朋友圈
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param id 朋友圈ID
     * @param isTop 置顶状态
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentTop(
        lifecycle: CoroutineScope,
        id: String,
        isTop: Int,
        onSuccess: (any: Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // isTop is sent as a raw Int, with no range check here.
        val body = ParamsUtils.builder()
            .add("is_top", isTop)
            .add("post_id", id)
            .requestBody()
        request(lifecycle, { service().momentTop(body) }, onSuccess, onFail, onFinish)
    }

    /**
     * 朋友圈点踩
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param id 朋友圈ID
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentDisLike(
        lifecycle: CoroutineScope,
        id: String,
        onSuccess: (any: Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        val body = ParamsUtils.builder()
            .add("post_id", id)
            .requestBody()
        request(lifecycle, { service().momentDisLike(body) }, onSuccess, onFail, onFinish)
    }

    /**
     * 朋友圈点赞
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param id 朋友圈ID
     * @param status 状态
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentLike(
        lifecycle: CoroutineScope,
        id: String,
        status: Int,
        onSuccess: (any: Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // status is sent as a raw Int, with no range check here. Unlike momentDisLike, this call
        // carries a status, so one endpoint can express more than one state.
        val body = ParamsUtils.builder()
            .add("post_id", id)
            .add("status", status)
            .requestBody()
        request(lifecycle, { service().momentLike(body) }, onSuccess, onFail, onFinish)
    }

    /**
     * 转发朋友圈
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param id 朋友圈ID
     * @param status 状态
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentForward(
        lifecycle: CoroutineScope,
        id: String,
        status: Int,
        onSuccess: (any: Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // status is forwarded as given, under the same key used by momentLike.
        val body = ParamsUtils.builder()
            .add("post_id", id)
            .add("status", status)
            .requestBody()
        request(lifecycle, { service().momentForward(body) }, onSuccess, onFail, onFinish)
    }

    /**
     * 评论朋友圈
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param id 朋友圈id
     * @param content 评论内容
     * @param commentId 评论id
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentComment(
        lifecycle: CoroutineScope,
        id: String,
        content: String,
        commentId: Int,
        onSuccess: (info: MomentCommentInfo) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // commentId is an Int here but a Long in momentCommentDelete. Widening an Int id to Long
        // is lossless, but the Long ids that momentCommentDelete and momentComments accept can
        // exceed what this field can carry.
        val body = ParamsUtils.builder()
            .add("post_id", id)
            .add("content", content)
            .add("comment_id", commentId)
            .requestBody()
        request(lifecycle, { service().momentComment(body) }, onSuccess, onFail, onFinish)
    }

    /**
     * 朋友圈热点话题
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param search 关键字
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentTopicHot(
        lifecycle: CoroutineScope,
        search: String = "",
        onSuccess: (topic: MomentTopic) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // An empty search string is still sent to the service, which receives it unchanged.
        request(lifecycle, { service().momentTopicHot(search) }, onSuccess, onFail, onFinish)
    }

    /**
     * 删除朋友圈评论
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param commentId 评论id
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentCommentDelete(
        lifecycle: CoroutineScope,
        commentId: Long,
        onSuccess: (any: Any) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // The comment is identified only by "comment_id". No post id goes with it.
        val body = ParamsUtils.builder()
            .add("comment_id", commentId)
            .requestBody()
        request(lifecycle, { service().momentCommentDelete(body) }, onSuccess, onFail, onFinish)
    }

    /**
     * 朋友圈消息数量
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentNoticeCount(
        lifecycle: CoroutineScope,
        onSuccess: (infoCount: MomentNoticeCount) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // This call and momentNotifications are the only ones here that pass a sixth argument,
        // false, to request(). Every other call omits it, so changing that parameter's default in
        // HttpRequest leaves these two unaffected.
        request(lifecycle, { service().momentNoticeCount() }, onSuccess, onFail, onFinish, false)
    }

    /**
     * 朋友圈消息列表
     *
     * @param lifecycle [LifecycleCoroutineScope]
     * @param page 页码
     * @param page_size 每页条数
     * @param onSuccess 请求成功
     * @param onFail 请求失败
     * @param onFinish 请求结束
     */
    fun momentNotifications(
        lifecycle: CoroutineScope,
        page: Int,
        page_size: Int,
        onSuccess: (obj: MomentNotificationsObj) -> Unit = {},
        onFail: (code: Int, msg: String) -> Unit = { code, msg -> },
        onFinish: () -> Unit = {}
    ) {
        // Passes false as the sixth argument to request(), matching momentNoticeCount.
        request(
            lifecycle,
            { service().momentNotifications(page, page_size) },
            onSuccess,
            onFail,
            onFinish,
            false
        )
    }
}
