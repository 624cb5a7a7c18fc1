/*
 * Assembles the chat list's message rendering setup. The constructor creates a ProviderManager for
 * UiMessage, installs a default provider, and then adds one item provider per supported message
 * kind. The manager is exposed as a read-only property, so every caller of one instance shares the
 * same filled manager. Separately, the companion's initMessage registers the app's custom message
 * content classes with the JIM message manager. It does not touch any ConversationConfig instance,
 * so the two setups are independent and are invoked separately.
 */
package io.token.talk.base.module.im.message

import com.raldazo.im.JIM
import com.raldazo.im.model.MessageContent
import io.token.talk.base.business.im.message.EmojiMessage
import io.token.talk.base.business.im.message.GroupNoticeMessage
import io.token.talk.base.business.im.message.GroupNotificationMessage
import io.token.talk.base.business.im.message.GroupShareMessage
import io.token.talk.base.business.im.message.HistoryDividerMessage
import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.business.im.message.MomentMessage
import io.token.talk.base.business.im.message.PersonCardMessage
import io.token.talk.base.business.im.message.TimelineMessage
import io.token.talk.base.business.im.message.TransferMessage
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.im.message.provider.EmojiMessageItemProvider
import io.token.talk.base.module.im.message.provider.GroupShareMessageItemProvider
import io.token.talk.base.module.im.message.provider.ImageMessageItemProvider
import io.token.talk.base.module.im.message.provider.LinkMessageItemProvider
import io.token.talk.base.module.im.message.provider.MergeMessageItemProvider
import io.token.talk.base.module.im.message.provider.MomentMessageItemProvider
import io.token.talk.base.module.im.message.provider.PersonCardMessageItemProvider
import io.token.talk.base.module.im.message.provider.TextMessageItemProvider
import io.token.talk.base.module.im.message.provider.TransferMessageItemProvider
import io.token.talk.base.module.im.message.provider.VideoMessageItemProvider
import io.token.talk.base.module.im.message.provider.VoiceMessageItemProvider
import io.token.talk.base.module.im.message.provider.notification.DefaultMessageItemProvider
import io.token.talk.base.module.im.message.provider.notification.GroupNotificationMessageItemProvider
import io.token.talk.base.module.im.message.provider.notification.HistoryDividerMessageItemProvider
import io.token.talk.base.module.im.message.provider.notification.RecallInfoMessageProvider
import io.token.talk.base.module.im.message.provider.notification.TimelineMessageItemProvider
import io.token.talk.base.module.im.message.ui.ProviderManager

/**
 * <pre>
 *     desc : 默认消息展示配置类，用于消息展示时填充
 * </pre>
 */
class ConversationConfig {
    /**
     * 消息列表的 Provider 由 ProviderManager 实例管理
     */
    private val mMessageListProvider: ProviderManager<UiMessage> = ProviderManager()
    /**
     * Returns the same manager held in the private field each time, not a copy. Providers added
     * through it therefore change this config's manager.
     */
    val messageListProvider: ProviderManager<UiMessage>
        get() = mMessageListProvider

    /**
     * Runs during construction, so the manager is fully populated before messageListProvider can
     * be read.
     */
    init {
        initMessageProvider()
    }

    /**
     * The default provider is set first, then fifteen type-specific providers are added one by
     * one. How the manager chooses among them for a given message is up to ProviderManager.
     */
    private fun initMessageProvider() {
        /** 设置默认的 Provider */
        mMessageListProvider.setDefaultProvider(DefaultMessageItemProvider())
        /** 下面是自定义 MessageItemProvider **/
        /*** 文本消息  */
        addMessageProvider(TextMessageItemProvider())
        /*** 图片消息  */
        addMessageProvider(ImageMessageItemProvider())
        /*** 表情消息 */
        addMessageProvider(EmojiMessageItemProvider())
        /*** 语音消息  */
        addMessageProvider(VoiceMessageItemProvider())
        /*** 视频消息  */
        addMessageProvider(VideoMessageItemProvider())
        /*** 时间线消息  */
        addMessageProvider(TimelineMessageItemProvider())
        /** 历史消息分隔线  */
        addMessageProvider(HistoryDividerMessageItemProvider())
        /*** 群提示消息  */
        addMessageProvider(GroupNotificationMessageItemProvider())
        /*** 撤回提示消息 */
        addMessageProvider(RecallInfoMessageProvider())
        /*** 合并转发消息  */
        addMessageProvider(MergeMessageItemProvider())
        /*** 链接消息  */
        addMessageProvider(LinkMessageItemProvider())
        /*** 名片消息  */
        addMessageProvider(PersonCardMessageItemProvider())
        /*** 朋友圈分享  */
        addMessageProvider(MomentMessageItemProvider())
        /*** 群组分享  */
        addMessageProvider(GroupShareMessageItemProvider())
        /*** 转账消息  */
        addMessageProvider(TransferMessageItemProvider())
    }

    /**
     * The null check only guards this helper's nullable parameter. Every call above passes a newly
     * constructed provider, so each one is added.
     */
    private fun addMessageProvider(provider: IMessageProvider<out MessageContent>?) {
        if (provider != null) {
            mMessageListProvider.addProvider(provider)
        }
    }

    companion object {
        /**
         * Registers ten content classes, each with its own call on JIM's singleton message
         * manager. This set differs from the provider list. GroupNoticeMessage is registered here
         * with no provider of that name above. The text, image, voice, video, merge and recall
         * providers have no class registered here.
         */
        fun initMessage() {
            JIM.getInstance().messageManager.registerContentType(
                TimelineMessage::class.java
            )
            JIM.getInstance().messageManager.registerContentType(
                HistoryDividerMessage::class.java
            )
            JIM.getInstance().messageManager.registerContentType(
                GroupNotificationMessage::class.java
            )
            JIM.getInstance().messageManager.registerContentType(
                GroupNoticeMessage::class.java
            )
            JIM.getInstance().messageManager.registerContentType(
                LinkMessage::class.java
            )
            JIM.getInstance().messageManager.registerContentType(
                PersonCardMessage::class.java
            )
            JIM.getInstance().messageManager.registerContentType(
                MomentMessage::class.java
            )
            JIM.getInstance().messageManager.registerContentType(
                GroupShareMessage::class.java
            )
            JIM.getInstance().messageManager.registerContentType(
                EmojiMessage::class.java
            )
            // This TransferMessage registration pairs with the TransferMessageItemProvider added
            // last in initMessageProvider.
            JIM.getInstance().messageManager.registerContentType(
                TransferMessage::class.java
            )
        }
    }
}
