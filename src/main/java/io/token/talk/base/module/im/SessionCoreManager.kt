/*
 * Keeps the signed-in user's conversation list in memory, sorted, and pushes it to registered
 * listeners, merging results from JIMSessionManager with what SessionRepository has stored. A
 * refresh fetches from the last accepted timestamp and passes the batch to
 * handleConversationListUpdate. While the list scrolls, that method only sets a flag; when idle,
 * it posts a 500 ms debounced task on the main looper. The task rebuilds conversationCache, adds
 * the two notice rows, sorts (pinned first, then sortTime descending), overlays titles and avatars
 * from cachedSessions and notifies listeners, then fills missing names locally and remotely. The
 * public update methods patch cachedSessions in place and send the same change to the repository;
 * recycling drops the singleton and its state.
 */
package io.token.talk.base.module.im

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.app.common.logger.LogUtils
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.ConversationInfo
import com.raldazo.im.model.UserInfo

import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.im.conversation.SessionType
import io.token.talk.base.business.im.conversation.UIConversationInfo
import io.token.talk.base.business.im.message.GroupNoticeMessage
import io.token.talk.base.business.network.entity.chat.GroupInfo
import io.token.talk.base.business.network.entity.chat.GroupSimpleInfo
import io.token.talk.base.business.network.entity.chat.SessionBindInfo
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.realm.repository.SessionRepository
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.module.TokenTalkUtils

/**
 * 会话核心管理器
 * 负责管理会话的核心数据和缓存
 */
class SessionCoreManager private constructor() {

    companion object {
        private const val TAG = "SessionCoreManager"

        /**
         * 节流时间（毫秒）
         * 用于控制会话列表加载的延迟
         */
        private const val REFRESH_DELAY_MS = 500L

        @Volatile
        private var instance: SessionCoreManager? = null

        fun get(): SessionCoreManager {
            return instance ?: synchronized(this) {
                instance ?: SessionCoreManager().also { instance = it }
            }
        }
    }

    /**
     * 会话列表回调
     */
    interface OnConversionListCallListener {
        /**
         * Within one refresh this can fire up to three times with the same list instance: after
         * processing, after the local name fill, and after the remote request finishes.
         */
        fun onCallConversionList(conversations: List<UIConversationInfo>)
    }

    /**
     * 会话列表
     */
    private var conversationCache = LinkedHashMap<String, UIConversationInfo>()

    /**
     * 会话列表时间戳
     */
    private var timestamp: Long = 0L

    /**
     * 当前滚动状态
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    /**
     * 是否需要延迟刷新
     */
    private var shouldDelayRefresh = false

    /**
     * 缓存的会话列表，主要作用：存储结果，当新的 更新会话列表数据回调 回来，用于合并差异
     */
    private var cachedSessions = ArrayList<UIConversationInfo>()

    /**
     * 消息主线程
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 多个地方需要监听聊天页面的消息更新列表，当更新列表的时候，会自动触发回调
     */
    private val conversationListeners = mutableMapOf<String, OnConversionListCallListener>()

    /**
     * 未读消息计数
     */
    var unReadCount: Int = 0

    /**
     * 用户信息更新记录，用于防抖处理
     */
    private val userUpdateCache = LinkedHashMap<String, Long>()

    /**
     * 用户信息更新间隔
     */
    private val userUpdateInterval = 5000L

    /**
     * 添加会话列表监听
     * @param key 监听标识
     * @param listener 监听回调
     */
    fun addOnConversionListCallListener(
        key: String,
        listener: OnConversionListCallListener
    ) {
        // Registering again under an existing key replaces the earlier listener, so each key gets
        // at most one callback per notification.
        conversationListeners[key] = listener
    }

    /**
     * 移除会话列表监听
     * @param key 监听标识
     */
    fun removeOnConversionListCallListener(key: String) {
        conversationListeners.remove(key)
    }

