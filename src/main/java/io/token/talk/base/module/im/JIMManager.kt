/*
 * Sets up the JIM client and turns its callbacks into app events and cache updates. init picks one
 * server URL and key by comparing HttpConstant.baseSetUrl() with a fixed address. It then sets the
 * URL, initialises the SDK and registers a connection-status listener and a message listener;
 * login connects with a token. Each connection status change is re-posted on LiveEventBus as a
 * LoginIMStateEvent. Group notices update session info and are re-posted as OnGroupUpdateMessage,
 * while other messages copy the sender's name and avatar from the message extra into the user
 * cache and session data.
 */
package io.token.talk.base.module.im

import android.content.Context
import android.text.TextUtils
import com.app.common.logger.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import com.raldazo.im.interfaces.IConnectionManager
import com.raldazo.im.interfaces.IMessageManager
import com.raldazo.im.internal.logger.JLogConfig
import com.raldazo.im.internal.logger.JLogLevel
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageReaction
import com.raldazo.im.model.UserInfo
import com.raldazo.im.push.PushConfig
import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.im.message.GroupNoticeMessage
import io.token.talk.base.business.livebus.LoginIMStateEvent
import io.token.talk.base.business.livebus.OnGroupUpdateMessage
import io.token.talk.base.business.network.HttpConstant
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.im.message.ConversationConfig

class JIMManager {
    companion object {
        private var mInstance: JIMManager? = null

        /**
         * Creates the instance on first use, checking mInstance again inside the lock so two
         * racing threads cannot both construct one.
         */
        private fun getInstance(): JIMManager {
            if (null == mInstance) {
                synchronized(JIMManager::class.java) {
                    if (null == mInstance) {
                        mInstance = JIMManager()
                    }
                }
            }
            return mInstance!!
        }
        @Synchronized
        fun get(): JIMManager {
            return getInstance()
        }
    }

    fun init(ctx: Context) {
        ConversationConfig.initMessage()
        val config = JIM.InitConfig.Builder()
            .setJLogConfig(JLogConfig.Builder(ctx).setLogConsoleLevel(JLogLevel.JLogLevelVerbose).build())
            .setPushConfig(PushConfig.Builder().build()).build()
        val urls = mutableListOf<String>()
        // Both branches assign the key, so the val is always initialised before init reads it.
        val key :String
        // 正式环境使用自有服务器，其他环境使用默认服务器
        if(HttpConstant.baseSetUrl() == "https://api.chat-service.example/api/") {
            urls.add("wss://ws.chat-service.example")
            key = "YOUR_PRODUCTION_APP_KEY"
        } else {
            urls.add("wss://ws.juggle.im")
            key = "YOUR_DEFAULT_APP_KEY"
        }
        // 设置连接服务器地址
        JIM.getInstance().setServerUrls(
            urls
        )
        // The server URLs are set on the instance before init runs with the chosen key and the
        // verbose-logging config.
        JIM.getInstance().init(ctx, key, config)
        // Listeners are registered only after init, under the fixed keys "connection" and "init".
        addConnectionStatusListener()
        messageListener()
    }

    fun login(token: String) {
        JIM.getInstance().connectionManager.connect(token)
    }

    private fun addConnectionStatusListener() {
        JIM.getInstance().connectionManager
            .addConnectionStatusListener(
                "connection",
                object : IConnectionManager.IConnectionStatusListener {
                    override fun onStatusChange(status: JIMConst.ConnectionStatus, i: Int, extra: String) {
                        LogUtils.log(
                            JIMConstant.toLogName("connection"),
                            "main activity onStatusChange status is $status code is $i"
                        )
                        // The bus channel is keyed by the event's simple class name, so
                        // subscribers must use the same key and type to receive it.
                        val event = LiveEventBus.get(
                            LoginIMStateEvent::class.simpleName.toString(), LoginIMStateEvent::class.java
                        )
                        event.post(LoginIMStateEvent(status, i))
                        when (status) {
                            JIMConst.ConnectionStatus.CONNECTED -> {}
                            JIMConst.ConnectionStatus.CONNECTING -> {}
                            JIMConst.ConnectionStatus.DISCONNECTED -> {}
                            JIMConst.ConnectionStatus.FAILURE -> {}
                            JIMConst.ConnectionStatus.IDLE -> {}
                        }
                    }

                    override fun onDbOpen() {}
                    override fun onDbClose() {}
                })
    }

