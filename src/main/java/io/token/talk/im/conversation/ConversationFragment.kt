/*
 * Shows one conversation's messages in a RecyclerView and connects that list to a fragment-scoped
 * MessageViewModel, which loads, pages and updates the items of MessageListAdapter. initView runs
 * a fixed order: read the arguments, create the view model, build the list with leading and
 * trailing paging adapters, attach the click and touch listeners, and finally lazyInit, which
 * gives the view model a callback, a visible-range provider and the Conversation. Row clicks and
 * long clicks come back through IViewProviderListener and go to the view model, the hosting
 * ConversationActivity, or HTTP requests for favorites, custom emoji and translation. A debounced
 * scroll listener keeps an at-bottom flag, and the layout listener reads it to keep the last row
 * visible when the list shrinks. Jumping to a message scrolls to its row and then blinks it,
 * retrying a few times while the row is still off screen.
 */
package io.token.talk.im.conversation

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.logger.LogUtils
import com.app.common.utils.AnimationUtil
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.leading.LeadingLoadStateAdapter
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.UserInfo
import com.raldazo.im.model.messages.ImageMessage
import com.raldazo.im.model.messages.MergeMessage
import com.raldazo.im.model.messages.TextMessage
import com.raldazo.im.model.messages.VideoMessage
import com.raldazo.im.model.messages.VoiceMessage
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.enums.FavorTypeEnum
import io.token.talk.base.business.im.activity.EmojiGIFPreviewActivity
import io.token.talk.base.business.im.activity.PictureViewPagerActivity
import io.token.talk.base.business.im.message.EmojiMessage
import io.token.talk.base.business.network.entity.FavoritesMessage
import io.token.talk.base.business.network.entity.chat.TranslatedExtra
import io.token.talk.base.business.network.entity.chat.TranslatedStateEnum
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.realm.repository.EmojiGifRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.widget.decoration.VerticalItemSpacingDecoration
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.im.JIMConstant
import io.token.talk.base.module.im.JIMUtils
import io.token.talk.base.module.im.message.ForwardManager
import io.token.talk.base.module.im.message.IViewClick
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewModel
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.im.message.longclick.MessageClickEvent
import io.token.talk.base.module.im.message.longclick.MessageLongClickMessageManager
import io.token.talk.base.module.im.message.ui.MessageListAdapter
import io.token.talk.base.module.livebus.EmojiGifRefreshEvent
import io.token.talk.im.R
import io.token.talk.im.databinding.FragmentConversationBinding

/**
 * The fragment is also the adapter's click listener, because mAdapter is built with `this`, so
 * every row event lands in onViewClick or onViewLongClick below.
 */
class ConversationFragment : BaseFragment<FragmentConversationBinding>(), IViewProviderListener<UiMessage> {
    /**
     * Anchor timestamp passed to the view model's builder; when it is 0 or negative, the leading
     * loader starts in the end-reached state (see lazyInit).
     */
    private var indexTime: Long = 0
    /**
     * Id of the chat partner or group; it forms the Conversation and, in group chats, is passed as
     * the group id when opening a user's page.
     */
    private var targetId: String = ""

    /**
     * The JVM name keeps this property's generated setter from clashing with the public
     * setTitle(String) function declared below.
     */
    @set: JvmName("setTitleValue")
    private var title: String = ""
    /**
     * Assigned only by newInstance directly on the instance, not read from the arguments bundle,
     * so it keeps the GROUP default unless newInstance sets it.
     */
    private var conversationType: Conversation.ConversationType = Conversation.ConversationType.GROUP
    /**
     * True when the last fully visible row is within SCROLL_POSITION_OFFSET_THRESHOLD of the end;
     * written 100 ms after each scroll check and read by the layout-change listener.
     */
    private var isScrollToBottom = false
    /**
     * Set to null by onFinish; every use goes through `?.`, so calls made afterwards do nothing.
     */
    var mMessageViewModel: MessageViewModel? = null

