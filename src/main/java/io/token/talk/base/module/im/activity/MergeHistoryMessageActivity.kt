/*
 * Shows a read-only list of chat messages, taken either from a merged (combined) message or from a
 * single message handed over by a caller. The start overloads put the message into TTCacheUtils.
 * initView then reads and removes that entry and shows the single message directly, or asks JIM
 * for the merged list and falls back to a lookup by message ids. makeUIMessages wraps each message
 * as a UiMessage and inserts time-line rows, using the timestamps list the activity keeps. As the
 * adapter's view listener, the activity sends taps to voice playback or the video, image and emoji
 * viewers, and content long-clicks open a delayed popup whose forward, favorite, add-emoji and
 * select-text actions it handles; every touch-down closes that popup.
 */
package io.token.talk.base.module.im.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.FileUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.JIM
import com.raldazo.im.interfaces.IMessageManager
import com.raldazo.im.model.Message
import com.raldazo.im.model.messages.ImageMessage
import com.raldazo.im.model.messages.MergeMessage
import com.raldazo.im.model.messages.TextMessage
import com.raldazo.im.model.messages.VideoMessage
import com.raldazo.im.model.messages.VoiceMessage
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.cache.TTCacheUtils
import io.token.talk.base.business.enums.FavorTypeEnum
import io.token.talk.base.business.im.activity.EmojiGIFPreviewActivity
import io.token.talk.base.business.im.activity.PictureViewPagerActivity
import io.token.talk.base.business.im.activity.PlayerVideoActivity
import io.token.talk.base.business.im.message.EmojiMessage
import io.token.talk.base.business.network.entity.FavoritesMessage
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.realm.repository.EmojiGifRepository
import io.token.talk.base.business.voice.VoicePlayer
import io.token.talk.base.business.voice.VoicePlayerManager
import io.token.talk.base.business.widget.decoration.VerticalItemSpacingDecoration
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.databinding.ActivityMergeHistoryMessageBinding
import io.token.talk.base.module.im.JIMUtils
import io.token.talk.base.module.im.message.ForwardManager
import io.token.talk.base.module.im.message.IViewClick
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.im.message.longclick.MessageClickEvent
import io.token.talk.base.module.im.message.longclick.MessageLongClickMessageManager
import io.token.talk.base.module.im.message.ui.MessageListAdapter
import io.token.talk.base.module.livebus.EmojiGifRefreshEvent

