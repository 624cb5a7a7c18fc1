/*
 * Drives a chat screen's input bar: the text box, voice toggle, emoji and "more" panels, reply
 * preview, @-mentions, link previews, and mute and send-rate limits. The host creates it with
 * `with` and must then call `bindView` before `setOnCallback`, because the `lateinit` activity and
 * binding are read by every later step. Clicks and text changes flow into private handlers, which
 * first pass through `canSendMessage`, then call the host's send lambdas and record the send time.
 * A global layout listener tracks keyboard height, and the bottom panel reuses that height so
 * switching between keyboard and panel keeps the layout steady. `finish` saves the draft and
 * removes the handlers and the listener.
 */
package io.token.talk.base.module.im.input

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.app.common.etx.onClick
import com.app.common.language.LanguageType
import com.app.common.logger.LogUtils
import com.app.common.utils.animLeftToRightHide
import com.app.common.utils.animRightToLeftShow
import com.app.common.utils.DisplayUtils
import com.app.common.utils.StringUtils
import com.app.common.utils.ToastUtil
import com.raldazo.im.JIM
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.UserInfo
import com.luck.picture.lib.entity.LocalMedia

import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.etx.getTextStr
import io.token.talk.base.business.im.conversation.UIConversationMessageUtil
import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.business.network.entity.account.UserCenterInfo
import io.token.talk.base.business.network.entity.chat.EmojiInfo
import io.token.talk.base.business.network.entity.chat.GroupMembersIntent
import io.token.talk.base.business.network.entity.chat.MembersType
import io.token.talk.base.business.network.request.HttpAppRequest
import io.token.talk.base.business.permission.PermissionsUtils
import io.token.talk.base.business.realm.repository.SessionRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.base.module.databinding.ActivityConversationBinding
import io.token.talk.base.module.im.dialog.GroupMembersDialogFragment
import io.token.talk.base.module.im.input.widget.RecordButton
import io.token.talk.base.module.im.input.widget.emoji.EmojiConstants
import io.token.talk.base.module.im.input.widget.more.bean.MenuMoreEnum
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.intent.ChoiceAssetTypeEnum
import io.token.talk.base.module.intent.IntentChoiceAsset
import io.token.talk.base.module.mention.IMentionedInputListener
import io.token.talk.base.module.mention.MentionManager
import io.token.talk.resource.emoji.EmojiBean
import io.token.talk.resource.emoji.EmojiInputFilter

import java.io.File

/**
 * Holds all input-bar state for one conversation; it is not reusable across conversations, since
 * the conversation is fixed in `bindView`.
 */
class ChatUiHelper {
    private lateinit var mActivity: FragmentActivity
    /**
     * Obtained in `with`; every keyboard call uses `?.`, so a null manager silently skips showing
     * or hiding.
     */
    private var mInputManager: InputMethodManager? = null //软键盘管理类
    private lateinit var binding: ActivityConversationBinding
    private lateinit var conversation: Conversation
    /**
     * Only read by the TRANSFER menu entry; it stays null until the host calls `setUserInfo`.
     */
    private var mUserInfo:UserCenterInfo?=null
    /**
     * True while the send-rate countdown is ticking; clearing it turns any pending tick into a
     * no-op.
     */
    private var isCountingDown = false
    private var isMuteCountingDown = false
    /**
     * Epoch milliseconds of the last send, or 0 when none is known, which disables the rate-limit
     * check in `checkFrequencyLimit`.
     */
    private var lastMessageTime = 0L
    private var isKeyboardVisible = false
    private var isMuteAll = false
    /**
     * Remaining mute time in seconds (it is fed to `formatMuteTimeHint` as seconds); 0 means not
     * muted.
     */
    private var userMuteTime: Long = 0L
    /**
     * Minimum seconds between sends; 0 or less means no limit.
     */
    private var chatSpeedLimit: Int = 0
    /**
     * Id of the message being replied to; an empty string means no reply.
     */
    private var referredMessageId = ""
    private var currentLinkMessage: LinkMessage? = null
    /**
     * URL whose preview is shown or being fetched; the fetch callbacks compare against it to drop
     * stale results.
     */
    private var currentDetectedUrl = ""
    private var isRequestingLink = false
    /**
     * Preview results keyed by URL, each stamped with its fetch time for expiry.
     */
    private var linkCache: MutableMap<String, LinkCacheItem> = mutableMapOf()
    private var keyboardStateListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val handlerManager = HandlerManager()
    /**
     * Written when a keyboard height is accepted, but not read anywhere in this class.
     */
    private var detectedKeyboardHeight: Int = 0
    /**
     * Last keyboard height of at least 200dp seen by the layout listener; it takes priority when
     * sizing the bottom panel.
     */
    private var lastValidKeyboardHeight: Int = 0
    /**
     * Height of the gesture or navigation strip, subtracted from the panel height; loaded from
     * cache and updated when a small inset is measured.
     */
    private var virtualGestureHeight: Int = 0

    fun bindView(
        rootBinding: ActivityConversationBinding,
        conversation: Conversation
    ): ChatUiHelper {
        binding = rootBinding
        this.conversation = conversation
        // Loads the stored last-send time for this conversation and user, so the rate limit
        // survives reopening the screen; the callback may arrive after the rest of the setup.
        SessionRepository.get()
            .getLastMessageSendTime(conversation.conversationId, {
                lastMessageTime = it ?: 0L
            }, userId = TokenTalkUtils.getUserId())
        // Must run before any panel sizing so the first panel opening already subtracts the cached
        // gesture height.
        initVirtualGestureHeight()
        initView()
        onMention()
        initLinkPreview()
        setupKeyboardHeightDetection()
        return this
    }

    /**
     * Only positive cached values are taken; otherwise the field keeps 0 until
     * `getSupportSoftInputHeight` measures one.
     */
    private fun initVirtualGestureHeight() {
        val cachedHeight = SpTokenTalkUtils.getVirtualGestureHeight()
        if (cachedHeight != null && cachedHeight > 0) {
            virtualGestureHeight = cachedHeight
            LogUtils.log(TAG, "从缓存加载虚拟手势高度: $cachedHeight")
        }
    }