    /**
     * 滚动状态变化
     */
    fun onScrollStateChanged(newState: Int) {
        // Only the change to idle replays a refresh, and only if a batch was dropped while
        // scrolling; it fetches again from the unchanged timestamp rather than reusing the dropped
        // batch.
        scrollState = newState
        if (newState == RecyclerView.SCROLL_STATE_IDLE && shouldDelayRefresh) {
            shouldDelayRefresh = false
            refreshConversationList()
        }
    }

    /**
     * 初始化
     * @param onCallbackSuccess 回调成功
     */
    fun init(onCallbackSuccess: (List<UIConversationInfo>) -> Unit) {
        LogUtils.log(TAG, "初始化会话管理器")
        val userId = TokenTalkUtils.getUserId()
        // With an empty user id nothing is loaded and onCallbackSuccess is never called.
        if (userId.isNotEmpty()) {
            // cachedSessions becomes the list object the repository hands back, and this happens
            // before any refresh result is merged, so stored titles and avatars can override fresh
            // ones in mergeWithCachedData.
            SessionRepository.get().getSessions(userId, { sessions ->
                cachedSessions = sessions
                onCallbackSuccess(sessions)
            })
        }
    }

    /**
     * 获取会话列表
     * @return 当前会话列表的不可变副本
     */
    fun getConversationList(): List<UIConversationInfo> = cachedSessions.toList()

    /**
     * 刷新会话列表
     */
    fun refreshConversationList() {
        // The lambda's timestamp shadows the field; the field is the cursor sent with the request,
        // and the returned value is adopted only when the debounced task runs with a non-empty
        // batch.
        JIMSessionManager.get().getConversationList(timestamp) { conversations, timestamp ->
            LogUtils.log(TAG, "接收到 ${conversations.size} 个会话")
            handleConversationListUpdate(conversations, timestamp)
        }
    }

    /**
     * 加载会话列表
     */
    fun loadConversationList() {
        LogUtils.log(TAG, "加载会话列表")
        refreshConversationList()
    }

    /**
     * 更新群组信息
     * @param targetId 目标ID
     * @param groupInfo 群组简单信息
     * @param onSuccess 成功回调
     */
    fun updateInfo(
        targetId: String,
        groupInfo: GroupSimpleInfo?,
        onSuccess: () -> Unit = {},
    ) {
        // The cached entry is patched before the repository write, so getConversationList and the
        // next merge see the new name at once; a null groupInfo blanks title and avatars, which
        // marks the group incomplete on the next refresh.
        cachedSessions.find { it.conversationId == targetId }?.apply {
            title = groupInfo?.name ?: ""
            avatars = groupInfo?.avatars ?: emptyList()
        }
        SessionRepository.get().updateSimpleInfo(
            targetId = targetId,
            info = groupInfo,
            userId = TokenTalkUtils.getUserId(),
            onSuccess = onSuccess
        )
    }

    /**
     * 更新群组信息
     * @param targetId 目标ID
     * @param groupInfo 群组信息
     * @param onSuccess 成功回调
     */
    fun updateInfo(
        targetId: String,
        groupInfo: GroupInfo?,
        onSuccess: () -> Unit = {},
    ) {
        // Same in-memory patch as the GroupSimpleInfo overload; only the repository call differs.
        cachedSessions.find { it.conversationId == targetId }?.apply {
            title = groupInfo?.name ?: ""
            avatars = groupInfo?.avatars ?: emptyList()
        }
        SessionRepository.get().updateInfo(
            targetId = targetId,
            info = groupInfo,
            userId = TokenTalkUtils.getUserId(),
            onSuccess = onSuccess
        )
    }

    /**
     * 更新群组公告
     * @param message 群组公告消息
     */
    fun updateInfo(message: GroupNoticeMessage) {
        cachedSessions.find { it.conversationId == message.gid }?.apply {
            // A null name keeps the current title, unlike the group info overloads, which blank
            // it.
            title = message.name ?: title
        }
        SessionRepository.get().updateGroupNotice(message, TokenTalkUtils.getUserId())
        // The refresh rebuilds the list, and mergeWithCachedData copies the title patched above
        // onto the fresh entry.
        refreshConversationList()
    }