class MergeHistoryMessageActivity : BaseActivity<ActivityMergeHistoryMessageBinding>(),
    IViewProviderListener<UiMessage> {

    /**
     * Filled only when the activity was opened with the MergeMessage overload; its title,
     * conversation, containerMsgId and messageIdList drive loading, forwarding and favoriting.
     */
    private var mergeMessage: MergeMessage? = null
    /**
     * Filled only when opened with the Message overload; the when in initView takes one branch, so
     * at most one of these two fields is set.
     */
    private var message: Message? = null

    /**
     * Timestamps that already received a time-line row; the list is never cleared, so every later
     * message is checked against all of them.
     */
    private val timestamps = ArrayList<Long>()

    companion object {
        const val UI_MESSAGE = "ui_message"
        const val MERGE_MESSAGE = "merge_message"
        // Milliseconds between a content long-click and showing the popup menu.
        private const val LONG_CLICK_DELAY_MS = 200L

        const val TAG = "MergeHistoryMessageActivity"
        // The message goes through TTCacheUtils under UI_MESSAGE instead of intent extras, and
        // initView removes it after reading; a null message makes initView finish at once.
        fun start(context: Context, message: Message?) {
            TTCacheUtils.put(UI_MESSAGE, message)
            context.startActivity(Intent(context, MergeHistoryMessageActivity::class.java))
        }

        // initView checks MERGE_MESSAGE first, so if both keys are cached the merged message wins
        // and the UI_MESSAGE entry stays in the cache.
        fun start(context: Context, message: MergeMessage?) {
            TTCacheUtils.put(MERGE_MESSAGE, message)
            context.startActivity(Intent(context, MergeHistoryMessageActivity::class.java))
        }
    }

    private val mAdapter: MessageListAdapter by lazy {
        MessageListAdapter(this)
    }


    /**
     * Reads and clears the cached input, sets the title, then shows the single message or starts
     * the asynchronous merged-message lookup whose callbacks call loadMessages or finish.
     */
    override fun initView() {

        when {
            TTCacheUtils.has(MERGE_MESSAGE) -> {
                mergeMessage = TTCacheUtils.get(MERGE_MESSAGE) as MergeMessage?
                TTCacheUtils.remove(MERGE_MESSAGE)
                // A missing title becomes an empty string.
                this.titleBar.setTitle(mergeMessage?.title ?: "")
            }
            else -> {
                message = TTCacheUtils.get(UI_MESSAGE) as Message?
                TTCacheUtils.remove(UI_MESSAGE)
                this.titleBar.setTitle(mActivity.getString(R.string.favor))
            }
        }

        // Neither key held a message, or a null was cached, so there is nothing to show.
        if (mergeMessage == null && message == null) {
            finish()
            return
        }

        // A single message is shown as is; the return skips the JIM lookup below.
        message?.let {
            loadMessages(mutableListOf(it))
            return
        }

        // mergeMessage is non-null here; the merged list is looked up by containerMsgId turned
        // into a string, so a null id is passed as "null".
        JIM.getInstance().messageManager.getMergedMessageList(
            mergeMessage?.containerMsgId.toString(),
            object : IMessageManager.IGetMessagesCallback {
                override fun onSuccess(messages: MutableList<Message>?) {
                    if (!messages.isNullOrEmpty()) {
                        loadMessages(messages)
                    } else {
                        // An empty merged list falls back to fetching the original messages by
                        // conversation and id list.
                        JIM.getInstance().messageManager.getMessagesByMessageIds(
                            mergeMessage?.conversation,
                            mergeMessage?.messageIdList,
                            object : IMessageManager.IGetMessagesCallback {
                                override fun onSuccess(messages: MutableList<Message>?) {
                                    if (!messages.isNullOrEmpty()) {
                                        loadMessages(messages)
                                    } else {
                                        // Both lookups came back empty, so the screen closes after
                                        // the toast.
                                        ToastUtil.showMessage("Failed to load")
                                        finish()
                                    }
                                }

                                override fun onError(errorCode: Int) {
                                    ToastUtil.showMessage("Failed to load [$errorCode]")
                                    finish()
                                }
                            })
                    }
                }

                override fun onError(errorCode: Int) {
                    ToastUtil.showMessage("Failed to load: $errorCode")
                    finish()
                }
            })
    }

    /**
     * Sets layout manager, spacing decoration and adapter, then submits the converted list; each
     * initView path reaches it at most once.
     */
    private fun loadMessages(messages: List<Message>) {
        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.addItemDecoration(VerticalItemSpacingDecoration(20))
        binding.rvList.adapter = mAdapter
        mAdapter.submitList(makeUIMessages(messages))
    }

    /**
     * Example: messages at 0, 2 and 5 minutes give a time line before the first, none before the
     * second (2 min from 0 is under three), and one before the third (5 min from 0). Only
     * timestamps that received a line are recorded, not every message.
     */
    private fun makeUIMessages(messages: List<Message>): ArrayList<UiMessage> {
        val uiMessages = ArrayList<UiMessage>()
        messages.forEach {
            val timestamp = it.timestamp
            // A time line is inserted only when no earlier one lies within three minutes
            val offsetInterval: Boolean = timestamps.any { item -> kotlin.math.abs(item - timestamp) < 3 * 60 * 1000 }
            if (!offsetInterval) {
                timestamps.add(timestamp)
                val timeLineMessage = JIMUtils.makeTimeLineMessage(mActivity, timestamp)
                uiMessages.add(timeLineMessage)
            }
            it.isEdit = false
            val uiMessage = UiMessage.generateUiMessage(it)
            uiMessages.add(uiMessage)
        }
        return uiMessages
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityMergeHistoryMessageBinding {
        return ActivityMergeHistoryMessageBinding.inflate(inflater)
    }

    /**
     * Handles taps from list rows by click type; any type not listed below does nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewClick(
        position: Int,
        clickType: IViewClick,
        messageInfo: UiMessage?,
        payload: Map<String, Any>?
    ) {
        when (clickType) {
            IViewClick.USER_PORTRAIT_CLICK -> {
                // The user id comes from the message extra; if parsing yields null, the route gets
                // the string "null".
                val entity = JIMUtils.parsingChatExtra(messageInfo?.extra)
                RouterMine.userCenterActivity(entity?.id.toString())
                return
            }

            IViewClick.CLICK_VOICE -> {
                // A safe cast, so content that is not a VoiceMessage falls through to the toast
                // instead of throwing.
                val voice = messageInfo?.message?.content as? VoiceMessage
                voice?.let { voiceMessage ->
                    VoicePlayerManager.play(mActivity,
                        messageInfo?.message?.messageId.toString(),
                        voiceMessage,
                        VoicePlayer.OnUpdateListener { messageId, status ->

                            mAdapter.items.forEachIndexed { indices, item ->
                                if (messageId == item.message?.messageId) {
                                    // Playing is true only for PLAYING; the message state is SENT
                                    // while playing or once stopped and UPLOADING for any other
                                    // status.
                                    mAdapter.items[indices].isPlaying = status == VoicePlayer.Status.PLAYING

                                    mAdapter.items[indices].message?.setState(
                                        if (mAdapter.items[indices].isPlaying || status == VoicePlayer.Status.STOPPED) Message.MessageState.SENT
                                        else Message.MessageState.UPLOADING
                                    )
                                    // Each status change resets the shown time to the full
                                    // duration before notifying the whole list.
                                    mAdapter.items[indices].playTime = voiceMessage.duration
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        }, VoicePlayer.OnProgressUpdateListener { messageId, status, currentPosition, duration ->
                            mAdapter.items.forEachIndexed { indices, item ->
                                if (messageId == item.message?.messageId) {
                                    // The shown time counts down: currentPosition is divided by
                                    // 1000 and subtracted, so duration 10 with currentPosition
                                    // 3000 shows 7.
                                    mAdapter.items[indices].playTime = duration - currentPosition / 1000
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        })
                } ?: ToastUtil.showMessage("Voice message is not available")
            }

            IViewClick.CLICK_VIDEO -> {
                val videoMessage = messageInfo?.message?.content as VideoMessage
                // The local file is used only if its path is non-empty and the file exists;
                // otherwise the remote url is played.
                val playPath: String = if (TextUtils.isEmpty(videoMessage.localPath)
                    || !FileUtils.isFileExists(videoMessage.localPath)
                ) videoMessage.url.toString() else videoMessage.localPath.toString()
                PlayerVideoActivity.start(mActivity, messageInfo?.message?.messageId.toString(), playPath)
            }

            IViewClick.CLICK_IMAGE -> {
                PictureViewPagerActivity.start(mActivity, messageInfo?.message?.messageId.toString(), true)
            }

            IViewClick.CLICK_EMOJI -> {
                EmojiGIFPreviewActivity.start(mActivity, messageInfo?.message?.messageId.toString())
            }

            else -> {

            }
        }
    }

    /**
     * Consumes only content long-clicks, returning true after scheduling the popup; every other
     * type returns false.
     */
    override fun onViewLongClick(
        view: View?,
        position: Int,
        clickType: IViewClick,
        messageInfo: UiMessage?
    ): Boolean {
        when (clickType) {

            IViewClick.CONTENT_LONG_CLICK -> {
                // The popup is posted on the pressed view after LONG_CLICK_DELAY_MS, so it opens
                // after this method has returned.
                view?.postDelayed({
                    MessageLongClickMessageManager.get().onItemLongClick(view, messageInfo, object : MessageClickEvent {
                        override fun onQuote(message: UiMessage?) {
                        }

                        override fun onForward(message: UiMessage?) {
                            // The forward title is the single message's conversation digest when
                            // no merged message exists, else the merged title.
                            ForwardManager.forward(
                                topActivity(),
                                if (mergeMessage == null) this@MergeHistoryMessageActivity.message?.content?.conversationDigest()
                                    .toString() else mergeMessage?.title.toString(),
                                mutableListOf(message ?: UiMessage())
                            )
                        }

                        override fun onFavorite(message: UiMessage?) {
                            // Builds the favorite from whichever source message is set; a null
                            // result ends the action before any request.
                            val favMessage = JIMUtils.generateFavMessage(
                                message,
                                if (mergeMessage == null) this@MergeHistoryMessageActivity.message!!.conversation else mergeMessage!!.conversation,
                                if (mergeMessage == null) this@MergeHistoryMessageActivity.message!!.conversation.conversationId else mergeMessage!!.conversation.conversationId,
                                if (mergeMessage == null) this@MergeHistoryMessageActivity.message?.content?.conversationDigest()
                                    .toString() else mergeMessage?.title.toString()
                            ) ?: return
                            val favMessages = ArrayList<FavoritesMessage>()
                            favMessages.add(favMessage)
                            // Emoji content counts as an image favorite; any content type not
                            // listed falls back to text.
                            val favorType = when (message?.message?.content) {
                                is TextMessage -> FavorTypeEnum.IM_TEXT
                                is ImageMessage, is EmojiMessage -> FavorTypeEnum.IM_IMAGE
                                is VoiceMessage -> FavorTypeEnum.IM_VOICE
                                is VideoMessage -> FavorTypeEnum.IM_VIDEO
                                else -> FavorTypeEnum.IM_TEXT
                            }
                            // Sends the one-item list; only the success callback is given, and it
                            // shows a toast.
                            HttpUserRequest.favorites(mActivity.lifecycleScope, "", 1, favorType, favMessages, {
                                ToastUtil.showMessage(getString(R.string.favor_success))
                            })
                        }

                        override fun onRecall(message: UiMessage?) {
                        }

                        override fun onDelete(message: UiMessage?) {
                        }

                        override fun onTranslation(message: UiMessage?) {
                            ToastUtil.showMessage("翻译功能暂未实现")
                        }

                        @SuppressLint("NotifyDataSetChanged")
                        override fun onClickMoreSelect() {
                        }

                        override fun onAddEmoji(messageInfo: UiMessage?) {
                            // The popup calls this for emoji messages; the content is cast
                            // straight to EmojiMessage.
                            val content = messageInfo?.message?.content as EmojiMessage
                            content.run {
                                HttpUserRequest.emojiAdd(mActivity.lifecycleScope, content.url,
                                    content.width,
                                    content.height,
                                    { emojiInfo ->
                                        emojiInfo?.let {
                                            ToastUtil.showMessage(getString(R.string.add_success))
                                            // On success the emoji is saved in the local
                                            // repository for the current user id, and 300 ms later
                                            // a refresh event is posted so listeners reload.
                                            EmojiGifRepository.get().insertEmojiGif(TokenTalkUtils.getUserId(), it)
                                            handler.postDelayed({
                                                LiveEventBus.get(EmojiGifRefreshEvent::class.simpleName.toString(), EmojiGifRefreshEvent::class.java)
                                                    .post(EmojiGifRefreshEvent())
                                            }, 300)
                                        }
                                    }) {
                                        // The trailing lambda passed to emojiAdd closes the
                                        // progress dialog.
                                        this@MergeHistoryMessageActivity.dismissProgress()
                                    }
                            }
                        }

                        override fun onSelectText(messageInfo: UiMessage?, selectText: String) {
                            // Only the selected text is forwarded, wrapped in a new TextMessage on
                            // an empty Message instead of the original message.
                            val sendMessage = Message()
                            val messageContent = TextMessage(selectText)
                            sendMessage.content = messageContent
                            ForwardManager.forward(
                                topActivity(),
                                mergeMessage?.title.toString(),
                                mutableListOf(UiMessage.generateUiMessage(sendMessage))
                            )
                        }

                    }, false)
                }, LONG_CLICK_DELAY_MS)
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Any touch-down first closes an open long-click popup, then dispatches the event normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            MessageLongClickMessageManager.get().dismiss()
        }
        return super.dispatchTouchEvent(ev)
    }
}
