package io.token.talk.base.business.realm.repository

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.app.common.utils.StringUtils
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.ConversationMentionInfo
import com.raldazo.im.model.UserInfo
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.im.conversation.UIConversationInfo
import io.token.talk.base.business.im.message.GroupNoticeMessage
import io.token.talk.base.business.network.entity.chat.GroupInfo
import io.token.talk.base.business.network.entity.chat.GroupSimpleInfo
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmSession
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.business.utils.RandomUtil

/**
 * 会话相关数据处理
 */
class SessionRepository {

    /**
     * Created on first use; a Realm instance stays bound to the thread that opened it, so the
     * synchronous calls here run on that thread.
     */
    private val realm: Realm by lazy {
        RealmManager.get().realm
    }


    /**
     * Returns one more than the largest stored id, or a random id when the table has no rows.
     */
    private fun generateSessionId(realm: Realm): Long {
        val maxID = realm.where(RmSession::class.java)?.max("id")
        return if (maxID == null) RandomUtil.randomId() else maxID.toLong() + 1
    }

    //删除会话
    fun deleteSession(targetId: String, userId: String) {
        // Synchronous, and it deletes only the first row matching targetId and userId.
        realm.executeTransaction { realm ->
            realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                ?.equalTo("userId", userId)?.findFirst()?.deleteFromRealm()
        }
    }

    fun updateLastMessageSendTime(targetId: String, time: Long, userId: String) {
        realm.executeTransactionAsync({ realm ->
            val rmSession: RmSession? =
                realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                    ?.equalTo("userId", userId)?.findFirst()
            if (rmSession != null) {
                rmSession.lastMessageSendTime = time
                realm.insertOrUpdate(rmSession)
            }
        }, {}) { error ->

        }
    }

    fun getLastMessageSendTime(
        targetId: String,
        onCallback: (Long?) -> Unit = {},
        userId: String
    ) {
        realm.executeTransactionAsync({ realm ->
            val time = realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                ?.equalTo("userId", userId)?.findFirst()?.lastMessageSendTime
            ExecutorHelper.getInstance().mainThread().execute {
                onCallback.invoke(time)
            }
        }, {}) { error ->
            ExecutorHelper.getInstance().mainThread().execute {
                // On failure the callback gets 0 instead of null, so callers cannot tell a failed
                // read from a stored time of 0.
                onCallback.invoke(0)
            }
        }
    }

    fun updateGroupNotice(message: GroupNoticeMessage, userId: String) {
        realm.executeTransactionAsync({ realm ->
            val session = realm.where(RmSession::class.java)?.equalTo("targetId", message.gid)
                ?.equalTo("userId", userId)?.findFirst()
            if (session != null) {
                // Types 2 and 3 set or clear mute-all, 0 sets the mute time, 4 sets the chat
                // speed, and any other type renames the session when a name is given.
                when (message.type) {
                    3 -> session.isMuteAll = false
                    2 -> session.isMuteAll = true
                    0 -> session.muteTime = message.interval

                    4 -> {
                        session.chatSpeed = message.interval
                    }
                    else -> {
                        if (!TextUtils.isEmpty(message.name)) {
                            session.name = StringUtils.str2HexStr(message.name)
                        }
                    }
                }
                realm.insertOrUpdate(session)
            }
        }, {}) {}
    }

    fun updateSimpleInfo(
        targetId: String,
        info: GroupSimpleInfo?,
        userId: String,
        onSuccess: () -> Unit = {}
    ) {
        realm.executeTransactionAsync({ realm ->
            val session = realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                ?.equalTo("userId", userId)?.findFirst()
            if (session != null) {
                // A null info falls back to targetId for the name, the member role, speed 0, and
                // mute-all off.
                session.name = StringUtils.str2HexStr(info?.name ?: targetId)
                session.avatar =
                    if (info?.avatars.isNullOrEmpty()) "" else JSON.toJSONString(info?.avatars)
                session.role = info?.role ?: MemberRoleType.MEMBER.code
                session.chatSpeed = info?.chat_speed ?: 0
                // Here mute_all is compared with 1; updateInfo compares it with true, and only
                // this method writes muteTime.
                session.isMuteAll = info?.mute_all == 1
                session.muteTime = info?.mute_time ?: 0
                realm.insertOrUpdate(session)
            }
        }, {
            onSuccess.invoke()
        }) {}
    }

    fun updateInfo(
        targetId: String,
        info: GroupInfo?,
        userId: String,
        onSuccess: () -> Unit = {}
    ) {
        realm.executeTransactionAsync({ realm ->
            val session = realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                ?.equalTo("userId", userId)?.findFirst()
            if (session != null) {
                session.name = StringUtils.str2HexStr(info?.name ?: targetId)
                session.avatar =
                    if (info?.avatars.isNullOrEmpty()) "" else JSON.toJSONString(info?.avatars)
                session.role = info?.role ?: MemberRoleType.MEMBER.code
                session.chatSpeed = info?.chat_speed ?: 0
                // This update leaves muteTime as it was.
                session.isMuteAll = info?.mute_all == true
                realm.insertOrUpdate(session)
            }
        }, {
            onSuccess.invoke()
        }) {}
    }

