/*
 * Builds the long-press menu for a chat message and shows it either as a popup of actions or, for
 * a text message shown in a TextView, as a text-selection helper with its own copy, select-all and
 * forward items. onItemLongClick stores the view, message and callback in fields of the shared
 * single instance, builds every action, keeps those whose filter accepts the message, then calls
 * showPop. The selection helper's listener can later open the full action popup through a delayed
 * runnable that reads those same fields. Each action handler passes the message to the
 * MessageClickEvent and then calls dismiss, which closes the popup and schedules a reset of the
 * selection helper.
 */
package io.token.talk.base.module.im.message.longclick

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.raldazo.im.model.MediaMessageContent
import com.raldazo.im.model.messages.TextMessage
import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.im.message.EmojiMessage
import io.token.talk.base.business.im.message.TransferMessage
import io.token.talk.base.business.realm.repository.SessionRepository
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.im.message.ForwardManager
import io.token.talk.base.module.im.message.bean.UiMessage

class MessageLongClickMessageManager {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var mInstance: MessageLongClickMessageManager? = null
            get() {
                if (null == field) {
                    synchronized(MessageLongClickMessageManager::class.java) {
                        if (null == field) {
                            field = MessageLongClickMessageManager()
                        }
                    }
                }
                return field
            }

        @Synchronized
        fun get(): MessageLongClickMessageManager {
            // The getter above only returns after assigning the field, so this non-null assertion
            // does not throw.
            return mInstance!!
        }
    }

    /**
     * message, clickView and click are overwritten on every long-press; the delayed runnables and
     * the selection listener read them when they run, so they act on the latest press.
     */
    private var message: UiMessage? = null
    private var mLongMessagePop: LongClickPopWindow? = null
    private var clickView: View? = null
    /**
     * After filtering this holds only the accepted actions, and the delayed custom popup reuses
     * that filtered list.
     */
    private var list: MutableList<MessageItemLongClickAction> = ArrayList()
    private var click: MessageClickEvent? = null

    fun onItemLongClick(
        view: View?, uiMessage: UiMessage?,
        clickEvent: MessageClickEvent,
        isConversionPage: Boolean = true
    ) {
        clickView = view
        click = clickEvent
        message = uiMessage
        // Clearing stops the previous press's actions from being added to again before this
        // press's actions are rebuilt.
        list.clear()
        list.add(MessageItemLongClickAction.Builder(
            R.string.copy,
            R.mipmap.icon_msg_copy,
            object : Filter {
                override fun filter(msg: UiMessage?): Boolean {
                    // Copy is offered only for text content that is not flagged as deleted.
                    if (msg?.message != null && msg.message!!.content is TextMessage && !msg.message!!.isDelete == true) {
                        return true
                    }
                    return false
                }
            },
            { context, message ->
                if (context != null) {
                    // The text is copied as the string form of the TextMessage content; the popup
                    // is closed only when the UiMessage holds a message.
                    message?.message?.let {
                        if (it.content is TextMessage) {
                            val textMessage = it.content as TextMessage
                            AppUtil.copy(context, "text", textMessage.content.toString())
                        }
                        dismiss()
                    }
                }
            }).build())
        list.add(MessageItemLongClickAction.Builder(
            R.string.favor,
            R.mipmap.icon_msg_collect,
            object : Filter {
                override fun filter(msg: UiMessage?): Boolean {
                    // Favorite needs a messageId, a non-deleted message, and text or media content
                    // other than emoji and transfer; for example an image message passes, while an
                    // emoji message is rejected.
                    if (msg?.message != null && !TextUtils.isEmpty(msg.message!!.messageId)
                        && ((msg.message!!.content is TextMessage
                                || (msg.message!!.content is MediaMessageContent
                                && msg.message!!.content !is EmojiMessage
                                && msg.message!!.content !is TransferMessage)) == true)
                        && !msg.message!!.isDelete == true
                    ) {
                        return true
                    }
                    return false
                }
            },
            { _, message ->
                click?.onFavorite(message)
                dismiss()
            }).build())
        list.add(MessageItemLongClickAction.Builder(
            R.string.forward,
            R.mipmap.icon_msg_forward,
            object : Filter {
                override fun filter(msg: UiMessage?): Boolean {
                    // Whether a message may be forwarded is decided by
                    // ForwardManager.allowForward; transfer and deleted messages are excluded on
                    // top of that.
                    if (msg?.message != null && !TextUtils.isEmpty(msg.message!!.messageId)
                        && ForwardManager.allowForward(msg.message) == true
                        && msg.message!!.content !is TransferMessage
                        && !msg.message!!.isDelete == true
                    ) {
                        return true
                    }
                    return false
                }
            },
            { _, message ->
                click?.onForward(message)
                dismiss()
            }).build())
        list.add(MessageItemLongClickAction.Builder(
            R.string.translation,
            R.mipmap.icon_msg_translate,
            object : Filter {
                override fun filter(msg: UiMessage?): Boolean {
                    // Translation is limited to non-deleted text messages and only appears when
                    // isConversionPage is true.
                    if (msg?.message != null && !TextUtils.isEmpty(msg.message!!.messageId)
                        && msg.message!!.content is TextMessage
                        && !msg.message!!.isDelete == true
                        && isConversionPage
                    ) {
                        return true
                    }
                    return false
                }
            },
            { _, message ->
                click?.onTranslation(message)
                dismiss()
            }).build())
        list.add(MessageItemLongClickAction.Builder(
            R.string.delete,
            R.mipmap.icon_msg_delete,
            object : Filter {
                override fun filter(msg: UiMessage?): Boolean {
                    // Delete checks neither messageId nor the deleted flag, so on a conversation
                    // page a deleted message without an id still gets it, as long as it is not a
                    // transfer.
                    if (msg?.message != null && isConversionPage && msg.message!!.content !is TransferMessage) {
                        return true
                    }
                    return false
                }
            },
            { _, message ->
                click?.onDelete(message)
                dismiss()
            }).build())
        list.add(MessageItemLongClickAction.Builder(
            R.string.quote,
            R.mipmap.icon_msg_quote,
            object : Filter {
                override fun filter(msg: UiMessage?): Boolean {
                    // Quote accepts any non-deleted message content that has an id, but only on
                    // the conversation page.
                    if (msg?.message != null && !TextUtils.isEmpty(msg.message!!.messageId)
                        && !msg.message!!.isDelete == true
                        && isConversionPage
                    ) {
                        return true
                    }
                    return false
                }
            },
            { _, message ->
                click?.onQuote(message)
                dismiss()
            }).build())
        list.add(MessageItemLongClickAction.Builder(
            R.string.message_select,
            R.mipmap.icon_msg_select,
            object : Filter {
                override fun filter(msg: UiMessage?): Boolean {
                    // Multi-select only triggers onClickMoreSelect; it does not pass the message
                    // on.
                    if (msg?.message != null && !TextUtils.isEmpty(msg.message!!.messageId)
                        && !msg.message!!.isDelete == true
                        && isConversionPage
                        && msg.message!!.content !is TransferMessage
                    ) {
                        return true
                    }
                    return false
                }
            },
            { _, message ->
                click?.onClickMoreSelect()
                dismiss()
            }).build())

        // Recall is allowed for the sender, or for the owner or an admin of the session
        list.add(MessageItemLongClickAction.Builder(
            R.string.message_recall,
            R.mipmap.icon_msg_rollback,
            object : Filter {
                override fun filter(msg: UiMessage?): Boolean {
                    msg?.message?.let {
                        // The session is read synchronously while the menu is being built, keyed
                        // by the conversation id string and the current user id, to learn that
                        // user's role.
                        val info = SessionRepository.get().getSessionSync(msg.message?.conversation?.conversationId.toString(), TokenTalkUtils.userId)
                        // Example: a message sent by someone else in a session where the current
                        // user's role equals the OWNER or ADMIN code passes; for an ordinary
                        // member it fails. The deleted flag is not checked.
                        if (!TextUtils.isEmpty(msg.message!!.messageId)
                            && isConversionPage
                            && msg.message!!.content !is TransferMessage
                            && (msg.message!!.senderUserId == TokenTalkUtils.userId
                                    || (info?.role == MemberRoleType.OWNER.code)
                                    || info?.role == MemberRoleType.ADMIN.code)) {
                            return true
                        }
                    }
                    return false
                }
            },
            { _, message ->
                click?.onRecall(message)
                dismiss()
            }).build())

        list.add(MessageItemLongClickAction.Builder(
            R.string.add,
            R.mipmap.icon_msg_emoji_add,
            object : Filter {
                override fun filter(msg: UiMessage?): Boolean {
                    // Adding an emoji is offered for emoji messages with an id, on any page.
                    if (msg?.message != null
                        && !TextUtils.isEmpty(msg.message!!.messageId)
                        && msg.message!!.content is EmojiMessage
                    ) {
                        return true
                    }
                    return false
                }
            },
            { _, message ->
                click?.onAddEmoji(message)
                dismiss()
            }).build())

        // Keep only the actions whose filter accepts this message
        var tempList = ArrayList<MessageItemLongClickAction>()
        // Actions that lack a builder or a filter are dropped, and the accepted ones keep the
        // order they were added in.
        for (action in list) {
            action.builder?.let {
                it.filter?.let { filter ->
                    if (filter.filter(uiMessage)) {
                        tempList.add(action)
                    }
                }
            }
        }
        list = tempList.toMutableList()
        // With a null view the list is still filtered and stored, but nothing is shown.
        if (view != null) {
            showPop(view, uiMessage, list)
        }
    }

    /**
     * Set by the selection listener whenever the selection changes; the copy and forward items
     * read it when they are clicked.
     */
    var selectedText: String? = null

    // Text messages in a TextView get the text selection popup unless the custom popup is requested
    private fun showPop(attachView: View?, uiMessage: UiMessage?, list: List<MessageItemLongClickAction>, customPop: Boolean = false) {
        if (attachView == null || uiMessage?.message == null) return
        // customPop is true only when the delayed runnable calls in, so the full action popup is
        // shown even for text in a TextView.
        if (uiMessage.message!!.content is TextMessage && attachView is TextView && !customPop) {
            showTextPopEvent(attachView)
            return
        }
        // A new popup is created on each show, and the field is pointed at it so dismiss and the
        // listener callbacks close the latest one.
        mLongMessagePop = LongClickPopWindow(attachView.context, attachView)
        mLongMessagePop?.show(list, uiMessage)
        attachView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
    }

    private var mSelectableTextHelper: SelectTextHelper? = null
    private fun showTextPopEvent(tv: TextView) {
        // These three items make up the menu shown above the selected text instead of the action
        // popup.
        val list: MutableList<SelectTextHelper.Builder.ItemObject> = ArrayList()
        list.add(
            SelectTextHelper.Builder.ItemObject(
                R.mipmap.icon_msg_copy,
                tv.context.getString(R.string.copy), object : SelectTextHelper.Builder.onSeparateItemClickListener {
                    override fun onClick() {
                        AppUtil.copy(tv.context, "text", selectedText.toString())
                        mSelectableTextHelper?.reset()
                    }
                }))
        list.add(SelectTextHelper.Builder.ItemObject(
            R.mipmap.icon_msg_select_all,
            tv.context.getString(R.string.select_all), object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    // The helper is reset before selectAll so that selection starts from a cleared
                    // state.
                    mSelectableTextHelper?.reset()
                    mSelectableTextHelper?.selectAll()
                }
            }))
        list.add(SelectTextHelper.Builder.ItemObject(
            R.mipmap.icon_msg_share,
            tv.context.getString(R.string.forward), object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    // Forwards only the selected part of the text, paired with the message stored
                    // by the last long-press.
                    click?.onSelectText(message, selectedText.toString())
                    mSelectableTextHelper?.reset()
                }
            }))

        // Selecting all shows no selection menu of its own; the helper instead reports it through
        // onSelectAllShowCustomPop, which opens the full action popup.
        mSelectableTextHelper = SelectTextHelper.Builder(tv)
            .setCursorHandleColor(ContextCompat.getColor(tv.context, R.color.app_color))
            .setCursorHandleSizeInDp(30f)
            .setSelectedColor(ContextCompat.getColor(tv.context, R.color.colorAccentTransparent))
            .setSelectAll(true)
            .setScrollShow(false)
            .setSelectedAllNoPop(true)
            .setMagnifierShow(true)
            .setSelectTextLength(2)
            .setPopDelay(100)
            .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
            .addItem(list)
            .setPopSpanCount(5)
            .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.mipmap.icon_arrow)
            .build()
        mSelectableTextHelper?.setSelectListener(object : SelectTextHelper.OnSelectListener {
            override fun onTextSelected(content: CharSequence?) {
                selectedText = content.toString()
            }

            override fun onSelectAllShowCustomPop() {
                // When the whole text ends up selected, the full action list is shown 130 ms later
                // in place of the text menu.
                postShowCustomPop(clickView)
            }

            override fun onDismiss() {
            }

            override fun onClick(v: View?, content: CharSequence?) {
            }

            override fun onClickUrl(url: String?) {
            }

            override fun onLongClick(v: View?) {
                if (v != null) {
                    postShowCustomPop(clickView)
                }
            }

            // A reset or a dismissed custom popup also closes the action popup, so the two menus
            // are not left open together.
            override fun onReset() {
                mLongMessagePop?.dismiss()
            }

            override fun onDismissCustomPop() {
                mLongMessagePop?.dismiss()
            }

            override fun onScrolling() {
                // While the text scrolls, a pending delayed reset is cancelled so the selection is
                // not cleared mid-scroll.
                removeShowSelectView(tv)
            }
        })
        // Starts the selection at once, as if the TextView itself had been long-pressed.
        mSelectableTextHelper?.onLongClick()
    }

    /**
     * Reads clickView, message and list when it runs, not when it was created, so it always shows
     * the latest press's menu.
     */
    private val mShowCustomPopRunnable = Runnable { showPop(clickView, message, list, true) }
    private fun postShowCustomPop(view: View?) {
        // Removing before posting means repeated requests within 130 ms produce a single popup.
        view?.removeCallbacks(mShowCustomPopRunnable)
        view?.postDelayed(mShowCustomPopRunnable, 130L)
    }

    private val mShowSelectViewRunnable = Runnable { mSelectableTextHelper?.reset() }
    private fun removeShowSelectView(tv: View?) {
        // Only cancels; nothing is posted here.
        tv?.removeCallbacks(mShowSelectViewRunnable)
    }

    private fun postReset() {
        clickView?.removeCallbacks(mShowSelectViewRunnable)
        // The reset waits 100 ms after the popup closes, and posting replaces any reset already
        // pending.
        clickView?.postDelayed(mShowSelectViewRunnable, 100L)
    }

    fun dismiss() {
        // Closes the action popup at once, while the text-selection helper is reset through the
        // delayed post.
        mLongMessagePop?.dismiss()
        postReset()
    }
}
