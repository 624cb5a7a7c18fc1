/*
 * Shows the user's favorites as a paged list with one row layout per favorite type, and acts on
 * taps in one of two modes. When a conversation has been routed in, a tap rebuilds the favorite as
 * a chat message, parks it in ForwardManager, and opens a forward dialog whose callback sends the
 * parked messages to that conversation and closes the screen. Without a conversation, a tap opens
 * the favorite's own page: a moment detail, a web page or a message history. A long press asks to
 * unfavorite, calls the server, and drops the row locally.
 */
package io.token.talk.mine

import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.dialog.AlertDialog
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.raldazo.im.JIM
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message

import io.token.talk.base.business.base.pull.BaseMultiItemListActivity
import io.token.talk.base.business.enums.FavorTypeEnum
import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.business.im.message.MomentMessage
import io.token.talk.base.business.network.entity.FavorInfo
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentIntent
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.widget.decoration.VerticalItemSpacingDecoration
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.im.JIMMessageManager
import io.token.talk.base.module.im.JIMUtils
import io.token.talk.base.module.im.SessionCoreManager
import io.token.talk.base.module.im.activity.MergeHistoryMessageActivity
import io.token.talk.base.module.im.dialog.ForwardMessagesDialogFragment
import io.token.talk.base.module.im.message.ForwardManager
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.web.WebIntent
import io.token.talk.mine.databinding.ItemFavorImageBinding
import io.token.talk.mine.databinding.ItemFavorListBinding
import io.token.talk.mine.databinding.ItemFavorMergeBinding
import io.token.talk.mine.databinding.ItemFavorVideoBinding
import io.token.talk.mine.databinding.ItemFavorVoiceBinding

@Route(path = "/mine/FavorListActivity")
class FavorListActivity : BaseMultiItemListActivity<FavorInfo>() {
    @Autowired
    @JvmField
    var conversation: Conversation? = null

    /**
     * Lazy because the inner adapter needs the activity instance. It is built on the first
     * getItemAdapter call.
     */
    val mFavorItemAdapter: FavorItemAdapter by lazy { FavorItemAdapter() }

    override fun initView() {
        super.initView()
        // Added after super.initView() so the base setup runs first.
        binding.listRv.addItemDecoration(VerticalItemSpacingDecoration(14))
    }

    override fun getItemAdapter(): BaseMultiItemAdapter<FavorInfo> {
        return mFavorItemAdapter
    }

    override fun getTitleLabel(): String {
        return mActivity.getString(R.string.favor)
    }

    /**
     * Paging values come from the base list class. The error code from a failure is dropped, and
     * only its message reaches onHttpFail.
     */
    override fun onCallback(page: Int, size: Int) {
        HttpUserRequest.favoritesList(mActivity.lifecycleScope, page, size, { onHttpSuccess(it) }, { _, msg -> onHttpFail(msg) })
    }