    fun updateTop(targetId: String, isTop: Boolean, userId: String) {
        realm.executeTransactionAsync({ realm ->
            realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                ?.equalTo("userId", userId)?.findFirst()
                ?.let { session ->
                    session.isTop = isTop
                    realm.insertOrUpdate(session)
                }
        }, {}) { error -> }
    }

    fun updateAnnouncementVersion(targetId: String, version: String, userId: String) {
        realm.executeTransactionAsync({ realm ->
            realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                ?.equalTo("userId", userId)?.findFirst()
                ?.let { session ->
                    session.announcementVersion = version
                    realm.insertOrUpdate(session)
                }
        }, {}) { error -> }
    }

    fun updateMute(targetId: String, isMute: Boolean, userId: String) {
        realm.executeTransactionAsync({ realm ->
            realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                ?.equalTo("userId", userId)?.findFirst()
                ?.let { session ->
                    session.isMute =isMute
                    realm.insertOrUpdate(session)
                }
        }, {}) { error -> }
    }


    fun clearUnreadCount(targetId: String, userId: String) {
        realm.executeTransactionAsync({ realm ->
            realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                ?.equalTo("userId", userId)?.findFirst()
                ?.let { session ->
                    session.unRead = 0
                    realm.insertOrUpdate(session)
                }
        }, {}) { error -> }
    }

    fun updateUser(targetId: String, info: UserInfo?, userId: String) {
        // If the synchronous transaction throws, the same update is repeated as an async
        // transaction.
        try {
            realm.executeTransaction { realm ->
                realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                    ?.equalTo("userId", userId)?.findFirst()
                    ?.let { session ->
                        session.name = StringUtils.str2HexStr(
                            if (!TextUtils.isEmpty(info?.alias)) info?.alias
                            else info?.userName
                        )
                        // When the alias is empty the user name becomes the session name, and a
                        // missing portrait clears the avatar.
                        session.avatar = info?.portrait ?: ""
                        realm.insertOrUpdate(session)
                    }
            }
        } catch (e: Exception) {
            realm.executeTransactionAsync({ realm ->
                realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                    ?.equalTo("userId", userId)?.findFirst()
                    ?.let { session ->
                        session.name = StringUtils.str2HexStr(
                            if (!TextUtils.isEmpty(info?.alias)) info?.alias
                            else info?.userName
                        )
                        session.avatar = info?.portrait ?: ""
                        realm.insertOrUpdate(session)
                    }
            }, {}) { error ->
            }
        }

    }

    /**
     * 插入或更新会话列表
     */
    fun insert(
        userId: String,
        list: List<UIConversationInfo>,
        onInsertSuccess: () -> Unit = {},
        onInsertError: (String) -> Unit = {}
    ) {
        realm.executeTransactionAsync({ realm ->
            val allSession: RealmResults<RmSession>? =
                realm.where(RmSession::class.java)?.equalTo("userId", userId)?.findAll()
            // Any stored session of this user whose targetId is not in the list is deleted, so the
            // list replaces the whole stored set, and an empty list removes every session of the
            // user.
            allSession?.forEach { session ->
                if (!list.map { it.conversationId }.contains(session.targetId)) {
                    session.deleteFromRealm()
                }
            }

            for (conversation in list) {
                // Matches the existing row by targetId, so the row keeps its id and only its
                // fields are overwritten.
                var session: RmSession? = allSession?.filter {
                    it.targetId == conversation.conversationId
                }?.getOrNull(0)
                if (session == null) {
                    session = RmSession()
                    // The max id is queried inside the same write transaction, so rows added
                    // earlier in this loop count and each new row gets the next id.
                    session.id = generateSessionId(realm)
                    session.targetId = conversation.conversationId.toString()
                }
                session.userId = userId
                session.sessionType = conversation.conversationType?.value
                // Names and message previews are stored hex-encoded and decoded in
                // convertSessionToConversation; every write to these fields must go through
                // str2HexStr.
                session.name = StringUtils.str2HexStr(conversation.title)
                session.avatar =
                    if (conversation.conversationType == Conversation.ConversationType.GROUP) {
                        JSON.toJSONString(conversation.avatars)
                    } else {
                        conversation.avatar
                    }
                session.latestMessage = StringUtils.str2HexStr(conversation.lastMessageContent)
                session.isMute = conversation.mute
                session.isTop = conversation.isTop
                session.mentionedCount = conversation.mentionedCount
                session.draft = conversation.draft
                session.sentStatus = conversation.sendState
                session.unRead = conversation.unreadCount
                session.time = conversation.sortTime
                realm.insertOrUpdate(session)
            }
        }, {
            onInsertSuccess()
        }, { error ->
            onInsertError("${error.message}")
        })
    }

