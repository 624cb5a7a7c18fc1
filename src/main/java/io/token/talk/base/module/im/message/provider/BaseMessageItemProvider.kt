/*
 * Builds the shared frame of every chat message row and hands the inner content area to
 * subclasses. onCreateViewHolder inflates the common layout and wraps the subclass's content
 * holder in a ContentMessageViewHolder. bindViewHolder binds the subclass content first. It then
 * fills the row sections in a fixed order: the selection mark, avatars and sender name, the bubble
 * container, the send-status icons, the quoted-reply line and the translation area. Taps and long
 * presses are reported to the IViewProviderListener as IViewClick codes. The onClickLong field
 * links the long-press handler and the link and mention handlers set up in setTvExtendedFun, so
 * that the tap ending a long press is swallowed.
 */
package io.token.talk.base.module.im.message.provider

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.common.etx.onClick
import com.app.common.etx.onClickNoFastAnim
import com.app.common.etx.onLongClick
import com.app.common.logger.LogUtils
import com.app.common.utils.DisplayUtils
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.UserInfo
import com.raldazo.im.model.messages.ImageMessage
import com.raldazo.im.model.messages.RecallInfoMessage
import com.raldazo.im.model.messages.VideoMessage
import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.im.conversation.UIConversationMessageUtil
import io.token.talk.base.business.network.entity.chat.TranslatedStateEnum
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.business.widget.AvatarView
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.databinding.ImItemBaseMessageBinding
import io.token.talk.base.module.etx.applyLinkText
import io.token.talk.base.module.im.JIMUtils
import io.token.talk.base.module.im.message.IMessageProvider
import io.token.talk.base.module.im.message.IViewClick
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.web.WebIntent
import io.token.talk.resource.emoji.EmojiInputFilter

/**
 * 自定义消息基类
 */
abstract class BaseMessageItemProvider<T : MessageContent>() : IMessageProvider<T> {

    /**
     * Used only as the log tag when bindViewHolder gets a row without a message.
     */
    private var TAG = "BaseMessageItemProvider"
    /**
     * Shared by every row this provider binds. A long press on a text view set up by
     * setTvExtendedFun sets it to true. The next link or mention tap then resets it to false and
     * does nothing else.
     */
    private var onClickLong = false
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
        val binding = ImItemBaseMessageBinding.inflate(LayoutInflater.from(parent?.context),
                parent, false)
        // The subclass gets flMainContent as its parent, so it may attach its content view itself
        // while inflating.
        val mainContentViewHolder = onCreateMessageContentViewHolder(binding.flMainContent, viewType)
        // The content view is added only when the subclass left the container empty. A view that
        // already has a parent cannot be added again, and a second copy must not appear.
        if (binding.flMainContent.childCount == 0) {
            binding.flMainContent.addView(mainContentViewHolder.itemView)
        }