    override fun onAdapterItemClick(position: Int, item: FavorInfo) {
        super.onAdapterItemClick(position, item)
        // Forward mode. The early return at the end of this block keeps the browse actions below
        // from also running.
        if (conversation != null) {
            // Everything after this runs in the lookup callback. A null session ends the tap with
            // no dialog and no toast.
            SessionCoreManager.get().getSession(conversation!!.conversationId) { session ->
                if (session != null) {
                    // A moment favorite becomes a MomentMessage. small_title fills the author
                    // name, favorite_id the moment id, and userCode is left blank.
                    if (item.type == FavorTypeEnum.MOMENT.type) {
                        val message = MomentMessage()
                        message.userCode = ""
                        message.username = item.small_title
                        message.avatar = item.avatar
                        message.content = item.content
                        message.imageUrl = item.image
                        message.momentId = item.favorite_id
                        val rawMessage = Message()
                        rawMessage.content = message
                        rawMessage.setSenderUserId(TokenTalkUtils.getUserId())
                        // Set after content is assigned, because it writes onto
                        // rawMessage.content.
                        rawMessage.content.extra = JIMUtils.generateChatExtra()
                        // ForwardManager holds the messages as shared state. The onForward
                        // callback further down reads them back, so they must be set before the
                        // dialog opens.
                        ForwardManager.setMessages(
                            "${item.small_title}",
                            mutableListOf(UiMessage.generateUiMessage(rawMessage))
                        )
                    } else if (item.type == FavorTypeEnum.DAPP.type) {
                        // A DApp favorite becomes a LinkMessage. The favorite's content string
                        // serves as description, URL and original text, and image becomes the
                        // favicon.
                        val message = LinkMessage()
                        message.title = item.small_title
                        message.description = "${item.content}"
                        message.favicon = "${item.image}"
                        message.url = "${item.content}"
                        message.originalText = "${item.content}"
                        val rawMessage = Message()
                        rawMessage.content = message
                        rawMessage.setSenderUserId(TokenTalkUtils.getUserId())
                        rawMessage.content.extra = JIMUtils.generateChatExtra()
                        ForwardManager.setMessages(
                            "${item.small_title}",
                            mutableListOf(UiMessage.generateUiMessage(rawMessage))
                        )
                    } else if (item.type == FavorTypeEnum.IM_TEXT.type ||
                        item.type == FavorTypeEnum.IM_VOICE.type ||
                        item.type == FavorTypeEnum.IM_IMAGE.type ||
                        item.type == FavorTypeEnum.IM_VIDEO.type
                    ) {
                        // Nothing to forward: leave without showing the dialog
                        val msg = item.msg
                        // This labeled return leaves only the session callback. ForwardManager
                        // keeps whatever messages it held before.
                        if (msg == null) return@getSession
                        val favorMessage = msg.firstOrNull()
                        if (favorMessage == null) return@getSession
                        // Only the first saved msg_id is looked up in the local JIM store. If the
                        // message is not stored locally, the tap stops here.
                        val im = JIM.getInstance().messageManager
                            .getMessagesByMessageIds(listOf(favorMessage.msg_id))
                        val found = im.firstOrNull()
                        if (found == null) return@getSession
                        ForwardManager.setMessages(
                            "${item.small_title}",
                            mutableListOf(UiMessage.generateUiMessage(found))
                        )
                    } else if (item.type == FavorTypeEnum.IM_MERGE.type) {
                        // Every saved id is looked up at once, so the merged record keeps all of
                        // its messages.
                        val im = JIM.getInstance().messageManager
                            .getMessagesByMessageIds(item.msg?.map { it.msg_id })
                        if (im != null) {
                            // generateMergeMessages may return null, and then nothing is stored in
                            // ForwardManager.
                            ForwardManager.generateMergeMessages(
                                mActivity,
                                im,
                                name = "${item.small_title}"
                            )?.let {
                                val rawMessage = Message()
                                rawMessage.content = it
                                rawMessage.setSenderUserId(TokenTalkUtils.getUserId())
                                rawMessage.content.extra = JIMUtils.generateChatExtra()
                                ForwardManager.setMessages(
                                    "${item.small_title}",
                                    mutableListOf(UiMessage.generateUiMessage(rawMessage))
                                )
                            }
                        }
                    }

                    // Merge favorites never reach the dialog. The merged message built above is
                    // stored, but only a toast is shown.
                    if (item.type == FavorTypeEnum.IM_MERGE.type) {
                        ToastUtil.showMessage(
                            mActivity.getString(R.string.merge_message_not_supported_send)
                        )
                    } else {
                        // On confirm, each parked message's content is sent to the conversation.
                        // Then the typed text s is sent if it is non-empty, and the activity
                        // finishes. Cancel does nothing.
                        ForwardMessagesDialogFragment.show(
                            mActivity,
                            session,
                            onForward = { s ->
                                val messages = ForwardManager.messages
                                messages?.forEach {
                                    // Entries with no message or no content are skipped silently.
                                    it.message?.content?.let { messageContent ->
                                        JIMMessageManager.get().sendMessage(conversation!!, messageContent, null)
                                    }
                                }
                                if (!TextUtils.isEmpty(s)) {
                                    JIMMessageManager.get().sendMessage(conversation!!, s, "")
                                }
                                finish()
                            },
                            onCancel = {
                            }
                        )
                    }
                }
            }
            // Returns right after starting the session lookup, so browse mode never runs alongside
            // forwarding.
            return
        }

        // Browse mode. The moment detail page receives a MomentInfo whose only field set here is
        // the id.
        if (item.type == FavorTypeEnum.MOMENT.type) {
            val intent = MomentIntent()
            intent.momentInfo = MomentInfo()
            intent.momentInfo.id = item.favorite_id
            RouterMoment.momentDetailsActivity(intent)
        } else if (item.type == FavorTypeEnum.DAPP.type) {
            // The favorite's content is opened as the page URL, with small_title as the title.
            WebIntent.goH5Title("${item.content}", "${item.small_title}")
        } else if (item.type == FavorTypeEnum.IM_TEXT.type ||
            item.type == FavorTypeEnum.IM_VOICE.type ||
            item.type == FavorTypeEnum.IM_IMAGE.type ||
            item.type == FavorTypeEnum.IM_VIDEO.type
        ) {
            // Single-message types open the history screen with the first saved message. A missing
            // list, id or local message does nothing.
            val msg = item.msg
            if (msg != null) {
                val favorMessage = msg.firstOrNull()
                if (favorMessage != null) {
                    val im = JIM.getInstance().messageManager
                        .getMessagesByMessageIds(listOf(favorMessage.msg_id))
                    im.firstOrNull()?.let {
                        MergeHistoryMessageActivity.start(mActivity, it)
                    }
                }
            }
        } else if (item.type == FavorTypeEnum.IM_MERGE.type) {
            // All saved ids are combined into one merge message, which is opened as returned by
            // generateMergeMessages.
            val im = JIM.getInstance().messageManager
                .getMessagesByMessageIds(item.msg?.map { it.msg_id })
            val message = ForwardManager.generateMergeMessages(
                mActivity,
                im,
                name = "${item.small_title}"
            )
            MergeHistoryMessageActivity.start(mActivity, message)
        }
    }