    /**
     * 获取会话列表
     */
    fun getSessions(
        userId: String,
        onCallback: (ArrayList<UIConversationInfo>) -> Unit = {},
        onFail: (String) -> Unit = {}
    ) {
        // Pinned sessions come first, and within each group the newest time comes first.
        realm.executeTransactionAsync({ realm ->
            val all =
                realm.where(RmSession::class.java)?.equalTo("userId", userId)?.sort(
                    arrayOf(
                        "isTop",
                        "time"
                    ), arrayOf(Sort.DESCENDING, Sort.DESCENDING)
                )?.findAll()
            val list = ArrayList<UIConversationInfo>()
            all?.forEach {
                val session = convertSessionToConversation(it)
                // A session with no stored name is shown under its targetId.
                if (session.title.isEmpty()) {
                    session.title = it.targetId
                }
                list.add(session)
            }
            // The list is handed to the main thread; onFail is called from the error callback
            // without that hop.
            ExecutorHelper.getInstance().mainThread().execute {
                onCallback.invoke(list)
            }
        }, {}) { error ->
            onFail.invoke("${error.message}")
        }
    }

    /**
     * 会话转换
     */
    private fun convertSessionToConversation(session: RmSession): UIConversationInfo {
        val conversation = UIConversationInfo()
        conversation.conversationId = session.targetId
        conversation.conversationType =
            Conversation.ConversationType.setValue(session.sessionType ?: 0)
        conversation.isTop = session.isTop
        conversation.mute = session.isMute
        conversation.title = StringUtils.hexStr2Str(session.name ?: "")
        conversation.avatar = session.avatar ?: ""
        if (conversation.conversationType == Conversation.ConversationType.GROUP
            && !TextUtils.isEmpty(session.avatar)
        ) {
            // Only non-empty group avatars are parsed, because an empty string is stored when a
            // group has no avatars.
            conversation.avatars = JSON.parseArray(session.avatar, String::class.java)
        }
        conversation.lastMessageContent = StringUtils.hexStr2Str(session.latestMessage ?: "")
        conversation.sendState = session.sentStatus
        conversation.sortTime = session.time
        conversation.draft = session.draft
        conversation.unreadCount = session.unRead
        // The mention info always starts empty; only the count is restored from storage.
        conversation.mentionInfo = ConversationMentionInfo()
        conversation.mentionedCount = session.mentionedCount
        conversation.role = session.role
        conversation.chatSpeed = session.chatSpeed
        conversation.isMuteAll = session.isMuteAll
        conversation.muteTime = session.muteTime
        // The inner conversation is set only when UIConversationInfo already holds an object for
        // it.
        conversation.conversation?.conversation =
            Conversation(conversation.conversationType, conversation.conversationId)
        conversation.announcementVersion = session.announcementVersion
        return conversation
    }

    /**
     * 根据【用户id】获取会话
     */
    fun getSession(
        targetId: String,
        userId: String,
        onCallback: (UIConversationInfo?) -> Unit = {},
        onFail: (String) -> Unit = {}
    ) {
        // With the same sort as the list, the pinned and newest row wins if several rows share
        // this targetId and userId.
        realm.executeTransactionAsync({ realm ->
            val session = realm.where(RmSession::class.java)?.equalTo("targetId", targetId)
                ?.equalTo("userId", userId)
                ?.sort(arrayOf("isTop", "time"), arrayOf(Sort.DESCENDING, Sort.DESCENDING))
                ?.findFirst()
            val conversation = if (session != null) convertSessionToConversation(session) else null
            ExecutorHelper.getInstance().mainThread().execute {
                onCallback.invoke(conversation)
            }
        }, {}) { error ->
            onFail.invoke("${error.message}")
        }
    }

    /**
     * 同步获取会话
     */
    fun getSessionSync(targetId: String, userId: String): UIConversationInfo? {
        // Reads on the calling thread without a transaction; the returned value is converted from
        // the row here, before returning.
        val session: RmSession? = realm.where(RmSession::class.java)
            ?.equalTo("targetId", targetId)
            ?.equalTo("userId", userId)
            ?.sort(arrayOf("isTop", "time"), arrayOf(Sort.DESCENDING, Sort.DESCENDING))
            ?.findFirst()
        return if (session != null) convertSessionToConversation(session) else null
    }


    // 双重检查加锁的单例
    companion object {
        private var mInstance: SessionRepository? = null
        /**
         * Lazily creates the one shared repository, so every caller uses the same Realm held in
         * realm.
         */
        private fun getInstance() =
            mInstance ?: synchronized(SessionRepository::class.java) {
                mInstance ?: SessionRepository().also { mInstance = it }
            }

        @Synchronized
        fun get() = getInstance()!!
    }
}