        // The outer holder owns the whole row, and the inner holder stays reachable so binding and
        // clicks can get at the subclass's own views.
        return ContentMessageViewHolder(binding.root.context, binding.root, mainContentViewHolder)
    }

    /**
     * 创建对应item消息内容
     *
     * @param parent   父viewGroup
     * @param viewType item类型
     * @return 子cell内容块viewHolder
     */
    abstract fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder


    /**
     * Pairs the row view with the subclass content holder. The inner holder is set once at
     * construction and only exposed through a getter.
     */
    class ContentMessageViewHolder(
            context: Context,
            itemView: View,
            messageViewHolder: MessageViewHolder
    ) : MessageViewHolder(
            context,
            itemView
    ) {
        private var messageContentViewHolder: MessageViewHolder
        val getMessageContentViewHolder: MessageViewHolder
            get() = messageContentViewHolder

        init {
            messageContentViewHolder = messageViewHolder
        }
    }

    /**
     * Rows are recycled, so each section below sets both its shown and hidden states. When the
     * UiMessage or its message is null, it logs and returns, and the row keeps whatever was bound
     * before.
     */
    override fun bindViewHolder(holder: MessageViewHolder, message: UiMessage?, position: Int,
                                messages: List<UiMessage?>?, listener: IViewProviderListener<UiMessage?>?) {
        // update message item
        if (message?.message == null) {
            LogUtils.e(TAG, "uiMessage is null")
            return
        }
        val msg: Message = message.message!!

        // The selection mark shows only in edit mode, and its selected state is refreshed only
        // then. The click listener is attached in every case.
        val ivSelect = holder.getView(R.id.ivSelect) as ImageView
        ivSelect.visibility = if (msg.isEdit) View.VISIBLE else View.GONE
        if (msg.isEdit) {
            ivSelect.isSelected = message.isSelect
        }
        ivSelect.onClickNoFastAnim {
            listener?.onViewClick(position, IViewClick.SELECT_CLICK, message)
        }
        // Both conditions must hold. A message whose direction is SEND but whose sender id is not
        // the current user's is drawn as received, on the left. isSender(message) applies the same
        // rule.
        val isSender = msg.direction == Message.MessageDirection.SEND &&
                msg.senderUserId == TokenTalkUtils.getUserId()

        // item 消息类型
        if (holder is ContentMessageViewHolder) {
            val content = msg.content
            val viewHolder = holder.getMessageContentViewHolder
            bindMessageContentViewHolder(viewHolder, holder, content as T, message, position, messages, listener)
        }
        // 左右头像、姓名
        initUserInfo(holder, position, message, isSender, listener)
        // 气泡
        initContent(holder, isSender, message, position, messages, listener)
        // 发送失败、发送中
        initStatus(holder, msg, message, isSender, listener)
        // 回复类消息
        bindReferredMessage(holder, msg, message, isSender, listener)
        // 翻译显示
        bindTranslated(holder, msg, message, isSender, listener)
        // The flag is cleared only after every section has been bound.
        message.isChange = false
    }

    /**
     * 子类绑定对应item消息内容
     *
     * @param holder        当前绘制holder，一般为MessageContentViewHolder
     * @param container     父容器holder，一般为ContentMessageViewHolder
     * @param content       消息内容
     * @param message       消息实体
     * @param position      position
     * @param messages      list
     * @param listener      点击监听器
     */
    abstract fun bindMessageContentViewHolder(
            holder: MessageViewHolder,
            container: MessageViewHolder,
            content: T,
            message: UiMessage?,
            position: Int,
            messages: List<UiMessage?>?,
            listener: IViewProviderListener<UiMessage?>?
    )


    /**
     * 发送失败重发
     */
    private fun initStatus(viewHolder: MessageViewHolder,
                           msg: Message,
                           message: UiMessage,
                           isSender: Boolean,
                           listener: IViewProviderListener<UiMessage?>?) {
        //判断发送失败或者发送中
        if (isSender && msg.state === Message.MessageState.FAIL) {
            // The boolean argument of setGone means hidden, so false shows the warning. It shows
            // only for the user's own failed messages. A tap reports RESEND_CLICK with the
            // holder's layoutPosition as read at tap time.
            viewHolder.setGone(R.id.ivWarning, false)
            viewHolder.getView<View>(R.id.ivWarning).onClick {
                listener?.onViewClick(viewHolder.layoutPosition, IViewClick.RESEND_CLICK, message)
            }
        } else {
            viewHolder.setGone(R.id.ivWarning, true)
        }
        // The spinner shows for the user's own sending messages, except those with image or video
        // content.
        if (isSender && msg.state === Message.MessageState.SENDING &&
                (msg.content !is ImageMessage) && (msg.content !is VideoMessage)) {
            viewHolder.setVisible(R.id.progressBar)
        } else {
            viewHolder.setGone(R.id.progressBar)
        }
    }

    /**
     * 初始化可点击消息内容布局
     *
     * @param holder    ContentMessageViewHolder
     * @param isSender  是否为自己
     * @param message   UiMessage
     * @param position  消息下标
     * @param messages  Message列表
     * @param listener  点击监听器
     */
    private fun initContent(holder: MessageViewHolder,
                            isSender: Boolean,
                            message: UiMessage?,
                            position: Int,
                            messages: List<UiMessage?>?,
                            listener: IViewProviderListener<UiMessage?>?) {
        // A null message or conversation gives a null type, which counts as not a group.
        val conversationType = message?.message?.conversation?. conversationType
        val isGroup = conversationType === Conversation.ConversationType.GROUP
        // 设置
        val llContent = holder.getView(R.id.llContent) as LinearLayout
        // Padding is reset on every bind because the view may come from another row.
        llContent.setPadding(0, 0, 0, 0)
        val layoutParams = llContent.layoutParams as LinearLayout.LayoutParams
        // Only received group messages get a 2dp top margin. Those are the rows where initUserInfo
        // shows the sender name above the content.
        layoutParams.topMargin = if (!isSender && isGroup) DisplayUtils.dp2px(2f) else 0
        // Rows with a bubble get no side margin, and rows without a bubble get 8dp on each side.
        if (hasBubble()) {
            layoutParams.marginStart = DisplayUtils.dp2px(0f)
            layoutParams.marginEnd = DisplayUtils.dp2px(0f)
        } else {
            layoutParams.marginStart = DisplayUtils.dp2px(8f)
            layoutParams.marginEnd = DisplayUtils.dp2px(8f)
        }
        llContent.gravity = if (isSender) Gravity.END else Gravity.START
        val flContent = holder.getView(R.id.flMainContent) as FrameLayout
        if (hasBubble()) {
            // Custom bubbles are used only when both ids are positive. If a subclass gives only a
            // left id and the right one stays 0, the default left and right drawables are used for
            // both sides.
            if (getLeftBubble() > 0 && getRightBubble() > 0) {
                flContent.setBackgroundResource(if (isSender) getRightBubble() else getLeftBubble())
            } else {
                flContent.setBackgroundResource(if (isSender) R.drawable.im_ic_bubble_right else R.drawable.im_ic_bubble_left)
            }
        } else {
            // Resource 0 removes the background, so a recycled row does not keep a bubble.
            flContent.setBackgroundResource(0)
        }
        flContent.onClick {
            // The cast holds only for holders made by onCreateViewHolder.
            val containViewHolder = holder as ContentMessageViewHolder
            val contentViewHolder = containViewHolder.getMessageContentViewHolder

            // The content is cast to T without a check, as in bindViewHolder. The position is the
            // one captured at bind time.
            onClickItem(flContent, holder, contentViewHolder, message?.message?.content as T, position, message, listener)
        }
        // Long presses on the content are reported as CONTENT_LONG_CLICK through onLongClickItem.
        flContent.onLongClick {
            onLongClickItem(flContent, position, message, listener)
        }
    }

    /**
     * 点击item事件
     *
     * @param view     cell视图
     * @param message  消息实体
     * @param position 消息下标
     * @param listener 点击监听器
     */
    abstract fun onClickItem(view: View, holder: MessageViewHolder,
                                      contentViewHolder: MessageViewHolder,
                                      content: T,
                                      position: Int, message: UiMessage?,
                                      listener: IViewProviderListener<UiMessage?>?)

    /**
     * 长按事件触发
     *
     * @param view     cell视图
     */
    fun onLongClickItem(view: View,
                        position: Int, message: UiMessage?,
                        listener: IViewProviderListener<UiMessage?>?) {
        // Forwards the view, the bound position and the message under the CONTENT_LONG_CLICK code.
        listener?.onViewLongClick(
                view,
                position,
                IViewClick.CONTENT_LONG_CLICK,
                message
        )
    }

    /**
     * 是否有气泡背景
     */

    open fun hasBubble(): Boolean {
        // The default of false makes initContent clear the background and use 8dp side margins.
        return false
    }


    /**
     * 0 means no custom drawable. It takes effect only together with a positive getRightBubble.
     */
    open fun getLeftBubble(): Int {
        return 0
    }


    /**
     * 0 means no custom drawable. It takes effect only together with a positive getLeftBubble.
     */
    open fun getRightBubble(): Int {
        return 0
    }

    /**
     * 回复类消息内容布局
     *
     * @param isSender  是否为自己
     * @param message   UiMessage
     * @param listener  点击监听器
     */
    @SuppressLint("SetTextI18n")
    private fun bindReferredMessage(viewHolder: MessageViewHolder,
                                    msg: Message,
                                    message: UiMessage,
                                    isSender: Boolean,
                                    listener: IViewProviderListener<UiMessage?>?) {
        // Shows a one-line quote of the replied-to message, aligned to the same side as the row.
        val tvReferredContent = viewHolder.getView(R.id.tvReferredContent) as TextView
        val referredMessage = message.message?.referredMessage
        if (referredMessage != null) {
            tvReferredContent.visibility = View.VISIBLE
            val layoutParams = tvReferredContent.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = if (isSender) Gravity.END else Gravity.START
            // A recalled original shows only the recalled text. The method returns before any
            // click listener is set in this branch.
            if (referredMessage.content is RecallInfoMessage) {
                tvReferredContent.text = viewHolder.context.getString(R.string.message_recalled)
                return
            }

            // The sender name comes from the extra of the original's content. The summary comes
            // from UIConversationMessageUtil, and they are joined with a colon and two tabs. For
            // example, name Ann and summary hi give "Ann:", two tabs, then "hi".
            var referredMessageInfo = JIMUtils.parsingChatExtra(referredMessage.content.extra)
            val content =
                    UIConversationMessageUtil.getMessageContent(viewHolder.context, referredMessage.content)
                            .content
            tvReferredContent.setText(referredMessageInfo?.name + ":\t\t" + content)
            // A tap sends JUMP_TO_ORIGINAL_MESSAGE with the original's messageId in a map under
            // "messageId". Position 0 is passed because the target is named by that id.
            tvReferredContent.onClick {
                val infoDatas = mutableMapOf<String, String>()
                infoDatas["messageId"] = referredMessage.messageId
                listener?.onViewClick(0, IViewClick.JUMP_TO_ORIGINAL_MESSAGE, message, infoDatas)
            }
            return
        } else {
            // Messages without a reference hide the quote line.
            tvReferredContent.visibility = View.GONE
        }
    }

    /**
     * 翻译类消息内容布局
     *
     * @param isSender  是否为自己
     * @param message   UiMessage
     * @param listener  点击监听器
     */
    private fun bindTranslated(viewHolder: MessageViewHolder,
                               msg: Message,
                               message: UiMessage,
                               isSender: Boolean,
                               listener: IViewProviderListener<UiMessage?>?) {
        // A null result means the message has no translation state, and the area is hidden.
        val translated = JIMUtils.parsingLocalAttributeTranslated(message)
        val flTranslated = viewHolder.getView(R.id.flTranslated) as FrameLayout
        // The listener reads the state captured at this bind. On FAIL, a tap asks for a new
        // translation through CLICK_TRANSLATION. On SUCCESS, it copies the text to the clipboard
        // with the label text. In any other state it does nothing.
        flTranslated.onClick {
            //失败可点击，重新翻译
            if (translated != null && translated.state == TranslatedStateEnum.FAIL.code) {
                listener?.onViewClick(0, IViewClick.CLICK_TRANSLATION, message)
            } else if (translated != null && translated.state == TranslatedStateEnum.SUCCESS.code) {
                //成功可点击复制
                AppUtil.copy(viewHolder.context, "text", translated.text)
            }
        }
        if (translated != null) {
            flTranslated.visibility = View.VISIBLE
            // The area sits on the row's side with an 8dp inset from the outer edge. That is an
            // end margin for the user's own messages and a start margin for received ones.
            val layoutParams = flTranslated.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = if (isSender) Gravity.END else Gravity.START
            if (isSender) {
                layoutParams.marginStart = DisplayUtils.dp2px(0f)
                layoutParams.marginEnd = DisplayUtils.dp2px(8f)
            } else {
                layoutParams.marginStart = DisplayUtils.dp2px(8f)
                layoutParams.marginEnd = DisplayUtils.dp2px(0f)
            }
            // PENDING shows only the progress bar. SUCCESS shows the translation label, " : " and
            // the text in the theme color. FAIL shows the stored text unchanged in red.
            when (TranslatedStateEnum.getState(translated.state)) {
                TranslatedStateEnum.PENDING -> {
                    viewHolder.setVisible(R.id.pbTranslated)
                    viewHolder.setGone(R.id.tvTranslated)
                }
                TranslatedStateEnum.SUCCESS -> {
                    viewHolder.setGone(R.id.pbTranslated)
                    viewHolder.setVisible(R.id.tvTranslated)
                    viewHolder.setText(
                            R.id.tvTranslated,
                            viewHolder.context.getString(R.string.translation) + " : " + translated.text
                    )
                    viewHolder.setTextColorRes(R.id.tvTranslated, R.color.color_theme1)
                }
                TranslatedStateEnum.FAIL -> {
                    viewHolder.setGone(R.id.pbTranslated)
                    viewHolder.setVisible(R.id.tvTranslated)
                    viewHolder.setText(
                            R.id.tvTranslated,
                            translated.text
                    )
                    viewHolder.setTextColorRes(R.id.tvTranslated, R.color.red)
                }
            }
        } else {
            flTranslated.visibility = View.GONE
        }
    }

    /**
     * 初始化用户信息布局
     *
     * @param isSender 是否为自己
     * @param message  UiMessage
     */
    private fun initUserInfo(holder: MessageViewHolder,
                             position: Int,
                             message: UiMessage?,
                             isSender: Boolean,
                             listener: IViewProviderListener<UiMessage?>?) {
        // Both avatars report USER_PORTRAIT_CLICK for both taps and long presses. Returning true
        // from the long-click listener marks the event as consumed.
        val avatarLeft = holder.getView(R.id.avatarLeft) as AvatarView
        val avatarRight = holder.getView(R.id.avatarRight) as AvatarView
        avatarLeft.onClick {
            listener?.onViewClick(position, IViewClick.USER_PORTRAIT_CLICK, message)
        }
        avatarLeft.setOnLongClickListener {
            listener?.onViewLongClick(
                    it,
                    position,
                    IViewClick.USER_PORTRAIT_CLICK,
                    message)
            true
        }

        avatarRight.onClick {
            listener?.onViewClick(position, IViewClick.USER_PORTRAIT_CLICK, message)
        }
        avatarRight.setOnLongClickListener {
            listener?.onViewLongClick(
                    it, 
                    position,
                    IViewClick.USER_PORTRAIT_CLICK,
                    message)
            true
        }

        // INVISIBLE, unlike GONE, keeps the hidden avatar's space in the layout.
        avatarLeft.visibility = if (isSender) View.INVISIBLE else View.VISIBLE
        avatarRight.visibility = if (isSender) View.VISIBLE else View.INVISIBLE
        val manager = TTUserInfoManager.get()
        // The cache is looked up by sender id. If it has no entry, or the entry lacks a portrait
        // or user name, a UserInfo is built from the message's parsed extra and inserted into the
        // cache. That replaces the incomplete entry for later binds.
        var userInfo = manager.getUserInfo(message?.message?.senderUserId)
        if (userInfo == null || TextUtils.isEmpty(userInfo.portrait) || TextUtils.isEmpty(userInfo.userName)) {
            val parsingExtra = JIMUtils.parsingChatExtra(message?.extra)
            if (parsingExtra != null) {
                userInfo = UserInfo()
                userInfo.userId = parsingExtra.id
                userInfo.userName = parsingExtra.name
                userInfo.portrait = parsingExtra.avatar
                TTUserInfoManager.get().insertUser(userInfo)
            }
        }
        // When neither source gives user info, the avatars and title are left as previously bound.
        userInfo?.apply {
            val avatarBuilder = AvatarBuilder.Builder(userInfo!!.portrait, 4f)
                    .build()
            if (isSender) {
                avatarRight.setData(avatarBuilder)
                // The user's own messages never show the sender name.
                holder.setGone(R.id.tvTitle, true)
            } else {
                val type = message?.message?.conversation?.conversationType
                if (type === Conversation.ConversationType.GROUP) {
                    // 是否备注名称
                    holder.setText(R.id.tvTitle, if (!TextUtils.isEmpty(userInfo!!.alias)) userInfo!!.alias else userInfo!!.userName)
                    // 群聊显示名称
                    holder.setGone(R.id.tvTitle, false)
                } else {
                    holder.setGone(R.id.tvTitle, true)
                }
                avatarLeft.setData(avatarBuilder)
            }
        }
    }

    /**
     * Same rule as in bindViewHolder: direction SEND and a sender id equal to the current user's.
     */
    fun isSender(message: UiMessage?): Boolean {
        return message?.message?.direction == Message.MessageDirection.SEND &&
                message.message?.senderUserId == TokenTalkUtils.getUserId()
    }

    /**
     * Subclasses call this for a message text view. Assigning the array replaces any filters the
     * view already had with the emoji filter. A long press reports CONTENT_LONG_CLICK with
     * position 0.
     */
    fun setTvExtendedFun(tvContent: TextView, message: UiMessage?, listener: IViewProviderListener<UiMessage?>?) {
        tvContent.filters = arrayOf(
                EmojiInputFilter(
                        tvContent.context
                )
        )
        // Reset on each call, so a flag left by another row does not swallow the first tap here.
        onClickLong = false
        tvContent.onLongClick {
            onClickLong = true
            listener?.onViewLongClick(it, 0, IViewClick.CONTENT_LONG_CLICK, message)
        }

        val messageMentionInfo = message?.message?.mentionInfo
        // Without mention info the list stays empty, so only the single-mention fallback below
        // depends on it.
        var mentionedInfos: MutableList<UserInfo> = ArrayList()
        if (messageMentionInfo != null) {
            mentionedInfos = messageMentionInfo.targetUsers
        }

        tvContent.applyLinkText(
                mentionedInfos,
                handleLink = {
                    if (onClickLong) {
                        onClickLong = false
                        return@applyLinkText true
                    }
                    WebIntent.goH5Title(it)
                    return@applyLinkText true
                },
                handleAt = { name ->
                    if (onClickLong) {
                        onClickLong = false
                        return@applyLinkText
                    }
                    val userInfo = mentionedInfos.firstOrNull { tmp -> tmp.userName == name || tmp.userName == "@$name" }
                    val groupId = if (message?.message?.conversation?.conversationType == Conversation.ConversationType.GROUP) {
                        // The group id is passed only for group conversations, and other
                        // conversations pass an empty string.
                        message.message?.conversation?.conversationId.toString()
                    } else {
                        ""
                    }
                    if (userInfo != null) {
                        RouterMine.userCenterActivity(userInfo.userId.toString(), groupId)
                    } else if (mentionedInfos.isNotEmpty() && mentionedInfos.size == 1) {
                        RouterMine.userCenterActivity(mentionedInfos.first().userId.toString(), groupId)
                    }
                }
        )
    }

    // 对应消息类型id
    override fun isItemViewType(item: UiMessage): Boolean {
        // Routing depends only on the content, which may be null when the UiMessage has no
        // message.
        return isMessageViewType(item.message?.content)
    }

    /**
     * onCreateViewHolder响应的消息类型相同
     * @param content Message.MessageContent
     * @return Boolean 是否可处理
     */
    abstract fun isMessageViewType(content: MessageContent?): Boolean
}