    /**
     * 更新会话置顶状态
     * @param targetId 目标ID
     * @param top 置顶状态
     */
    fun updateTop(targetId: String, top: Boolean) {
        cachedSessions.find { it.conversationId == targetId }?.apply {
            // isTop is the first sort key, but the order changes only when a later refresh is
            // processed; none is started here.
            this.isTop = top
        }
        SessionRepository.get().updateTop(
            targetId = targetId,
            isTop = top,
            userId = TokenTalkUtils.getUserId()
        )
    }

    /**
     * 更新用户信息
     * @param targetId 目标ID
     * @param userInfo 用户信息
     */
    fun updateUser(targetId: String, userInfo: UserInfo?) {
        if (targetId.isEmpty()) return
        if (userInfo == null) return

        // 防抖处理
        userInfo.let {
            // The key pairs conversation and user, so each pair is throttled on its own; calls at
            // 0 s and 3 s for the same pair run once (3000 < 5000), and a call at 6 s runs and
            // resets the stamp, since skipped calls leave it unchanged.
            val cacheKey = "${targetId}_${it.userId}"
            val currentTime = System.currentTimeMillis()
            val lastUpdateTime = userUpdateCache[cacheKey] ?: 0L
            if (currentTime - lastUpdateTime < userUpdateInterval) return
            userUpdateCache[cacheKey] = currentTime
        }

        cachedSessions.find { it.conversationId == targetId }?.apply {
            // A non-empty alias wins over the user name; loadLocalUserInfo uses the same rule.
            title = if (TextUtils.isEmpty(userInfo.alias)) userInfo.userName else userInfo.alias
            avatar = userInfo.portrait
        }
        SessionRepository.get().updateUser(
            targetId = targetId,
            info = userInfo,
            userId = TokenTalkUtils.getUserId()
        )
    }

    /**
     * 更新会话免打扰状态
     * @param targetId 目标ID
     * @param mute 免打扰状态
     */
    fun updateMute(targetId: String, mute: Boolean) {
        cachedSessions.find { it.conversationId == targetId }?.apply {
            // If the entry has no conversation object, the mute state reaches only the repository.
            conversation?.apply {
                isMute = mute
            }
        }
        SessionRepository.get().updateMute(
            targetId = targetId,
            isMute = mute,
            userId = TokenTalkUtils.getUserId()
        )
    }

    /**
     * 获取会话信息
     * @param targetId 目标ID
     * @param onSuccess 成功回调
     */
    fun getSession(targetId: String?, onSuccess: (UIConversationInfo?) -> Unit = {}) {
        // A null or empty id answers null at once without reaching the repository.
        if (targetId.isNullOrEmpty()) {
            onSuccess(null)
            return
        }

        // A hit answers synchronously with the cached object itself; a miss answers later through
        // the repository callback.
        cachedSessions.find { it.conversationId == targetId }?.let {
            onSuccess(it)
            return
        }

        SessionRepository.get().getSession(
            targetId = targetId,
            userId = TokenTalkUtils.getUserId(),
            onCallback = onSuccess
        )
    }

    /**
     * 删除会话
     * @param targetId 目标ID
     */
    fun deleteSession(targetId: String) {
        // Dropped from memory first, so getConversationList stops returning it before the
        // repository delete and refresh complete.
        cachedSessions.removeAll { it.conversationId == targetId }
        SessionRepository.get().deleteSession(targetId, TokenTalkUtils.getUserId())
        refreshConversationList()
    }

    fun recycling() {
        // With the instance cleared, the next get() builds a new manager; removing handler
        // callbacks cancels any pending debounced task so it cannot notify the cleared listeners.
        instance = null
        conversationCache.clear()
        cachedSessions.clear()
        timestamp = 0L
        mainHandler.removeCallbacksAndMessages(null)
        conversationListeners.clear()
    }

    /*================================================================*/


    /**
     * 处理会话列表更新
     * @param conversations 会话列表信息
     * @param timestamp 时间戳
     */
    private fun handleConversationListUpdate(conversations: List<ConversationInfo>, timestamp: Long) {
        // 非空闲状态：标记延迟刷新
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            // The batch is discarded here; onScrollStateChanged fetches again once scrolling
            // stops.
            shouldDelayRefresh = true
            return
        }