    /**
     * Shows or clears the reply banner; passing null hides it and resets `referredMessageId`,
     * which is how `clearInputAfterSend` ends a reply.
     */
    @SuppressLint("SetTextI18n")
    fun referredMessage(message: UiMessage?) {
        if (message == null) {
            binding.llReferred.visibility = View.GONE

            referredMessageId = ""
            return
        }
        // Stored as a string so `handleSendMessage` can pass it straight to the text-send
        // callback.
        referredMessageId = message.message?.messageId.toString()
        binding.llReferred.visibility = View.VISIBLE
        binding.tvReferredContent.text =
            message.userInfo?.userName +
                    ":\t" + UIConversationMessageUtil.getMessageContent(
                mActivity,
                message.message?.content
            ).content
        // The close listener is set again on each call; it clears only the banner and id, not the
        // input text.
        binding.ivReferredClose.onClick {
            binding.llReferred.visibility = View.GONE
            referredMessageId = ""
        }
        // Focuses the input and raises the keyboard so the user can type the reply at once.
        showSoftInput()
    }

    /**
     * Registers this conversation with MentionManager and connects the input's delete key and
     * mention trigger to it.
     */
    private fun onMention() {
        MentionManager.get()
            .createInstance(conversation.conversationId)
        // Only a DEL key-down in a group conversation goes to MentionManager, whose return value
        // decides whether the key is consumed; every other key falls through as false.
        binding.etInput.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (conversation.conversationType == Conversation.ConversationType.GROUP) {
                    val selectionStart: Int = binding.etInput.selectionStart
                    val consume = MentionManager.get().onDeleteClick(conversation.conversationId,
                        binding.etInput,
                        selectionStart)
                    consume
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Called by MentionManager when it detects mention input in the text.
        MentionManager.get().addMentionedInputListener(conversation.conversationId,
            object : IMentionedInputListener {
                // Returning true tells MentionManager the trigger was handled; direct chats return
                // false and get no picker.
                override fun onMentionedInput(s: String?): Boolean {
                    if (conversation.conversationType != Conversation.ConversationType.GROUP) {
                        return false
                    }
                    // The keyboard is hidden first, and the picker opens 200ms later so the dialog
                    // does not compete with the closing keyboard.
                    hideSoftInput()
                    binding.etInput.postDelayed({
                        val intent = GroupMembersIntent()
                        intent.targetId = s.toString()
                        intent.title = mActivity.getString(R.string.select_mention_user)
                        intent.membersType = MembersType.AT
                        // Maps the picked member to a UserInfo and inserts it as a mention, then
                        // reopens the keyboard after 300ms, once the dialog has closed.
                        intent.onAtUser = {
                            val userInfo = UserInfo()
                            userInfo.userId = it.user_code
                            userInfo.userName = it.username
                            userInfo.portrait = it.avatar
                            MentionManager.get()
                                .addMentionedMember(conversation.conversationId,
                                    userInfo,
                                    binding.etInput,
                                    1)
                            binding.etInput.postDelayed({ showSoftInput() }, 300)
                        }
                        GroupMembersDialogFragment.show(mActivity, intent)
                    }, 200)
                    return true
                }

                // Instruction input is never handled here.
                override fun onInstructionInput(s: String?, s1: String?): Boolean {
                    return false
                }
            })
    }

    /**
     * init回调们~
     */
    fun setOnCallback(
        sendTextMessage: (text: String, replyToMessageId: String?) -> Unit,
        sendRecordMessage: (recordFile: File, recordTime: Int) -> Unit,
        sendBigEmojiMessage: (emoji: EmojiInfo) -> Unit,
        sendImageMessage: (message: LocalMedia) -> Unit,
        sendLinkMessage: (message: LinkMessage) -> Unit = {},
    ) {
        // The send button routes through `handleSendMessage`, which chooses between link and text
        // sends.
        binding.btnSend.onClick {
            handleSendMessage(sendTextMessage, sendLinkMessage)
        }
        // A finished recording is sent only if its file still exists on disk; see
        // `handleSendAudioMessage`.
        binding.btnAudio.setOnFinishedRecordListener(object : RecordButton.OnFinishedRecordListener {
            override fun onFinishedRecord(audioPath: String, time: Int) {
                handleSendAudioMessage(sendRecordMessage, audioPath, time)
            }
        })
        val moreUiHelper = MoreUiHelper.with(mActivity)
        // Image picks from the "more" panel go through the send gate; other menu entries go to
        // `handleMoreMenuClick`.
        binding.chatMoreView.initView(conversation, callback = {menu->
            moreUiHelper.onCallBack(menu, {
                handleSendImageMessage(sendImageMessage, it)
            },{
                handleMoreMenuClick(it)
            })
        })
        // The emoji panel reports either a delete press or a picked item with a click type.
        binding.emojiView.initView { any, clickType, isDelete ->
            if (isDelete) {
                // Delete is emulated with a DEL key-down on the input, so the input's own delete
                // handling removes the character before the cursor.
                val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                binding.etInput.onKeyDown(KeyEvent.KEYCODE_DEL, event)
            } else {
                if (any == null) {
                    return@initView
                }
                when (clickType) {
                    EmojiConstants.EMOTICON_CLICK_TEXT -> {
                        // Text emoji: in a Chinese locale, an `emojiZh` value starting with "[" is
                        // inserted; otherwise the plain `emoji` field is used. For example, an
                        // EmojiBean with `emojiZh` "[x]" in a non-Chinese locale inserts `emoji`.
                        val isChinese = AppConstant.language == LanguageType.CHINESE.locale.language
                        val emojiContent = if (any is EmojiBean) {
                            if (any.emojiZh == null) {
                                any.emoji
                            } else {
                                if (any.emojiZh.startsWith("[") && isChinese) {
                                    any.emojiZh
                                } else {
                                    any.emoji
                                }
                            }
                        } else {
                            ""
                        }
                        // Anything that is not an EmojiBean yields an empty string and inserts
                        // nothing.
                        if (TextUtils.isEmpty(emojiContent)) {
                            return@initView
                        }
                        // Inserts at the cursor rather than appending, so text after the caret is
                        // kept.
                        val index = binding.etInput.selectionStart
                        val et: Editable? = binding.etInput.text
                        et?.insert(index, emojiContent)
                    }
                    EmojiConstants.EMOTICON_CLICK_GIF -> {
                        // GIF clicks carry an EmojiInfo and are sent at once as a big-emoji
                        // message.
                        handleSendBigEmoji(sendBigEmojiMessage, any as EmojiInfo)
                    }
                    EmojiConstants.EMOTICON_CLICK_OTHER -> {
                    }
                }
            }
        }
    }

    /**
     * Sets up the input field, its touch and text listeners, and the three toolbar buttons.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Replaces any existing filters with the emoji filter.
        binding.etInput.filters = arrayOf<InputFilter>(EmojiInputFilter(binding.etInput.context))
        binding.etInput.requestFocus()
        // Tapping the input while the bottom panel is open closes the panel and raises the
        // keyboard, with the list height locked meanwhile.
        binding.etInput.setOnTouchListener { _, event ->
            // 如果点击输入框，并且当前底部面板是打开的，关闭底部面板
            if (event.action == MotionEvent.ACTION_UP && binding.llMoreFun.isShown) {
                // Locks the list height before the panel collapses, so the list does not jump
                // while the keyboard slides in.
                lockContentHeight()
                hideBottomLayout(true)

                // 隐藏弹出面板时需要将表情按钮的样式改为表情样式
                binding.ivEmoji.setImageResource(R.mipmap.icon_im_input_emoji)

                // 200ms后解除内容固定高度，让布局恢复自动测量
                binding.etInput.postDelayed({ unlockContentHeightDelayed() }, 200)
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return@setOnTouchListener false
            }

            // A plain tap re-requests focus and shows the keyboard on the next frame, after focus
            // has settled.
            if (event.action == MotionEvent.ACTION_UP) {
                binding.etInput.requestFocus()
                binding.etInput.post { mInputManager?.showSoftInput(binding.etInput, InputMethodManager.SHOW_IMPLICIT) }
            }
            false
        }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Turns the change into an offset and a signed length for MentionManager. Typing "a"
            // at index 5 gives count=1, start=5, so (5, 1); deleting three chars from index 2
            // gives count=0, before=3, so (5, -3).
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val position = if (count == 0) { start + before } else start
                val length = if (count == 0) -before else count
                MentionManager.get()
                    .onTextChanged(Conversation.ConversationType.GROUP == conversation.conversationType,
                        conversation.conversationId,
                        position,
                        length,
                        s.toString())
                // Non-empty text slides the send button in and hides the "more" button; empty text
                // reverses this.
                if (binding.etInput.getTextStr().isNotEmpty()) {
                    binding.btnSend.animRightToLeftShow(200) {
                        binding.ivMore.isVisible = false
                    }
                } else {
                    binding.ivMore.isVisible = true
                    binding.btnSend.animLeftToRightHide(200) {  }
                }
            }

            // Link detection runs after every edit; it is debounced inside `detectLinkInText`.
            override fun afterTextChanged(s: Editable?) {
                detectLinkInText(s.toString())
            }
        })
        binding.ivAudio.onClick {
            handleAudioButtonClick()
        }
        binding.ivEmoji.onClick {
            handleEmojiButtonClick()
        }
        binding.ivMore.onClick {
            handleMoreButtonClick()
        }
    }

    /**
     * Returns to text mode: shows the text box and restores the voice icon.
     */
    private fun hideAudioButton() {
        binding.btnAudio.visibility = View.GONE
        binding.etInput.visibility = View.VISIBLE
        binding.ivAudio.setImageResource(R.mipmap.icon_im_input_voice)
    }

    /**
     * Enters voice mode; the panel is closed if open, otherwise the keyboard is hidden, so exactly
     * one of them is dismissed.
     */
    private fun showAudioButton() {
        binding.btnAudio.visibility = View.VISIBLE
        binding.etInput.visibility = View.GONE
        binding.ivAudio.setImageResource(R.mipmap.ic_keyboard)
        if (binding.llMoreFun.isShown) {
            hideBottomLayout(false)
        } else {
            hideSoftInput()
        }
    }

    private fun hideMoreLayout() {
        binding.chatMoreView.visibility = View.GONE
    }

    private fun showMoreLayout() {
        binding.chatMoreView.visibility = View.VISIBLE
    }

    /**
     * 高度切换
     *
     * [showKeyboard]键盘是否显示，
     * [showPlane]显示面板，
     * [hidePlane]关闭面板
     * 三个参数
     */
    private fun switchLayout(
        showKeyboard: Boolean = false,
        showPlane: Boolean = false,
        hidePlane: Boolean = false
    ) {
        // The `when` gives hidePlane priority over showPlane, and showPlane over showKeyboard, so
        // only one branch runs per call.
        when {
            hidePlane -> {
                // The keyboard is only raised here if the panel was actually showing; a hide
                // request with the panel already closed does nothing.
                if (binding.llMoreFun.isShown) {
                    binding.llMoreFun.visibility = View.GONE
                    if (showKeyboard) {
                        showSoftInput()
                    }
                }
            }

            showPlane -> {
                // Panel height comes from the keyboard-height logic so the panel occupies the same
                // space the keyboard did.
                val targetHeight = getOptimizedBottomHeight()
                hideSoftInput()
                LogUtils.log(TAG, "底部面板高度: $targetHeight - $virtualGestureHeight = ${targetHeight - virtualGestureHeight}")
                // The gesture strip is subtracted: a 720px target with a 48px strip gives a 672px
                // panel.
                binding.llMoreFun.layoutParams.height = targetHeight - virtualGestureHeight
                binding.llMoreFun.visibility = View.VISIBLE
            }

            showKeyboard -> {
                showSoftInput()
            }
        }
    }

    /**
     * Voice mode is blocked while muted or rate-limited.
     */
    private fun handleAudioButtonClick() {
        if (!canSendMessage()) return
        requestAudioPermissionAndToggle()
    }

    /**
     * Toggles at once if RECORD_AUDIO is already granted; otherwise asks, toggles on approval, and
     * shows a settings hint on rejection.
     */
    private fun requestAudioPermissionAndToggle() {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        
        if (PermissionsUtils.checkPermissions(mActivity, permissions)) {
            toggleAudioInputMode()
        } else {
            PermissionsUtils.checkPermission2(
                mActivity,
                permissions,
                mActivity.getString(R.string.record_audio),
                object : PermissionsUtils.OnCallBackListener {
                    override fun onCallAgree(permission: Array<String>?) {
                        toggleAudioInputMode()
                    }

                    override fun onCallReject(permission: Array<String>?) {
                        ToastUtil.showMessage(
                            mActivity.getString(R.string.permission_setting_open)
                        )
                    }

                    override fun onCallCancel(permission: Array<String>?) {}
                }
            )
        }
    }

    /**
     * `isShown` of the record button decides the direction: visible means go back to typing.
     */
    private fun toggleAudioInputMode() {
        if (binding.btnAudio.isShown) {
            hideAudioButton()
            binding.etInput.requestFocus()
            showSoftInput()
        } else {
            // Clearing focus first keeps the keyboard from reopening when the text box is hidden.
            binding.etInput.clearFocus()
            showAudioButton()
            hideEmotionLayout()
            hideMoreLayout()
        }
    }

    /**
     * Emoji button: swaps panel content, opens or closes the panel, and hands off with the
     * keyboard depending on what is visible now.
     */
    private fun handleEmojiButtonClick() {
        if (!canSendMessage()) return
        
        // Focus is dropped and voice mode left, so the emoji panel always comes with the text box
        // visible.
        binding.etInput.clearFocus()
        hideAudioButton()

        when {
            // The "more" panel is open, so switch its content to emoji in place, without resizing.
            !binding.emojiView.isShown && binding.chatMoreView.isShown -> {
                showEmotionLayout()
                hideMoreLayout()
            }

            // Emoji already open: close the panel and bring back the keyboard.
            binding.emojiView.isShown && !binding.chatMoreView.isShown -> {
                binding.ivEmoji.setImageResource(R.mipmap.icon_im_input_emoji)
                smoothLayoutTransition(binding.llMoreFun.isShown, true, false, true)
            }

            else -> {
                // Remaining cases: show the emoji content, then either close an open panel for the
                // keyboard, replace the keyboard with the panel under a height lock, or just open
                // the panel.
                showEmotionLayout()
                hideMoreLayout()
                
                if (binding.llMoreFun.isShown) {
                    smoothLayoutTransition(true, true, false, true)
                } else if (isSoftInputShown()) {
                    smoothLayoutTransition(true, false, true, false)
                } else {
                    showBottomLayout()
                }
            }
        }
    }

    /**
     * "More" button, mirroring the emoji button: the second press closes the panel and raises the
     * keyboard, and a press while emoji is open swaps content.
     */
    private fun handleMoreButtonClick() {
        if (!canSendMessage()) return
        
        binding.etInput.clearFocus()
        hideAudioButton()
        when {
            // The "more" content is already up, so this press acts as a close.
            binding.llMoreFun.isShown && binding.chatMoreView.isShown -> {
                smoothLayoutTransition(true, true, false, true)
            }

            binding.llMoreFun.isShown -> {
                showMoreLayout()
                hideEmotionLayout()
            }

            else -> {
                showMoreLayout()
                hideEmotionLayout()
                
                // Coming from the keyboard, lock the height while the panel replaces it; otherwise
                // open the panel directly.
                if (isSoftInputShown()) {
                    smoothLayoutTransition(true, false, true, false)
                } else {
                    showBottomLayout()
                }
            }
        }
    }

    /**
     * Sends a pending link preview instead of the raw text when one exists; the reply id only
     * travels with plain text.
     */
    private fun handleSendMessage(
        sendTextMessage: (text: String, replyToMessageId: String?) -> Unit,
        sendLinkMessage: (message: LinkMessage) -> Unit
    ) {
        if (!canSendMessage()) return
        if (currentLinkMessage != null) {
            sendLinkMessage.invoke(currentLinkMessage!!)
            hideLinkPreview()
        } else {
            // Passes the current text and reply id; an empty id means no reply.
            sendTextMessage.invoke(binding.etInput.getTextStr(), referredMessageId)
        }
        // Clears the input before the send time is recorded, so the rate-limit countdown starts on
        // an empty box.
        clearInputAfterSend()
        recordMessageSentTime()
    }
    /**
     * Sends a recording only after the gate passes and the file exists; a missing file sends
     * nothing and starts no rate-limit countdown.
     */
    private fun handleSendAudioMessage(
        sendRecordMessage: (recordFile: File, recordTime: Int) -> Unit,
        audioPath: String,
        time: Int
    ) {
        if (!canSendMessage()) return
        val file = File(audioPath)
        if (file.exists()) {
            sendRecordMessage.invoke(file, time)
            recordMessageSentTime()
        }
    }
    /**
     * Empties the box and ends the reply; the link flags are also reset so the next paste is
     * detected afresh.
     */
    private fun clearInputAfterSend() {
        binding.etInput.setText("")
        referredMessage(null)
        currentDetectedUrl = ""
        isRequestingLink = false
    }

    fun setUserInfo(user: UserCenterInfo?) {
        mUserInfo = user
    }

    /**
     * Only COLLECT and TRANSFER act; TRANSFER needs `mUserInfo` and passes its two addresses to
     * the asset picker.
     */
    private fun handleMoreMenuClick(mme: MenuMoreEnum) {
        when (mme) {
            MenuMoreEnum.COLLECT -> {
                RouterMine.favorListActivity(conversation)
            }
            MenuMoreEnum.TRANSFER -> {
                if(mUserInfo != null){
                    val intent = IntentChoiceAsset()
                    intent.type = ChoiceAssetTypeEnum.ASSET_TRANSFER
                    intent.address = mUserInfo?.evm_address
                    intent.solAddress = mUserInfo?.sol_address
                    RouterWallet.choiceTokenActivity(intent)
                }
            }
            else -> {}
        }
    }

    /**
     * Big emoji and image sends share the same gate-then-record pattern as text sends.
     */
    private fun handleSendBigEmoji(
        sendBigEmojiMessage: (emoji: EmojiInfo) -> Unit,
        emoji: EmojiInfo
    ) {
        if (!canSendMessage()) return
        sendBigEmojiMessage.invoke(emoji)
        recordMessageSentTime()
    }

    private fun handleSendImageMessage(
        sendImageMessage: (message: LocalMedia) -> Unit,
        message: LocalMedia
    ) {
        if (!canSendMessage()) return
        sendImageMessage.invoke(message)
        recordMessageSentTime()
    }
    /**
     * 平滑切换底部布局
     *
     * 这是切换键盘和面板时的统一入口：
     * - lockHeight=true: 切换前锁定内容高度，切换后延迟200ms解锁
     * - hidePanel/showPanel: 隐藏或显示底部面板
     * - showKeyboard: 控制键盘显示
     *
     * @param lockHeight 是否在切换前锁定高度
     * @param hidePanel 是否隐藏底部面板
     * @param showPanel 是否显示底部面板
     * @param showKeyboard 是否显示键盘
     */
    private fun smoothLayoutTransition(
        lockHeight: Boolean = false,
        hidePanel: Boolean = false,
        showPanel: Boolean = false,
        showKeyboard: Boolean = false
    ) {
        // Locking before the switch and unlocking 200ms after it lets the keyboard or panel
        // animation finish under a fixed list height.
        if (lockHeight) {
            lockContentHeight()
        }
        when {
            hidePanel -> {
                switchLayout(showKeyboard, false, true)
            }
            showPanel -> {
                switchLayout(false, true, false)
            }
            showKeyboard -> {
                switchLayout(true, false, false)
            }
        }
        if (lockHeight) {
            unlockContentHeightDelayed()
        }
    }

    /**
     * 隐藏底部布局
     * @param showSoftInput 是否显示软件盘
     */
    fun hideBottomLayout(showSoftInput: Boolean) {
        // Public entry that closes the panel and, if asked, shows the keyboard; it has no effect
        // when the panel is already hidden.
        switchLayout(showSoftInput, false, true)
    }

    /**
     * 显示底部布局
     */
    private fun showBottomLayout() {
        // Opens the panel at the computed height and hides the keyboard.
        switchLayout(false, true, false)
    }

    private fun showEmotionLayout() {
        binding.emojiView.visibility = View.VISIBLE
        binding.ivEmoji.setImageResource(R.mipmap.ic_keyboard)
    }
    private fun hideEmotionLayout() {
        binding.emojiView.visibility = View.GONE
        binding.ivEmoji.setImageResource(R.mipmap.icon_im_input_emoji)
    }
    /**
     * 使用缓存的键盘状态判断键盘是否显示
     */
    private fun isSoftInputShown(): Boolean {
        // Reads the flag kept by the global layout listener rather than measuring now, so it is
        // only as fresh as the last layout pass.
        LogUtils.log(TAG, "isSoftInputShown: 使用缓存状态 = $isKeyboardVisible")
        return isKeyboardVisible
    }

    /**
     * 隐藏软件盘
     */
    fun hideSoftInput() {
        // Uses the input's window token; flags 0 request an unconditional hide.
        mInputManager?.hideSoftInputFromWindow(
            binding.etInput.windowToken,
            0
        )
    }

    /**
     * 锁定聊天列表高度，防止键盘动画时聊天列表跳动
     * 原理：固定llContent的高度，避免布局测量时的抖动
     */
    private fun lockContentHeight() {
        // Freezes llContent at its current pixel height with weight 0, so keyboard or panel
        // changes cannot resize it until it is unlocked.
        val lp = binding.llContent.layoutParams as LinearLayout.LayoutParams
        // 将当前高度固定下来
        lp.height = binding.llContent.height
        // 移除弹性，现在靠固定高度防止抖动
        lp.weight = 0.0f
        // Reassigning the params is what triggers a re-layout with the fixed height.
        binding.llContent.layoutParams = lp
    }

    /**
     * 延迟解除内容固定高度，恢复自动测量
     * 在面板显示后、动画完成时调用，恢复正常布局
     */
    private fun unlockContentHeightDelayed() {
        // After 200ms, restores weight 1 with height 0, the usual LinearLayout pattern for filling
        // the remaining space.
        binding.etInput.postDelayed({
            val lp = binding.llContent.layoutParams as LinearLayout.LayoutParams
            // 恢复弹性布局特性
            lp.weight = 1.0f
            // 清除固定高度，恢复自动测量
            lp.height = 0
            binding.llContent.layoutParams = lp
        }, 200)
    }
    /**
     * 显示并获取焦点软键盘
     * @param content 不为空时追加到输入框末尾
     */
    fun showSoftInput(content: String? = "") {
        // Focus is requested at once, while the text change and keyboard request run on the next
        // frame, after focus has taken effect.
        binding.etInput.requestFocus()
        binding.etInput.post {
            // A non-empty `content` is appended, and the cursor moves to the end: "ab" plus "c"
            // gives "abc" with the caret at 3.
            if (!content.isNullOrEmpty()) {
                val text = binding.etInput.getTextStr() + content
                binding.etInput.setText(text)
                binding.etInput.setSelection(text.length)
            }
            mInputManager?.showSoftInput(
                binding.etInput,
                InputMethodManager.SHOW_IMPLICIT
            )
        }
    }

    /**
     * 获取软件盘的高度
     */

    private fun getSupportSoftInputHeight(): Int {
        // Keyboard height is the root view height minus the bottom of the visible frame, less the
        // navigation bar when one exists. Example: root 2400, frame bottom 1500 and nav bar 120
        // give 780.
        val r = Rect()
        /*
        decorView 是 window 中最顶层的 view，可以从 window 中通过 getDecorView 获取到
        decorView 　是 个 　FrameLayout 的子类，包含顶部标题栏和下面的内容栏
        所以 decorView 的高度就是屏幕的高度，相关于应用程序界面 + 状态栏 高度
        */
        /*
         获取当前可视区域
         如果键盘没有显示，获取的 r 就是屏幕的高度
          如果键盘显示，r 的高度就是屏幕减去键盘的高度
          因此，getSupportSoftInputHeight 返回的就是键盘的高度
         */
        (mActivity.window?.decorView)?.getWindowVisibleDisplayFrame(r)
        //获取屏幕的高度
        val screenHeight = (mActivity.window?.decorView?.rootView?.height ?: 0)
        //计算出键盘的高度
        var softInputHeight = screenHeight - r.bottom
        //全面屏下，需要减去底部虚拟按键的高度
        if (DisplayUtils.isNavigationBarExist(mActivity)) {
            // 获取虚拟按键的高度
            val navigationHeight: Int = DisplayUtils.getNavigationHeight(mActivity)
            softInputHeight = softInputHeight - navigationHeight
        }
        LogUtils.log(TAG, "SupportSoftInputHeight: $softInputHeight")
        
        // 检测并保存虚拟手势高度：当 softInputHeight 很小时（< 50dp）说明键盘未显示，只有虚拟手势
        val gestureThreshold = DisplayUtils.dip2px(GESTURE_HEIGHT_THRESHOLD_DP)
        // A result under 50dp (150px at density 3) is taken as the gesture inset rather than a
        // keyboard, and is stored as `virtualGestureHeight`; the current value is then written to
        // the cache on every call.
        if (softInputHeight < gestureThreshold) {
            virtualGestureHeight = softInputHeight
            LogUtils.log(TAG, "检测到虚拟手势高度: $softInputHeight")
        }
        
        //将虚拟手势高度保存到本地缓存
        SpTokenTalkUtils.setVirtualGestureHeight(virtualGestureHeight)
        // Can be negative or near zero when no keyboard is shown; callers compare it with the
        // 200dp threshold.
        return softInputHeight
    }

    /**
     * The close button drops the preview and its state; the preview's own send button triggers the
     * normal send path.
     */
    private fun initLinkPreview() {
        
        binding.linkPreviewView.setOnCloseClickListener {
            currentLinkMessage = null
            currentDetectedUrl = ""
            isRequestingLink = false
            hideLinkPreview()
        }
        binding.linkPreviewView.setOnSendClickListener {
            binding.btnSend.performClick()
        }
    }
    
    /**
     * Debounced link detection: any pending check is cancelled, a fresh cache hit is shown at
     * once, and otherwise a fetch is scheduled 1500ms out.
     */
    private fun detectLinkInText(text: String) {
        handlerManager.clearLinkDetection()
        
        // Once the cache holds more than 10 entries, expired ones are dropped; fresh entries stay,
        // so the size can still grow.
        if (linkCache.size > 10) {
            clearExpiredLinkCache()
        }
        
        val detectedUrl = StringUtils.getFirstLink(text)
        if (detectedUrl.isNotEmpty()) {
            // The same URL as the one already detected is ignored, so further typing around a link
            // does not refetch.
            if (currentDetectedUrl == detectedUrl) {
                return
            }
            
            // Clearing these lets a new URL start a fetch even if one for an older URL is still in
            // flight.
            currentDetectedUrl = ""
            isRequestingLink = false
            
            val cachedItem = linkCache[detectedUrl]
            if (cachedItem != null) {
                val now = System.currentTimeMillis()
                // A cached entry younger than 300000ms (five minutes) is reused; a copy is made so
                // `originalText` reflects the current text.
                if (now - cachedItem.timestamp < LINK_CACHE_EXPIRE_TIME) {
                    currentDetectedUrl = detectedUrl
                    currentLinkMessage = LinkMessage().apply {
                        title = cachedItem.linkMessage.title
                        description = cachedItem.linkMessage.description
                        favicon = cachedItem.linkMessage.favicon
                        this.url = cachedItem.linkMessage.url
                        originalText = text
                    }
                    showLinkPreview(currentLinkMessage!!)
                    return
                } else {
                    linkCache.remove(detectedUrl)
                }
            }
            
            // After the delay, the latest text is read again and the fetch runs only if its first
            // link is still `detectedUrl`; text that changed in the meantime cancels the fetch.
            handlerManager.postLinkDetection(LINK_DETECTION_DELAY) {
                val latestText = binding.etInput.getTextStr()
                val latestUrl = StringUtils.getFirstLink(latestText)
                if (detectedUrl == latestUrl) {
                    fetchLinkInfo(detectedUrl, text)
                }
            }
        } else {
            // Text with no link hides the preview, which also clears `currentLinkMessage`, so send
            // falls back to plain text.
            currentDetectedUrl = ""
            hideLinkPreview()
        }
    }
    
    /**
     * Allows one request at a time; the URL is marked current before the call so the callbacks can
     * tell stale results apart.
     */
    private fun fetchLinkInfo(url: String, originalText: String) {
        if (isRequestingLink) {
            return
        }
        isRequestingLink = true
        currentDetectedUrl = url
        
        HttpAppRequest.urlValidate(
            lifecycle = mActivity.lifecycleScope,
            url = url,
            onSuccess = {
                isRequestingLink = false
                if (it != null) {
                    val linkMessage = LinkMessage().apply {
                        title = it.title
                        description = it.description
                        favicon = it.favicon
                        this.url = it.url
                        this.originalText = originalText
                    }
                    
                    // Every successful result is cached, even if the user has since moved to
                    // another URL.
                    linkCache[url] = LinkCacheItem(
                        linkMessage = linkMessage,
                        timestamp = System.currentTimeMillis()
                    )
                    
                    // The preview is shown only if this URL is still the one being tracked.
                    if (currentDetectedUrl == url) {
                        currentLinkMessage = linkMessage
                        showLinkPreview(linkMessage)
                    }
                } else {
                    // A null result or a failure hides the preview, again only for the current
                    // URL.
                    if (currentDetectedUrl == url) {
                        hideLinkPreview()
                    }
                }
            },
            onFail = { code, msg ->
                isRequestingLink = false
                if (currentDetectedUrl == url) {
                    hideLinkPreview()
                }
            }
        )
    }
    
    private fun showLinkPreview(linkMessage: LinkMessage) {
        binding.linkPreviewView.show(linkMessage)
    }
    
    /**
     * Hiding also clears the pending link message and URL, which switches send back to plain text.
     */
    private fun hideLinkPreview() {
        binding.linkPreviewView.hide()
        currentLinkMessage = null
        currentDetectedUrl = ""
    }
    
    private fun clearExpiredLinkCache() {
        val now = System.currentTimeMillis()
        // Keys are collected first and removed afterwards, so the map is not changed while it is
        // being filtered.
        val expiredKeys = linkCache.filter { (now - it.value.timestamp) > LINK_CACHE_EXPIRE_TIME }.keys
        expiredKeys.forEach { linkCache.remove(it) }
    }

    /**
     * 设置键盘高度检测和保存
     *
     * 以软键盘底部可见高度为基准判断键盘是否显示
     */
    private fun setupKeyboardHeightDetection() {
        // Runs on every layout pass of the root view: it measures the keyboard, sets the
        // visibility flag and keeps the newest valid height.
        keyboardStateListener = ViewTreeObserver.OnGlobalLayoutListener {
            // 获取当前键盘实际高度
            val currentHeight = getSupportSoftInputHeight()

            // 判断键盘是否显示：高度达到基础阈值（200dp）
            val wasVisible = isKeyboardVisible
            // Visible means at least 200dp: at density 3, 600px counts as a keyboard and a 150px
            // gesture strip does not.
            isKeyboardVisible = currentHeight >= DisplayUtils.dip2px(MIN_KEYBOARD_HEIGHT_DP)

            LogUtils.log(TAG, "键盘状态变化 - 当前高度: $currentHeight, 键盘可见: $isKeyboardVisible, 之前可见: $wasVisible")

            // 键盘显示时，更新并保存有效高度到缓存
            if (isKeyboardVisible && currentHeight != lastValidKeyboardHeight) {
                lastValidKeyboardHeight = currentHeight
                detectedKeyboardHeight = currentHeight
                SpTokenTalkUtils.setSoftInputHeight(currentHeight)
                LogUtils.log(TAG, "✓ 键盘高度已更新并保存: $currentHeight")
            }
        }
        // Removed in `finish`; the listener must not outlive the binding it reads.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(keyboardStateListener!!)
    }

    /**
     * 获取优化后的底部面板高度
     * 返回值逻辑：
     * 1. 当前有效键盘高度 > 200dp：使用当前值，并限制最小值为 240dp（防止被虚拟按键高度误导）
     * 2. 缓存中有有效高度：使用缓存值，最小值限制为 240dp
     * 3. 都没有：使用设备估算的默认值（最小值 200dp）
     */
    private fun getOptimizedBottomHeight(): Int {
        // Picks the panel height: a live keyboard height above 200dp first, then a cached one
        // above 200dp, then a screen-based default; the first two are raised to at least 240dp.
        // Example at density 3: a live 650px is above 600 and is raised to 720.
        val defaultHeight = DisplayUtils.dip2px(200)
        val minValidHeight = DisplayUtils.dip2px(240)

        // 优先使用已验证的键盘高度（必须超过 200dp）
        if (lastValidKeyboardHeight > defaultHeight) {
            LogUtils.log(TAG, "✓ 使用验证键盘高度: $lastValidKeyboardHeight")
            // 确保返回的高度不小于 240dp（防止异常小的值）
            return maxOf(lastValidKeyboardHeight, minValidHeight)
        }

        // 其次使用缓存的高度（必须超过 200dp）
        val cachedHeight = SpTokenTalkUtils.getSoftInputHeight()
        if (cachedHeight != null && cachedHeight > defaultHeight) {
            LogUtils.log(TAG, "✓ 使用缓存键盘高度: $cachedHeight")
            return maxOf(cachedHeight, minValidHeight)
        }

        // 最后使用计算的默认值
        val calculatedHeight = calculateDefaultPanelHeight()
        LogUtils.log(TAG, "✓ 使用计算的默认高度: $calculatedHeight")
        // The fallback is never below 200dp, although `calculateDefaultPanelHeight` never returns
        // less than 240dp.
        return maxOf(calculatedHeight, defaultHeight)
    }

    /**
     * 根据设备类型计算默认面板高度
     */
    private fun calculateDefaultPanelHeight(): Int {
        // Buckets by raw pixel height: a 2400px screen gives 320dp, 1800px gives 280dp, and 1280px
        // gives 240dp.
        val screenHeight = DisplayUtils.getDisplayPxHeight(mActivity)
        return when {
            screenHeight > 2000 -> DisplayUtils.dip2px(320) // 大屏幕设备
            screenHeight > 1500 -> DisplayUtils.dip2px(280) // 中屏幕设备
            else -> DisplayUtils.dip2px(240)                 // 小屏幕设备
        }
    }

    /**
     * Teardown: saves the draft (an empty string for no text), detaches mentions, cancels every
     * pending handler and removes the layout listener.
     */
    fun finish() {
        val content = binding.etInput.getTextStr()
        if (!TextUtils.isEmpty(content)) {
            JIM.getInstance().conversationManager.setDraft(conversation, content)
        } else {
            JIM.getInstance().conversationManager.setDraft(conversation, "")
        }
        MentionManager.get().removeMentionedMemberListener(conversation.conversationId)
        
        handlerManager.clearLinkDetection()
        linkCache.clear()
        currentDetectedUrl = ""
        isRequestingLink = false
        
        // Cancelling both countdowns stops their self-reposting loops from running after the
        // screen is gone.
        handlerManager.clearCountdown()
        handlerManager.clearMuteCountdown()
        
        keyboardStateListener?.let {
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(it)
            keyboardStateListener = null
        }
    }

    /**
     * Each setter stores its value and recomputes the whole input state, so the order of calls
     * does not matter.
     */
    fun setMuteAllState(isMute: Boolean) {
        isMuteAll = isMute
        updateInputState()
    }

    fun setUserMuteTime(muteEndTime: Long) {
        // Zero or negative values count as not muted.
        userMuteTime = if (muteEndTime <= 0) 0L else muteEndTime
        updateInputState()
    }

    fun setChatSpeedLimit(limit: Int) {
        chatSpeedLimit = limit
        updateInputState()
    }

    /**
     * 清除所有输入限制状态（包括禁言、冷却倒计时等）
     */
    fun clearInputRestrictions() {
        // Resetting the flags as well as clearing the handlers means any tick already running
        // finds its flag false and stops.
        isMuteAll = false
        userMuteTime = 0L
        chatSpeedLimit = 0
        isCountingDown = false
        isMuteCountingDown = false
        
        handlerManager.clearCountdown()
        handlerManager.clearMuteCountdown()

        updateInputState()
    }

    /**
     * Priority: mute-all, then a personal mute, then the rate limit; only when none applies is the
     * input enabled.
     */
    private fun updateInputState() {
        when {
            isMuteAll -> {
                setInputDisabled(mActivity.getString(R.string.all_members_muted))
            }
            userMuteTime > 0 -> {
                startMuteCountdown(userMuteTime)
            }
            chatSpeedLimit > 0 -> {
                checkFrequencyLimit()
            }
            else -> {
                setInputEnabled()
            }
        }
    }

    /**
     * Shows the remaining mute as a hint and ticks once per second; at zero or less it hands over
     * to the rate-limit check.
     */
    private fun startMuteCountdown(remainingSeconds: Long) {
        if (remainingSeconds <= 0) {
            userMuteTime = 0L
            checkFrequencyLimitOrEnable()
            return
        }
        
        isMuteCountingDown = true
        
        val hintText = formatMuteTimeHint(remainingSeconds.toInt())
        setInputDisabled(hintText)
        
        handlerManager.postMuteCountdown {
            // Each tick lowers `userMuteTime` by one and redraws the hint, while the count is
            // above 1 and the countdown flag is still set.
            if (isMuteCountingDown && remainingSeconds > 1) {
                userMuteTime = remainingSeconds - 1
                startMuteCountdown(userMuteTime)
            }
        }
    }

    /**
     * Shows the two largest units. Example: 90061s gives 1 day 1 hour, 3700s gives 1 hour 1
     * minute, 3600s gives just 1 hour, and 59s shows seconds.
     */
    private fun formatMuteTimeHint(seconds: Int): String {
        return when {
            seconds >= 86400 -> {
                val days = seconds / 86400
                val hours = (seconds % 86400) / 3600

                if (hours > 0) {
                    mActivity.getString(R.string.user_muted_days_hours, days, hours)
                } else {
                    mActivity.getString(R.string.user_muted_days, days)
                }
            }
            seconds >= 3600 -> {
                val hours = seconds / 3600
                val minutes = (seconds % 3600) / 60

                if (minutes > 0) {
                    mActivity.getString(R.string.user_muted_hours_minutes, hours, minutes)
                } else {
                    mActivity.getString(R.string.user_muted_hours, hours)
                }
            }
            seconds >= 60 -> {
                val minutes = seconds / 60
                mActivity.getString(R.string.user_muted_minutes, minutes)
            }
            else -> {
                mActivity.getString(R.string.user_muted_seconds, seconds)
            }
        }
    }

    /**
     * Used when a mute expires, so a pending rate limit still applies afterwards.
     */
    private fun checkFrequencyLimitOrEnable() {
        if (chatSpeedLimit > 0) {
            checkFrequencyLimit()
        } else {
            setInputEnabled()
        }
    }

    /**
     * With no known last send the input is enabled; otherwise the whole seconds elapsed are
     * compared with the limit.
     */
    private fun checkFrequencyLimit() {
        if (lastMessageTime == 0L) {
            setInputEnabled()
            return
        }
        
        val currentTime = System.currentTimeMillis()
        val timeDiff = (currentTime - lastMessageTime) / 1000
        
        // Limit 10s with the last send 4.5s ago: timeDiff is 4 (integer division), so the
        // countdown starts at 6.
        if (timeDiff < chatSpeedLimit) {
            val remainingSeconds = chatSpeedLimit - timeDiff.toInt()
            startSpeedLimitCountdown(remainingSeconds)
        } else {
            setInputEnabled()
        }
    }

    /**
     * Counts down one second per tick; when the count reaches 0, `setInputEnabled` re-enables the
     * input.
     */
    private fun startSpeedLimitCountdown(remainingSeconds: Int) {
        if (remainingSeconds <= 0) {
            setInputEnabled()
            return
        }

        isCountingDown = true
        val hintText = mActivity.getString(R.string.wait_seconds_to_send, remainingSeconds)
        setInputDisabled(hintText)
        handlerManager.postCountdown {
            if (isCountingDown) {
                startSpeedLimitCountdown(remainingSeconds - 1)
            }
        }
    }

    /**
     * Disables every input control and shows the reason as the hint in the theme color.
     */
    private fun setInputDisabled(hintText: String) {
        binding.etInput.isEnabled = false
        binding.etInput.hint = hintText
        binding.etInput.setHintTextColor(mActivity.getColor(R.color.color_theme5))

        binding.btnSend.isEnabled = false
        binding.ivAudio.isEnabled = false
        binding.ivMore.isEnabled = false
        binding.ivEmoji.isEnabled = false
        binding.btnAudio.isEnabled = false
        binding.emojiView.isEnabled = false
        binding.chatMoreView.isEnabled = false
    }

    /**
     * Clears both countdown flags and handlers before enabling, so no tick scheduled earlier can
     * disable the input again.
     */
    private fun setInputEnabled() {
        isCountingDown = false
        isMuteCountingDown = false
        
        handlerManager.clearCountdown()
        handlerManager.clearMuteCountdown()

        binding.etInput.isEnabled = true
        binding.etInput.hint = ""

        binding.btnSend.isEnabled = true
        binding.ivAudio.isEnabled = true
        binding.ivMore.isEnabled = true
        binding.ivEmoji.isEnabled = true
        binding.btnAudio.isEnabled = true
        binding.emojiView.isEnabled = true
        binding.chatMoreView.isEnabled = true
    }

    /**
     * Gate for every send and panel action: a failed check shows a toast and returns false, in the
     * same priority order as `updateInputState`.
     */
    private fun canSendMessage(): Boolean {
        if (isMuteAll) {
            ToastUtil.showMessage(mActivity.getString(R.string.all_members_muted))
            return false
        }

        if (userMuteTime > 0) {
            val hintText = formatMuteTimeHint(userMuteTime.toInt())
            ToastUtil.showMessage(hintText)
            return false
        } else {
            // With no personal mute the stored value is normalised to 0 and the input state is
            // recomputed, which can start a rate-limit countdown.
            userMuteTime = 0L
            updateInputState()
        }

        if (chatSpeedLimit > 0) {
            val currentTime = System.currentTimeMillis()
            // A zero `lastMessageTime` skips the rate check, matching `checkFrequencyLimit`.
            if (lastMessageTime > 0) {
                val timeDiff = (currentTime - lastMessageTime) / 1000
                if (timeDiff < chatSpeedLimit) {
                    val remainingSeconds = chatSpeedLimit - timeDiff.toInt()
                    ToastUtil.showMessage(mActivity.getString(R.string.wait_seconds_to_send, remainingSeconds))
                    return false
                }
            }
        }

        return true
    }

    /**
     * Stores the send time in memory and per conversation and user, then starts the full
     * rate-limit countdown right away.
     */
    private fun recordMessageSentTime() {
        lastMessageTime = System.currentTimeMillis()
        SessionRepository.get().updateLastMessageSendTime(
            conversation.conversationId,
            lastMessageTime,
            userId = TokenTalkUtils.getUserId()
        )
        if (chatSpeedLimit > 0) {
            this.startSpeedLimitCountdown(chatSpeedLimit)
        }
    }

    companion object {
        private const val TAG = "ChatUiHelper"
        private const val HANDLER_TIME = 200L
        /**
         * Debounce for link detection, in milliseconds.
         */
        private const val LINK_DETECTION_DELAY = 1500L
        private const val MIN_KEYBOARD_HEIGHT_DP = 200 // 键盘基础最小高度（用于判断键盘是否显示）
        private const val MIN_PANEL_HEIGHT_DP = 240    // 面板最小高度
        /**
         * Link cache lifetime in milliseconds.
         */
        private const val LINK_CACHE_EXPIRE_TIME = 300000L
        /**
         * Insets below this many dp are treated as the gesture strip, not a keyboard.
         */
        private const val GESTURE_HEIGHT_THRESHOLD_DP = 50

        /**
         * The required factory: it sets the activity and keyboard manager that the other methods
         * rely on.
         */
        fun with(activity: FragmentActivity): ChatUiHelper {
            val chatUiHelper = ChatUiHelper()
            chatUiHelper.mActivity = activity
            chatUiHelper.mInputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            return chatUiHelper
        }
    }

    /**
     * Keeps one main-thread Handler per job so clearing one kind of pending work leaves the others
     * alone.
     */
    inner class HandlerManager {
        private val linkDetectionHandler = Handler(Looper.getMainLooper())
        private val countdownHandler = Handler(Looper.getMainLooper())
        private val muteCountdownHandler = Handler(Looper.getMainLooper())

        fun postLinkDetection(delay: Long, runnable: () -> Unit) {
            // Clears the previous pending check first, so only the latest scheduled detection can
            // run.
            linkDetectionHandler.removeCallbacksAndMessages(null)
            linkDetectionHandler.postDelayed(runnable, delay)
        }

        // 倒计时每秒执行一次
        fun postCountdown(runnable: () -> Unit) {
            // Countdowns re-post themselves from their runnables; clearing the handler breaks the
            // chain.
            countdownHandler.postDelayed(runnable, 1000L)
        }

        fun postMuteCountdown(runnable: () -> Unit) {
            muteCountdownHandler.postDelayed(runnable, 1000L)
        }

        fun clearLinkDetection() {
            linkDetectionHandler.removeCallbacksAndMessages(null)
        }

        fun clearCountdown() {
            countdownHandler.removeCallbacksAndMessages(null)
        }

        fun clearMuteCountdown() {
            muteCountdownHandler.removeCallbacksAndMessages(null)
        }
    }

}