    private fun messageListener() {
        JIM.getInstance().messageManager.addListener("init", object : IMessageManager.IMessageListener {
            override fun onMessageReceive(message: Message?) {
                LogUtils.log("JIM", message.toString())
                // Group notices are handled first and return early, so they never reach the
                // sender-cache update below.
                if(message?.content is GroupNoticeMessage) {
                    val content = message?.content as GroupNoticeMessage
                    // Session info is updated before subscribers are notified through
                    // OnGroupUpdateMessage.
                    SessionCoreManager.get().updateInfo(content)
                    LogUtils.log("JIM", content.toString())
                    val event = LiveEventBus.get(
                        OnGroupUpdateMessage::class.simpleName.toString(), OnGroupUpdateMessage::class.java
                    )
                    event.post(OnGroupUpdateMessage(content))
                    return
                }
                val senderUserId = message?.senderUserId
                // A message with a null or empty sender id is logged and dropped, because
                // TextUtils.isEmpty treats null as empty.
                if (TextUtils.isEmpty(senderUserId)) {
                    val extra = message?.content?.extra
                    LogUtils.log("JIM", "senderUserId==$senderUserId  extra==$extra")
                    return
                }
                val extra = message?.content?.extra
                // The cache update depends on the extra payload, so a message without one is also
                // logged and dropped.
                if (TextUtils.isEmpty(extra)) {
                    val extra = message?.content?.extra
                    LogUtils.log("JIM", "senderUserId==$senderUserId  extra==$extra")
                    return
                }
                // A null result means the sender is not cached yet.
                var user: UserInfo? = TTUserInfoManager.get().getUserInfo(senderUserId)
                // The hash of the extra string works as a change marker: it is compared with the
                // hash stored on the cached user and then saved on that user below.
                val hashCode = message?.content?.extra.hashCode()
                // 自己发送的消息且用户信息未变化时无需更新
                if (senderUserId == TokenTalkUtils.getUserId()) {
                    // Only the current user's own messages can skip the update. For example, a
                    // first own message with no cached user compares null with the hash, which
                    // never matches, so the user is still cached. Messages from other senders are
                    // always re-parsed.
                    if (user?.hashCode == hashCode) {
                        LogUtils.log(
                            "JIM",
                            "senderUserId==" + senderUserId + "  " + "TokenTalkUtils.getUserId()==" + TokenTalkUtils.getUserId() + "  " + "extra.hashCode==" + hashCode + "  " + "user?.hashCode==" + user.hashCode
                        )
                        return
                    }
                }
                // Parses extra into a name and avatar. If parsing yields null, both userName and
                // portrait become null.
                val extra3 = JIMUtils.parsingChatExtra(message?.content?.extra)
                // A sender missing from the cache gets a new UserInfo carrying only its id before
                // the other fields are filled.
                if (null == user) {
                    user = UserInfo()
                    user.userId = senderUserId
                }
                user.hashCode = hashCode
                user.userName = extra3?.name
                user.portrait = extra3?.avatar
                // The user is written to the cache first, then handed to SessionCoreManager keyed
                // by its id string.
                TTUserInfoManager.get().insertUser(user)
                SessionCoreManager.get().updateUser(user.userId.toString(), user)
            }

            // The remaining callbacks are no-ops, so updates, pins, deletions, clears, reactions
            // and recalls cause no action here.
            override fun onMessageUpdate(message: Message?) { }
            override fun onMessageSetTop(message: Message?, info: UserInfo?, isTop: Boolean) { }
            override fun onMessageDelete(conversation: Conversation?, list: List<Long?>?) { }
            override fun onMessageClear(conversation: Conversation?, time: Long, extra: String?) { }
            override fun onMessageReactionAdd(conversation: Conversation?, reaction: MessageReaction?) { }
            override fun onMessageReactionRemove(conversation: Conversation?, reaction: MessageReaction?) { }
            override fun onMessageRecall(message: Message?) { }
        })
    }
}