    override fun onAdapterItemLongClick(position: Int, item: FavorInfo) {
        super.onAdapterItemLongClick(position, item)
        // Shows a confirmation first. Nothing is sent to the server unless the user confirms.
        AlertDialog(mActivity)
            .setContent(R.string.cancel_star_favor)
            .setBtnConfirm {
                showProgressDialog()
                // Sends the favorite id as a string, the flag 0 and the item type. Success removes
                // the row, failure is ignored, and the last callback dismisses the progress dialog
                // shown above.
                HttpUserRequest.favoritesDo(
                    mActivity.lifecycleScope,
                    "${item.favorite_id}",
                    0,
                    item.type,
                    {
                        ToastUtil.showMessage(mActivity.getString(R.string.cancel_star_success))
                        // Uses the position captured at long-press time to remove the row locally,
                        // without reloading the list.
                        mItemAdapter.removeAt(position)
                        if (mItemAdapter.items.isEmpty()) {
                            // When the last row is gone, the list is refetched through onRefresh
                            // instead of being left empty locally.
                            onRefresh()
                        }
                    },
                    { _, _ -> },
                    { dismissProgress() })
            }
            .show()
    }

    /**
     * Multi-type adapter. Each favorite type gets its own listener, which receives both this
     * adapter and the activity.
     */
    inner class FavorItemAdapter : BaseMultiItemAdapter<FavorInfo>() {
        /**
         * Each holder wraps the generated view binding for one row layout.
         */
        inner class ItemFavorVH(val binding: ItemFavorListBinding) : RecyclerView.ViewHolder(binding.root)

        inner class ItemFavorImageVH(val binding: ItemFavorImageBinding) : RecyclerView.ViewHolder(binding.root)

        inner class ItemFavorVideoVH(val binding: ItemFavorVideoBinding) : RecyclerView.ViewHolder(binding.root)

        inner class ItemFavorVoiceVH(val binding: ItemFavorVoiceBinding) : RecyclerView.ViewHolder(binding.root)

        inner class ItemFavorMergeVH(val binding: ItemFavorMergeBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Seven types are registered. Text, image, video, voice, merge, DApp and moment rows each
         * use a separate listener.
         */
        init {
            addItemType(FavorTypeEnum.DAPP.type, FavorDappListener(this@FavorItemAdapter, this@FavorListActivity))
            addItemType(FavorTypeEnum.MOMENT.type, FavorMomentListener(this@FavorItemAdapter, this@FavorListActivity))
            addItemType(FavorTypeEnum.IM_TEXT.type, FavorChatListener(this@FavorItemAdapter, this@FavorListActivity))
            addItemType(FavorTypeEnum.IM_IMAGE.type, FavorImageListener(this@FavorItemAdapter, this@FavorListActivity))
            addItemType(FavorTypeEnum.IM_VIDEO.type, FavorVideoListener(this@FavorItemAdapter, this@FavorListActivity))
            addItemType(FavorTypeEnum.IM_VOICE.type, FavorVoiceItemListener(this@FavorItemAdapter, this@FavorListActivity))
            addItemType(FavorTypeEnum.IM_MERGE.type, FavorMergeItemListener(this@FavorItemAdapter, this@FavorListActivity))
            /**
             * The view type is the item's own type value, so each row is drawn by the listener
             * registered for that value.
             */
            onItemViewType { position, items -> items[position].type }
        }
    }

    /**
     * Sizes a row's padding view by a length value. The height is fixed at 35dp, and the width
     * steps up by bands: 10 or less gives 90dp, 15 gives 100dp, 35 gives 145dp, and anything over
     * 50 gives 175dp. The cast needs the view's parent to be a LinearLayout.
     */
    fun initLayoutWidth(length: Int, paddingView: RelativeLayout) {
        val params = paddingView.layoutParams as LinearLayout.LayoutParams
        params.height = DisplayUtils.dp2px(paddingView.context, 35f)
        // Zero and negative lengths also fall in this first band and get 90dp.
        if (length <= 10) {
            params.width = DisplayUtils.dp2px(paddingView.context, 90f)
        } else if (length in 11..20) {
            params.width = DisplayUtils.dp2px(paddingView.context, 100f)
        } else if (length in 21..30) {
            params.width = DisplayUtils.dp2px(paddingView.context, 120f)
        } else if (length in 31..40) {
            params.width = DisplayUtils.dp2px(paddingView.context, 145f)
        } else if (length in 41..50) {
            params.width = DisplayUtils.dp2px(paddingView.context, 155f)
        } else {
            params.width = DisplayUtils.dp2px(paddingView.context, 175f)
        }
        // The params are assigned back so the view lays itself out again with the new size.
        paddingView.layoutParams = params
    }
}