    internal val mAdapter: MessageListAdapter by lazy {
        MessageListAdapter(this)
    }
    /**
     * Assigned in initMessage; lazyInit reads it, so setupRecyclerView has to run before lazyInit,
     * as initView does.
     */
    internal lateinit var helper: QuickAdapterHelper
    private var jumpToMessageId: String = ""

    /**
     * The order matters: parseArguments fills targetId and indexTime before lazyInit builds the
     * Conversation, and setupRecyclerView creates helper before lazyInit sets its leading state.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        TAG = "ConversationFragment"
        // A custom chat background is loaded only when one is saved; otherwise the layout's own
        // background is kept.
        val chatBackground = SpTokenTalkUtils.getChatBackground()
        if (!TextUtils.isEmpty(chatBackground)) {
            ImageLoadUtils.loadImage(mActivity, chatBackground, binding.ivBackground, R.drawable.round_tran)
        }
        parseArguments()
        setupViewModel()
        setupRecyclerView()
        setupClickListeners()
        setupTouchListener()
        lazyInit()
    }

    /**
     * Title used when forwarding and when building favorites; parseArguments overwrites it if it
     * runs afterwards.
     */
    fun setTitle(title: String) {
        this.title = title
    }
    
    /**
     * With no arguments nothing changes; missing keys fall back to 0 for the time and empty
     * strings for the id and title.
     */
    fun parseArguments() {
        arguments?.let { bundle ->
            indexTime = bundle.getLong(ARG_INDEX_TIME, 0)
            targetId = bundle.getString(ARG_TARGET_ID) ?: ""
            title = bundle.getString(ARG_TITLE) ?: ""
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it lives as long as the
     * fragment and not the activity.
     */
    fun setupViewModel() {
        // 在Fragment内部创建ViewModel
        mMessageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        showDefaultView()
    }

    /**
     * initMessage must come first because it installs the layout manager and the helper that the
     * listeners and lazyInit use.
     */
    fun setupRecyclerView() {
        initMessage()
        setupLayoutChangeListener()
        setupScrollListener()
    }

    fun setupClickListeners() {
        // Asks the view model to locate the first unread message; the progress bar stays until the
        // view model reports back through its callback.
        binding.unReadMsgView.onClick {
            binding.unReadMsgView.showProgressBar()
            mMessageViewModel?.onIndexUnReadMessagePosition()
        }
        // Loads the unread messages that arrived while the user was scrolled away and hides the
        // counter straight away.
        binding.tvNewMessageCount.onClick {
            mMessageViewModel?.onNewUnReadMessages()
            binding.tvNewMessageCount.visibility = View.GONE
        }
        binding.mentionMsgView.onClick {
            // If the mention is already among the loaded rows, the list scrolls to it directly;
            // otherwise the view model is asked to find and load it.
            val position = mMessageViewModel?.findMentionMessageInCurrentList() ?: -1
            if (position >= 0) {
                val rv = binding.rvList
                // Only a LinearLayoutManager triggers the scroll; with any other manager the click
                // still returns without asking the view model.
                when (val lm = rv.layoutManager) {
                    is androidx.recyclerview.widget.LinearLayoutManager -> {
                        scrollToMessage(position)
                        binding.mentionMsgView.hide()
                    }
                }
                return@onClick
            }
            binding.mentionMsgView.showProgressBar()
            mMessageViewModel?.onIndexMentionMessagePosition()
        }

        // Takes the same path as the new-message counter and then hides the button.
        binding.backToBottomView.setOnClickListener {
            mMessageViewModel?.onNewUnReadMessages()
            hideBackToBottomButton()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupTouchListener() {
        // Hides the keyboard through the callback given to hideSoftInput(); returning false leaves
        // the touch to RecyclerView so scrolling still works.
        binding.rvList.setOnTouchListener { _, _ ->
            hideSoftInput.invoke()
            false
        }
    }

    private fun setupLayoutChangeListener() {
        // A smaller bottom edge means the list shrank, for example when the keyboard opens (bottom
        // 1800 → 1100). If the user was at the bottom, the last row is scrolled back into view
        // after that layout pass.
        binding.rvList.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom < oldBottom) {
                binding.rvList.post {
                    val c = mAdapter.itemCount
                    LogUtils.log(JIMConstant.toLogName(TAG), TAG + " --> addOnLayoutChangeListener --> size: $c, isScrollToBottom: $isScrollToBottom")
                    if (c > 0 && isScrollToBottom) {
                        binding.rvList.scrollToPosition(c - 1)
                    }
                }
            }
        }
    }

    private fun setupScrollListener() {
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Removing and re-posting the runnable folds many onScrolled calls from one frame
                // into a single check on the next loop.
                recyclerView.removeCallbacks(scrollRunnable)
                recyclerView.post(scrollRunnable)
            }

            private val scrollRunnable = Runnable {
                val lm = binding.rvList.layoutManager as? LinearLayoutManager ?: return@Runnable

                // Uses the last completely visible row, which is -1 when no row is fully on
                // screen, so a partly shown last row does not count as at the bottom.
                val lastVisiblePosition = lm.findLastCompletelyVisibleItemPosition()
                val isScrollBtm = isScrolledToEnd(lastVisiblePosition, lm.itemCount)

                LogUtils.log(JIMConstant.toLogName(TAG), TAG + " --> onScrolled --> isScrollToBottom =" + isScrollToBottom + "   isScrollBtm= " + isScrollBtm)

                // The view model gets the result at once, while the fragment's own flag changes
                // only 100 ms later, so a layout change during that window still sees the previous
                // value.
                mMessageViewModel?.onScrolledPosition(isScrollBtm)
                binding.rvList.postDelayed({
                    isScrollToBottom = isScrollBtm
                    LogUtils.log(JIMConstant.toLogName(TAG), TAG + "  postDelayed --> onScrolled --> isScrollToBottom =" + isScrollToBottom + "   isScrollBtm= " + isScrollBtm)
                }, 100)
            }
        })
    }


    /**
     * NotLoading(indexTime <= 0) marks the leading end as reached when there is no anchor time, so
     * the top loader does not fire until the state is changed again.
     */
    override fun lazyInit() {
        helper.leadingLoadState = LoadState.NotLoading(indexTime <= 0)
        mMessageViewModel?.setCallback(LazyInitCallback(this))
        // Gives the view model the first and last visible adapter positions; Pair(-1, -1) means no
        // linear layout manager is attached.
        mMessageViewModel?.setVisibleRangeProvider {
            val rv = binding.rvList
            val lm = rv.layoutManager
            if (lm is LinearLayoutManager) {
                val first = lm.findFirstVisibleItemPosition()
                val last = lm.findLastVisibleItemPosition()
                return@setVisibleRangeProvider Pair(first, last)
            }
            return@setVisibleRangeProvider Pair(-1, -1)
        }

        // 构建会话对象
        val conversation = Conversation(conversationType, targetId)
        // Called last, after the callback and range provider are in place, with the adapter whose
        // items the view model fills.
        mMessageViewModel?.builder(conversation, indexTime, mAdapter)
    }

    /**
     * Lifecycle calls are forwarded to the view model; after onFinish they do nothing because the
     * view model is null.
     */
    override fun onResume() {
        super.onResume()
        mMessageViewModel?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMessageViewModel?.onPause()

    }

    override fun onStop() {
        super.onStop()
        mMessageViewModel?.onStop()
    }

    /**
     * Called by the host to end the conversation: it tears down the view model and drops the
     * reference, so later clicks and lifecycle calls do nothing.
     */
    fun onFinish() {
        mMessageViewModel?.onDestroy()
        mMessageViewModel = null
    }


    /**
     * Defaults to a no-op until the host activity supplies the real keyboard-hiding action.
     */
    private var hideSoftInput: () -> Unit = {}
    fun hideSoftInput(hideSoftInput: () -> Unit) {
        this.hideSoftInput = hideSoftInput
    }

    /**
     * 初始化消息
     */
    private fun initMessage() {
        // Rows get an 18-unit vertical gap from VerticalItemSpacingDecoration.
        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.addItemDecoration(VerticalItemSpacingDecoration(18))
        helper = QuickAdapterHelper.Builder(mAdapter)
            .setLeadingLoadStateAdapter(object : LeadingLoadStateAdapter.OnLeadingListener {
                override fun onLoad() {
                    // The state is set to Loading before the request so that isAllowLoading
                    // refuses repeat triggers; older messages are requested before the top row's
                    // timestamp, or 0 if it has none.
                    helper.leadingLoadState = LoadState.Loading
                    val sendTime = mAdapter.items.first().message?.timestamp ?: 0L
                    mMessageViewModel?.onLoadHeader(sendTime)
                }

                override fun isAllowLoading(): Boolean {
                    return helper.leadingLoadState != LoadState.Loading
                }
            })
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    helper.trailingLoadState = LoadState.Loading
                    // Loads newer messages anchored at the bottom item's timestamp (0 for an
                    // empty list, as a new conversation has when it opens).
                    val sendTime = mAdapter.items.lastOrNull()?.message?.timestamp ?: 0L
                    mMessageViewModel?.onLoadMore(sendTime)
                }

                override fun isAllowLoading(): Boolean {
                    // Trailing loads run only while the view model reports more messages and no
                    // trailing load is in progress; a missing view model counts as nothing more.
                    val isNextMore = mMessageViewModel?.isNextMore() ?: false
                    if (!isNextMore) return false
                    return helper.trailingLoadState != LoadState.Loading
                }

                override fun onFailRetry() {
                }
            })
            .build()
        // The RecyclerView gets the helper's combined adapter, which wraps mAdapter together with
        // the two load-state adapters.
        binding.rvList.adapter = helper.adapter
        // Integer division: if the pull count were 20, loading would start when 4 rows remain
        // before either end.
        val loadTime = JIMConstant.getPullConversationMessageCount() / 5
        helper.trailingLoadStateAdapter?.preloadSize = loadTime
        helper.leadingLoadStateAdapter?.preloadSize = loadTime
        // Turning off change animations stops rows from cross-fading on every
        // notifyDataSetChanged, such as selection or translation updates.
        val animator = binding.rvList.itemAnimator as? DefaultItemAnimator
        animator?.let {
            animator.supportsChangeAnimations = false
        }
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): FragmentConversationBinding {
        return FragmentConversationBinding.inflate(inflater, container, false)
    }



    /**
     * Dispatches single-tap actions from the message rows; most go to the view model or open a
     * screen, and selection and re-edit update the list or the activity directly.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewClick(position: Int, clickType: IViewClick, message: UiMessage?, extras: Map<String, Any>?) {
        when (clickType) {
            IViewClick.USER_PORTRAIT_CLICK -> {
                // Group chats pass targetId as the second argument to the user page; one-to-one
                // chats pass an empty string.
                val s = if (conversationType == Conversation.ConversationType.GROUP) {
                    targetId
                } else {
                    ""
                }
                RouterMine.userCenterActivity(message?.message?.senderUserId.toString(), s)
            }

            IViewClick.SELECT_CLICK -> {
                // A row's selection is toggled when its messageId matches the tapped one, or
                // otherwise when its clientMsgNo matches, so rows that are not yet sent can be
                // matched by their local number.
                mAdapter.items.onEachIndexed { index, uiMessage ->
                    if (uiMessage.message?.messageId == message?.message?.messageId) {
                        mAdapter.items[index].isSelect = !mAdapter.items[index].isSelect
                    } else if (uiMessage.message?.clientMsgNo == message?.message?.clientMsgNo) {
                        mAdapter.items[index].isSelect = !mAdapter.items[index].isSelect
                    }
                }
                mAdapter.notifyDataSetChanged()
            }

            IViewClick.RESEND_CLICK -> {
                mMessageViewModel?.reSendMessage(message)
            }

            IViewClick.RECALL_RE_EDIT -> {
                // The "message" extra holds text that goes back into the input box; an empty value
                // does nothing.
                val messageId = extras?.get("message")
                messageId?.let {
                    if (TextUtils.isEmpty(messageId.toString())) return
                    (mActivity as ConversationActivity).showSoftInput(messageId.toString())
                    return
                }
            }

            IViewClick.CLICK_IMAGE -> {
                // Both previews receive the message id as a string and load the message
                // themselves.
                PictureViewPagerActivity.start(mActivity, message?.message?.messageId.toString())
            }

            IViewClick.CLICK_EMOJI -> {
                EmojiGIFPreviewActivity.start(mActivity, message?.message?.messageId.toString())
            }

            IViewClick.CLICK_VIDEO -> {
                mMessageViewModel?.playVideoMessage(message)
            }

            IViewClick.CLICK_VOICE -> {
                mMessageViewModel?.playVoiceMessage(message)
            }

            IViewClick.CLICK_TRANSLATION -> {
                translated(message)
            }

            // Takes the quoted message's id from the "messageId" extra and jumps to it through
            // handleJumpToMessage.
            IViewClick.JUMP_TO_ORIGINAL_MESSAGE -> {
                val messageId = extras?.get("messageId")
                jumpToMessageId = (messageId as? String).toString()
                handleJumpToMessage()
            }

            else -> {
            }
        }
    }

    /**
     * Returns true only when the long press was handled: always for content, and for a portrait
     * only when a user could be found.
     */
    override fun onViewLongClick(view: View?, position: Int, clickType: IViewClick, message: UiMessage?): Boolean {
        when (clickType) {
            IViewClick.CONTENT_LONG_CLICK -> {
                (mActivity as ConversationActivity).hideSoftInput()
                // 稍作延迟后显示长按菜单
                view?.postDelayed({
                    // Builds the context menu; each action works on the pressed message and
                    // refreshes the list or calls the view model or the activity.
                    MessageLongClickMessageManager.get().onItemLongClick(view, message, object : MessageClickEvent {
                        override fun onClickMoreSelect() {
                            // Enters multi-select: every row becomes editable, only the pressed
                            // row (matched by clientMsgNo) starts selected, and the activity
                            // switches its title bar to edit mode.
                            mMessageViewModel?.isEditMode = true
                            mAdapter.items.onEachIndexed { _, uiMessage ->
                                uiMessage.isSelect = false
                                uiMessage.message?.isEdit = true
                                if (uiMessage.message?.clientMsgNo == message?.message?.clientMsgNo) {
                                    uiMessage.isSelect = true
                                }
                            }
                            mAdapter.notifyDataSetChanged()

                            (mActivity as ConversationActivity).setTitleRightEditMode()
                        }

                        override fun onFavorite(message: UiMessage?) {
                            val favoritesMessages = ArrayList<FavoritesMessage>()
                            val conversation = Conversation(conversationType, targetId)
                            // If no favorites entry can be built from the message, nothing is
                            // sent.
                            val favoritesMessage = JIMUtils.generateFavMessage(message, conversation, targetId, title) ?: return
                            favoritesMessages.add(favoritesMessage)
                            // The favorite type follows the content class: emoji counts as an
                            // image, and any unlisted type falls back to text.
                            val favorType = when (message?.message?.content) {
                                is TextMessage -> FavorTypeEnum.IM_TEXT
                                is ImageMessage , is EmojiMessage -> FavorTypeEnum.IM_IMAGE
                                is VoiceMessage -> FavorTypeEnum.IM_VOICE
                                is VideoMessage -> FavorTypeEnum.IM_VIDEO
                                is MergeMessage -> FavorTypeEnum.IM_MERGE
                                else -> FavorTypeEnum.IM_TEXT
                            }
                            // Only success is handled here, with a toast; the request runs in the
                            // activity's lifecycle scope.
                            HttpUserRequest.favorites(
                                mActivity.lifecycleScope,
                                "",
                                1,
                                favorType,
                                favoritesMessages,
                                onSuccess = {
                                    ToastUtil.showMessage(getString(R.string.favor_success))
                                },
                            )
                        }

                        override fun onForward(message: UiMessage?) {
                            // A null message is forwarded as an empty UiMessage.
                            ForwardManager.forward(topActivity(), title, mutableListOf(message ?: UiMessage()))
                        }

                        override fun onTranslation(message: UiMessage?) {
                            translated(message)
                        }

                        override fun onDelete(message: UiMessage?) {
                            mMessageViewModel?.deleteMessage(message?.message)
                        }

                        override fun onRecall(message: UiMessage?) {
                            mMessageViewModel?.reCallMessage(message?.message)
                        }

                        override fun onQuote(message: UiMessage?) {
                            (mActivity as ConversationActivity).referredMessage(message)
                        }

                        override fun onAddEmoji(message: UiMessage?) {
                            val emojiMessage = message?.message?.content as EmojiMessage
                            // On a non-null result, the emoji is stored locally for the current
                            // user and, 300 ms later, a refresh event is posted on LiveEventBus;
                            // the trailing lambda dismisses the progress dialog.
                            HttpUserRequest.emojiAdd(mActivity.lifecycleScope, emojiMessage.url, emojiMessage.width, emojiMessage.height, {
                                if (it != null) {
                                    ToastUtil.showMessage(getString(R.string.add_success))
                                    EmojiGifRepository.get().insertEmojiGif(TokenTalkUtils.getUserId(), it)
                                    handler.postDelayed({
                                        val pingLiveData = LiveEventBus
                                            .get(EmojiGifRefreshEvent::class.java.simpleName, EmojiGifRefreshEvent::class.java)
                                        pingLiveData.post(EmojiGifRefreshEvent())
                                    }, 300)
                                }
                            }) {
                                dismissProgress()
                            }
                        }

                        override fun onSelectText(message: UiMessage?, text: String) {
                            // Only the selected fragment of text is forwarded, wrapped in a new
                            // Message that is not tied to the original.
                            val content = TextMessage(text)
                            val m = Message()
                            m.setContent(content)
                            val uiMessages = UiMessage.generateUiMessage(m)
                            ForwardManager.forward(topActivity(), title, mutableListOf(uiMessages))
                        }

                    })
                }, LONG_CLICK_DELAY_MS)
                return true
            }

            IViewClick.USER_PORTRAIT_CLICK -> {
                // The sender is looked up in the user cache first; if missing, a UserInfo is built
                // from the message's chat extra and cached. When both fail, control falls through
                // and false is returned.
                val info = TTUserInfoManager.get().getUserInfo(message?.message?.senderUserId) ?: let {
                    val ext = JIMUtils.parsingChatExtra(message?.extra) ?: return@let null
                    return@let UserInfo().apply {
                        this.setUserId(ext.id)
                        this.setUserName(ext.name)
                        this.setPortrait(ext.avatar)
                        TTUserInfoManager.get().insertUser(this)
                    }
                }

                if (info != null) {
                    (mActivity as ConversationActivity).showAtUser(info)
                    return true
                }
            }

            else -> {
                /**没有长按*/
            }
        }
        return false
    }

    /***翻译消息**/
    @SuppressLint("NotifyDataSetChanged")
    private fun translated(message: UiMessage?) {
        // Only text messages are translated. The row is first marked PENDING, and then the request
        // to AppConstant.language rewrites the local attribute as SUCCESS with the translated text
        // or as FAIL with the error string. Each step updates every row that shares the message's
        // clientMsgNo.
        if (message?.message == null) return
        if (message.message?.content !is TextMessage) {
            ToastUtil.showMessage(mActivity.getString(R.string.parameter_supported))
            return
        }
        var extra = TranslatedExtra.new(TranslatedStateEnum.PENDING.code, "")
        JIMUtils.generateLocalAttribute(extra, message) {
            mAdapter.items.onEachIndexed { index, uiMessage ->
                if (uiMessage.message?.clientMsgNo == message?.message?.clientMsgNo) {
                    uiMessage.message?.localAttribute = it
                }
            }
            mAdapter.notifyDataSetChanged()
        }
        // Refreshes right away as well as in the callback, so the list is redrawn whenever
        // generateLocalAttribute calls back.
        mAdapter.notifyDataSetChanged()
        HttpChatRequest.translate(
            mActivity.lifecycleScope,
            (message.message!!.content as TextMessage).content.toString(),
            AppConstant.language,
            { it ->
                extra = TranslatedExtra.new(TranslatedStateEnum.SUCCESS.code, it?.translated_text.toString())
                JIMUtils.generateLocalAttribute(extra, message) {
                    mAdapter.items.onEachIndexed { index, uiMessage ->
                        if (uiMessage.message?.clientMsgNo == message?.message?.clientMsgNo) {
                            uiMessage.message?.localAttribute = it
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            },
            { _, s ->
                extra = TranslatedExtra.new(TranslatedStateEnum.FAIL.code, s)
                JIMUtils.generateLocalAttribute(extra, message) {
                    mAdapter.items.onEachIndexed { index, uiMessage ->
                        if (uiMessage.message?.clientMsgNo == message?.message?.clientMsgNo) {
                            uiMessage.message?.localAttribute = it
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        )
    }

    // ===== 消息跳转相关 =====

    
    /**
     * 处理跳转到消息
     */
    private fun handleJumpToMessage() {
        // An empty id stops here with a toast and never reaches the view model.
        if (jumpToMessageId.isEmpty()) {
            ToastUtil.showMessage(getString(R.string.message_id_invalid))
            return
        }
        
        LogUtils.log(JIMConstant.toLogName(TAG), "${TAG} --> handleJumpToMessage --> messageId: $jumpToMessageId")
        
        // 1. 先在当前列表中查找
        val position = mMessageViewModel?.findMessagePosition(jumpToMessageId) ?: -1
        if (position >= 0) {
            scrollToMessage(position, jumpToMessageId)
            return
        }
        
        // 2. 列表中没有，加载消息后跳转
        mMessageViewModel?.loadMessageAndJumpTo(
            messageId = jumpToMessageId,
            onError = { errorMsg ->
                ToastUtil.showMessage(errorMsg)
            }
        )
    }
    
    /**
     * 滚动到指定消息位置并高亮显示
     */
    fun scrollToMessage(position: Int, messageId: String = "") {
        // Posting waits for any pending layout; the row is placed 11 dp below the top, and the
        // highlight runs 500 ms later once the scroll has settled.
        binding.rvList.post {
            val layoutManager = binding.rvList.layoutManager as? LinearLayoutManager ?: return@post
            layoutManager.scrollToPositionWithOffset(position, DisplayUtils.dp2px(11))
            binding.rvList.postDelayed({
                performHighlightAnimation(position, layoutManager)
            }, 500)
        }
    }
    
    /**
     * 执行高亮动画
     */
    private fun performHighlightAnimation(position: Int, layoutManager: LinearLayoutManager) {
        // The blink runs only when the position lies in the visible range and a view holder is
        // bound to it; otherwise retries are scheduled.
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        
        if (firstVisibleItem <= position && position <= lastVisibleItem) {
            val viewHolder = binding.rvList.findViewHolderForAdapterPosition(position)
            viewHolder?.itemView?.let { itemView ->
                AnimationUtil.get().blinkAnimation(itemView)
            }
        } else {
            // 最多重试3次
            retryHighlightAnimation(position, layoutManager, maxRetry = 3)
        }
    }
    
    /**
     * 重试高亮动画
     */
    private fun retryHighlightAnimation(position: Int, layoutManager: LinearLayoutManager, maxRetry: Int, currentRetry: Int = 0) {
        // Each retry waits 300 ms. With maxRetry 3, a miss at the 500 ms check leads to checks at
        // 800, 1100 and 1400 ms, and then it stops without blinking.
        if (currentRetry >= maxRetry) return // 达到重试次数，停止
        
        binding.rvList.postDelayed({
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            
            if (firstVisibleItem <= position && position <= lastVisibleItem) {
                val viewHolder = binding.rvList.findViewHolderForAdapterPosition(position)
                viewHolder?.itemView?.let { itemView ->
                    AnimationUtil.get().blinkAnimation(itemView)
                }
            } else {
                retryHighlightAnimation(position, layoutManager, maxRetry, currentRetry + 1)
            }
        }, 300)
    }

    /*****************************************实体消息操作****************************************/

    fun selectedMessages(): List<UiMessage> {
        // Returns the selected rows in adapter order; the result is empty when nothing is
        // selected.
        val list = arrayListOf<UiMessage>()
        mAdapter.items.onEach {
            if (it.isSelect) {
                list.add(it)
            }
        }
        return list
    }

    /**删除消息**/
    fun deleteMessages(list: List<UiMessage> = selectedMessages()) {
        // Deletes each given (by default each selected) message one by one; edit mode is left unchanged.
        list.onEach {
            mMessageViewModel?.deleteMessage(it.message)
        }
    }

    /**
     * Reports false when the view model is gone.
     */
    fun isEditMode(): Boolean = mMessageViewModel?.isEditMode ?: false

    @SuppressLint("NotifyDataSetChanged")
    fun onBackPressed(): Boolean {
        // Back first leaves multi-select by clearing every selection and edit flag, and returns
        // true so the host does not close; outside edit mode it returns false.
        if (mMessageViewModel?.isEditMode == true) {
            mMessageViewModel?.isEditMode = false
            mAdapter.items.onEach {
                it.isSelect = false
                it.message?.isEdit = false
            }
            mAdapter.notifyDataSetChanged()
            return true
        }
        return false
    }
    
    /*****************************************回到底部按钮****************************************/

    /**显示回到底部按钮**/
    fun showBackToBottomButton() {
        binding.backToBottomView.show()
    }
    
    /**隐藏回到底部按钮**/
    private fun hideBackToBottomButton() {
        binding.backToBottomView.hide()
    }
    
    /*****************************************判断状态方法****************************************/
    
    /**
     * 检查是否滚动到底部
     */
    private fun isScrolledToEnd(lastVisiblePosition: Int, totalItemCount: Int): Boolean {
        // Example: with 50 items and threshold 2, a last fully visible position of 48 or 49 counts
        // as the bottom. An empty list or -1 never does.
        return totalItemCount > 0 && lastVisiblePosition >= totalItemCount - SCROLL_POSITION_OFFSET_THRESHOLD
    }

    companion object {
        /** 长按菜单显示延迟（毫秒） */
        const val LONG_CLICK_DELAY_MS = 200L
        
        /** 滚动位置偏移阈值 */
        const val SCROLL_POSITION_OFFSET_THRESHOLD = 2
        
        // 参数常量
        const val ARG_TARGET_ID = "targetId"
        /**
         * These keys link newInstance to parseArguments; both must use the same strings.
         */
        const val ARG_TITLE = "title"
        const val ARG_INDEX_TIME = "indexTime"
        
        /**
         * Passes the id, title and time through the arguments bundle; conversationType is set on
         * the new instance instead, and indexTime defaults to 0, which starts with the leading
         * loader marked as ended.
         */
        fun newInstance(
            targetId: String,
            title: String,
            indexTime: Long = 0,
            conversationType: Conversation.ConversationType
        ): ConversationFragment {
            val bundle = Bundle()
            bundle.putString(ARG_TARGET_ID, targetId)
            bundle.putString(ARG_TITLE, title)
            bundle.putLong(ARG_INDEX_TIME, indexTime)
            return ConversationFragment().apply {
                arguments = bundle
                this.conversationType = conversationType
            }
        }
    }
}