        // 空闲状态，推入主线程消息队列，并延迟指定时间
        mainHandler.removeCallbacksAndMessages(null)
        // Because the pending task was just cancelled, only the last batch in a burst is
        // processed: batches at 0, 200 and 400 ms leave one task, which runs at 900 ms.
        val runnable = createProcessRunnable(conversations, timestamp)
        mainHandler.postDelayed(runnable, REFRESH_DELAY_MS)
    }

    /**
     * 创建处理任务
     * @param conversations 会话列表信息
     * @param nextTimestamp 时间戳
     */
    private fun createProcessRunnable(
        conversations: List<ConversationInfo>,
        nextTimestamp: Long
    ): Runnable = Runnable {
        // The task runs on the main looper, so the cache edits in processConversationList happen
        // on the main thread.
        processConversationList(conversations, nextTimestamp)
    }

    /**
     * 处理会话列表
     * @param conversations 会话列表信息
     * @param nextTimestamp 时间戳
     */
    private fun processConversationList(conversations: List<ConversationInfo>, nextTimestamp: Long) {
        // 更新时间戳
        updateTimestamp(conversations, nextTimestamp)
        // 更新缓存
        updateConversationCache(conversations, nextTimestamp)
        // 添加官方通知
        addNoticeConversation(conversations)
        // 获取排序后的会话列表
        val sessionList = getSortedSessions()
        // 合并缓存数据
        mergeWithCachedData(sessionList)
        // 通知监听器
        LogUtils.log(TAG, "处理完成，通知监听器：${sessionList.size} 个会话")
        // Listeners get the list before name completion, so some titles or avatars may still be
        // empty; later notifications reuse these same objects after filling them.
        notifyListeners(sessionList)
        // 加载会话信息
        loadConversationInfo(sessionList)
    }

    /**
     * 更新时间戳
     */
    private fun updateTimestamp(conversations: List<ConversationInfo>, nextTimestamp: Long) {
        // An empty batch keeps the old cursor, so the next refresh asks from the same point.
        if (conversations.isNotEmpty()) {
            timestamp = nextTimestamp
        }
    }

    /**
     * 更新会话缓存
     * @param conversations 会话列表信息
     * @param timestamp 时间戳
     */
    private fun updateConversationCache(
        conversations: List<ConversationInfo>,
        timestamp: Long
    ) {
        // A returned timestamp of 0 drops every entry not in this batch; otherwise the batch is
        // layered over earlier entries, with one new object per conversation id replacing the old
        // one.
        if (timestamp == 0L) {
            conversationCache.clear()
        }
        conversations.forEach { conversation ->
            conversationCache[conversation.conversation.conversationId] =
                UIConversationInfo(conversation)
        }
    }

    /**
     * 添加会话
     */
    private fun addNoticeConversation(conversations: List<ConversationInfo>) {
        // Both notice rows are regenerated on every pass, so they appear in the list even when the
        // batch lacks them; foundNotice is then null.
        val foundNotice = conversations.find {
            it.conversation.conversationId == SessionType.NOTICE.targetId
        }
        val notice = SessionType.NOTICE
        conversationCache[notice.targetId] = UIConversationInfo.generateNoticeConversation(
            info = foundNotice,
            conversation = Conversation(
                Conversation.ConversationType.PRIVATE,
                notice.targetId
            )
        )
        // Same treatment for the moment notice row, keyed by its own target id.
        val foundMoment = conversations.find {
            it.conversation.conversationId == SessionType.NOTICE_MOMENT.targetId
        }
        val notice_moment = SessionType.NOTICE_MOMENT
        conversationCache[notice_moment.targetId] = UIConversationInfo.generateNoticeConversation(
            info = foundMoment,
            conversation = Conversation(
                Conversation.ConversationType.PRIVATE,
                notice_moment.targetId
            )
        )
    }

    /**
     * 获取排序后的会话
     */
    private fun getSortedSessions() =
        conversationCache.values.sortedWith(
            compareByDescending<UIConversationInfo> { it.isTop }
                .thenByDescending { it.sortTime }
        )

    /**
     * 合并缓存的会话信息
     * @param sessions 会话信息
     */
    private fun mergeWithCachedData(sessions: List<UIConversationInfo>) {
        // With nothing cached, such as before init has loaded, the fresh entries keep their own
        // titles and avatars.
        if (cachedSessions.isEmpty()) return

        sessions.forEach { uiConversationInfo ->
            cachedSessions.find { existingConversationInfo ->
                existingConversationInfo.conversationId == uiConversationInfo.conversationId
            }?.let { existingConversationInfo ->
                uiConversationInfo.avatars = existingConversationInfo.avatars
                // Cached values overwrite fresh ones unconditionally, even when empty: a cached
                // title "Team" replaces a fresh "Team2", and a cached "" replaces a fresh "Team".
                uiConversationInfo.avatar = existingConversationInfo.avatar
                uiConversationInfo.title = existingConversationInfo.title
            }
        }
    }

    /**
     * 通知监听器
     */
    private fun notifyListeners(sessionList: List<UIConversationInfo>) {
        // Every listener receives the same list and element objects, so a change one listener
        // makes to an element is visible to the others.
        conversationListeners.values.forEach { listener ->
            listener.onCallConversionList(sessionList)
        }
    }

    /**
     * 加载会话信息
     */
    private fun loadConversationInfo(sessions: List<UIConversationInfo>) {
        // needsInfoCompletion has a side effect: when nothing is missing it saves and caches the
        // list before returning false. The second check below repeats this after the local fill,
        // so if local data was enough, no network request is made.
        if (needsInfoCompletion(sessions)) {
            // 加载本地用户信息
            loadLocalUserInfo(sessions)
            // 通知监听器，避免用户体验长时间处于等待状态
            notifyListeners(sessions)
            // 加载远程聊天信息
            if (needsInfoCompletion(sessions)) {
                // Only ids still incomplete after the local fill are sent.
                loadRemoteConversationInfo(sessions)
            }
        }
    }

    /**
     * 加载本地用户信息
     */
    private fun loadLocalUserInfo(sessions: List<UIConversationInfo>) {
        // Only private conversations are filled locally; groups wait for the remote request.
        val (privateIds, _) = findIncompleteConversations(sessions)
        privateIds.forEach { conversationId ->
            sessions.find { it.conversationId == conversationId }?.let { conversation ->
                TTUserInfoManager.get().getUserInfo(conversationId)?.let { userInfo ->
                    conversation.avatar = userInfo.portrait
                    // Users missing from TTUserInfoManager stay incomplete and go to the remote
                    // request.
                    conversation.title = if (TextUtils.isEmpty(userInfo.alias)) userInfo.userName
                    else userInfo.alias
                }
            }
        }
    }

    /**
     * 加载远程聊天信息
     * @param sessions 会话信息
     */
    private fun loadRemoteConversationInfo(sessions: List<UIConversationInfo>) {
        val (privateIds, groupIds) = findIncompleteConversations(sessions)
        // Both callbacks work on this same sessions list, so remote results land in the objects
        // listeners already hold.
        HttpChatRequest.groupUserInfo(
            users = privateIds,
            groups = groupIds,
            onSuccess = { handleRemoteInfoSuccess(sessions, it) },
            onFinish = { handleRemoteInfoFinish(sessions) }
        )
    }

    /**
     * 处理远程信息成功
     * @param sessions 会话信息
     * @param bindInfo 绑定信息
     */
    private fun handleRemoteInfoSuccess(sessions: List<UIConversationInfo>, bindInfo: SessionBindInfo?) {
        // The edits are handed to ExecutorHelper's mainThread executor rather than made on the
        // callback's thread.
        ExecutorHelper.getInstance().mainThread().execute {
            bindInfo?.users?.forEach { user ->
                sessions.find { it.conversationId == user.user_code }?.let { conversationInfo ->
                    conversationInfo.avatar = user.avatar.toString()
                    // A non-empty remark name wins over the username, matching the alias rule in
                    // loadLocalUserInfo.
                    conversationInfo.title = if (TextUtils.isEmpty(user.remark_name)) user.username
                        else user.remark_name.toString()
                }

                // 更新本地用户信息
                TTUserInfoManager.get().insertUser(UserInfo().apply {
                    // Stores the fields loadLocalUserInfo reads back (userName, alias, portrait),
                    // so later refreshes can resolve this user without a request; every returned
                    // user is stored, with or without a matching session.
                    userId = user.user_code
                    userName = user.username
                    alias = user.remark_name
                    portrait = user.avatar
                })
            }
            // Groups are filled only here, with each returned gid setting the title and the
            // avatars list.
            bindInfo?.groups?.forEach { group ->
                sessions.find { it.conversationId == group.gid }?.let { conversationInfo ->
                    conversationInfo.avatars = group.avatars
                    conversationInfo.title = group.name.toString()
                }
            }
        }
    }

    /**
     * 处理远程信息完成
     * @param sessions 会话信息
     */
    private fun handleRemoteInfoFinish(sessions: List<UIConversationInfo>) {
        // The list is saved, announced and cached once the request finishes; entries still
        // incomplete are stored as they are and are requested again on a later refresh.
        ExecutorHelper.getInstance().mainThread().execute {
            saveToRepository(sessions)
            notifyListeners(sessions)
            updateCache(sessions)
        }
    }

    /**
     * 校验会话信息是否需要更新
     * @param sessions 会话信息
     * @return 是否需要更新
     */
    private fun needsInfoCompletion(sessions: List<UIConversationInfo>): Boolean {
        val (privateIds, groupIds) = findIncompleteConversations(sessions)
        return if (privateIds.isEmpty() && groupIds.isEmpty()) {
            // Saving and caching here is why the caller's false branch has nothing left to do.
            saveToRepository(sessions)
            updateCache(sessions)
            false
        } else {
            true
        }
    }

    /**
     * 查找需要更新的会话信息
     * @param sessions 会话信息
     * @return 需要更新的会话信息
     */
    private fun findIncompleteConversations(sessions: List<UIConversationInfo>): Pair<List<String>, List<String>> {
        // 头像或标题缺失，或群组缺少头像列表
        val incomplete = sessions.filter {
            // An entry is incomplete if its avatar or title is empty, or if it is a group with no
            // avatars list; a group with title and avatar but an empty list still counts.
            it.avatar.isEmpty() || it.title.isEmpty() ||
                    (it.conversationType == Conversation.ConversationType.GROUP && it.avatars.isNullOrEmpty())
        }
        val privateIds = incomplete
            .filter {
                // Notice conversations are left out, so a notice with missing data never triggers
                // completion. Only private and group types are collected; other types are never
                // requested.
                it.conversationType == Conversation.ConversationType.PRIVATE &&
                        !SessionType.isNotice(it.conversationId)
            }
            .mapNotNull { it.conversationId }
        val groupIds = incomplete.filter { conversationInfo ->
            conversationInfo.conversationType == Conversation.ConversationType.GROUP
        }.mapNotNull { it.conversationId }
        return Pair(privateIds, groupIds)
    }

    /**
     * 保存会话列表到仓库
     * @param sessions 会话信息
     */
    private fun saveToRepository(sessions: List<UIConversationInfo>) {
        // The whole list is written under the current user id.
        SessionRepository.get().insert(TokenTalkUtils.getUserId(), sessions)
    }

    /**
     * 更新会话缓存
     * @param sessions 会话信息
     */
    private fun updateCache(sessions: List<UIConversationInfo>) {
        // The contents are replaced in place rather than the reference, so the list object
        // assigned by init stays in use; each entry goes through UIConversationInfo.copy before
        // being added.
        cachedSessions.clear()
        sessions.forEach {
            cachedSessions.add(UIConversationInfo.copy(it))
        }
    }
}
