/*
 * Shows a bottom-sheet dialog for sharing one ShareIntent (a group, a moment, a user card or a
 * link) to a chat conversation or out of the app. The companion show puts the intent into the
 * fragment arguments, and initView reads it back. initView then fills a horizontal row of
 * conversations and a five-column grid of actions. Tapping a conversation checks the IM connection
 * and the cached wallet login, asks for confirmation, and then shareToConversation builds and
 * sends the matching message type. The grid actions either turn the llTop preview into a bitmap,
 * to save or pass to the share sheet, or share the link URL.
 */
package io.token.talk.base.module.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.dialog.AlertDialog
import com.app.common.etx.onClick
import com.app.common.utils.FileUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import com.raldazo.im.model.ConversationInfo
import com.luck.picture.lib.utils.DensityUtil
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.im.conversation.SessionType
import io.token.talk.base.business.im.conversation.UIConversationInfo
import io.token.talk.base.business.im.message.GroupShareMessage
import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.business.im.message.MomentMessage
import io.token.talk.base.business.im.message.PersonCardMessage
import io.token.talk.base.business.network.entity.ShareIntent
import io.token.talk.base.business.utils.ShareUtils
import io.token.talk.base.business.utils.ViewUtils
import io.token.talk.base.business.widget.AvatarView
import io.token.talk.base.business.widget.decoration.HorizontalSpaceItemDecoration
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.databinding.DialogFragmentShareBinding
import io.token.talk.base.module.im.JIMMessageManager
import io.token.talk.base.module.im.SessionCoreManager

class ShareDialogFragment : BaseBottomDialogFragment<DialogFragmentShareBinding>() {
    /**
     * Set only in onViewCreated, and only when the dialog exists.
     */
    private lateinit var mImmersionBar: ImmersionBar
    /**
     * Stays null until initView runs; every later branch depends on which of its fields is
     * non-null.
     */
    private var share: ShareIntent? = null

    companion object {
        /**
         * The "share" key must match the key that initView reads.
         */
        fun show(activity: FragmentActivity, share: ShareIntent) {
            val bundle = Bundle()
            bundle.putSerializable("share", share)
            BaseDialogFragment.showDialog(activity, ShareDialogFragment::class.java, bundle)
        }
    }

    override fun initView() {
        // The non-null cast needs the argument set by show and throws if it is missing.
        share = arguments?.getSerializable("share") as ShareIntent      // 剖析参数
        binding.ivCloseDialog.onClick { dismiss() }
        binding.flClose.onClick { dismiss() }
        bindConversationUser()
        bindShareItem()
        // The moment and group views are hidden first so that only the matching branch shows one;
        // userView keeps its layout visibility unless the user branch sets it.
        binding.momentView.visibility = View.GONE
        binding.groupView.visibility = View.GONE
        // Only the first non-null field wins, checked in the order group, moment, user, link; a
        // link with none of the others hides the cdInfo card.
        when {
            share?.group != null -> {                                   // 群链接
                binding.groupView.visibility = View.VISIBLE
                binding.groupView.bind(share?.group)
            }
            share?.moment != null -> {                                  // 动态链接
                binding.momentView.visibility = View.VISIBLE
                binding.momentView.bind(share?.moment)
            }
            share?.user != null -> {                                    // 用户链接
                binding.userView.visibility = View.VISIBLE
                binding.userView.bind(share?.user)
            }
            share?.link != null -> {                                    // 其它链接
                binding.cdInfo.visibility = View.GONE
            }
        }
    }


    private fun bindShareItem() {
        val adapter = ListItemAdapter()
        // Five columns, so the one or two action items sit in a single row.
        binding.rvList.layoutManager = GridLayoutManager(mActivity, 5)
        binding.rvList.adapter = adapter
        // Positions map to the list built below, so their meaning depends on the share type. For a
        // link the list is only [More], so position 0 shares the URL. Otherwise it is [Save
        // picture, More], so 0 saves the snapshot and 1 shares it.
        adapter.setOnItemClickListener { _, _, position: Int ->
            when (position) {
                0 -> {
                    if (share?.link == null) {
                        // The bitmap comes back through a callback; the save result decides which
                        // toast appears.
                        ViewUtils.getViewBitmaps(mActivity, binding.llTop) { bitmap: Bitmap ->
                            if (FileUtils.saveBitmapToAlbum(mActivity, bitmap)) {
                                ToastUtil.showMessage(mActivity.getString(R.string.save_picture_success))
                            } else {
                                ToastUtil.showMessage(mActivity.getString(R.string.save_picture_error))
                            }
                        }
                    } else {
                        ShareUtils.shareHtml(mActivity, share?.link?.url.toString())
                    }
                }
                1 -> {
                    // Reached only when share.link is null, because a link share has just one
                    // item.
                    ViewUtils.getViewBitmaps(mActivity, binding.llTop) { bitmap: Bitmap ->
                        ShareUtils.shareBitmap(
                            mActivity,
                            bitmap,
                            mActivity.getString(R.string.share)
                        )
                    }
                }
            }
        }

        // The add order here fixes the position numbers handled in the click listener above.
        val list = mutableListOf<ShareItem>()
        if (share?.link == null) {
            list.add(
                ShareItem(mActivity.getString(R.string.save_picture),
                    R.mipmap.icon_share_save_img)
            )
        }
        list.add(ShareItem(mActivity.getString(R.string.more), R.mipmap.icon_share_more))
        adapter.submitList(list)

    }

    /**
     * Fills the row of recent conversations; tapping one sends the share there after a
     * confirmation.
     */
    private fun bindConversationUser() {                          // 分享给聊天室好友
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvSession.layoutManager = manager
        binding.rvSession.addItemDecoration(
            HorizontalSpaceItemDecoration(
                DensityUtil.dip2px(context, 18F)))
        val adapter = ConversationUserAdapter()
        binding.rvSession.adapter = adapter
        adapter.setOnItemClickListener { _, _, position: Int ->
            val data = adapter.items[position]
            // Sending needs a live IM connection; otherwise the failure toast shows and nothing is
            // sent.
            if (JIM.getInstance().connectionManager.connectionStatus
                != JIMConst.ConnectionStatus.CONNECTED) {
                ToastUtil.showMessage(mActivity.getString(R.string.share_failure))
                return@setOnItemClickListener
            }
            // Also needs a cached wallet whose login state maps to SUCCESS.
            val wallet = AppCacheManager.get().getWallet()
            if (wallet == null
                || LoginStateEnum.getLoginStateEnum(wallet.loginState) != LoginStateEnum.SUCCESS
            ) {
                ToastUtil.showMessage(mActivity.getString(R.string.share_failure))
                return@setOnItemClickListener
            }
            // The confirm text includes the conversation title; sending happens only when the user
            // confirms.
            AlertDialog(mActivity)
                .setContent(mActivity.getString(R.string.share_show_tip, data.title))
                .setBtnConfirm {
                    shareToConversation(data.conversation)
                    // Dismissal is posted 200 ms after the send call returns, not at the same
                    // time.
                    binding.llBtm.postDelayed({ dismiss() }, 200)
                }
                .show()
        }
        // Copies the manager's conversations into a new list so that removeIf changes only this
        // list.
        val conversationList = SessionCoreManager.get().getConversationList()
        val list = mutableListOf<UIConversationInfo>()
        list.addAll(conversationList)
        // Drops notice sessions, so they can't be chosen as targets.
        list.removeIf { session -> SessionType.isNotice(session.conversationId) }
        adapter.submitList(list)
    }

    /**
     * Builds one message from the first non-null field in the order user, moment, group, link.
     * This differs from initView's order, group, moment, user, link.
     */
    private fun shareToConversation(conversationInfo: ConversationInfo?) {
        // A null conversation or a null inner conversation ends with the failure toast, which
        // keeps the !! below from running on null.
        if (conversationInfo == null || conversationInfo.conversation == null) {
            ToastUtil.showMessage(mActivity.getString(R.string.share_failure))
            return
        }
        when {
            share?.user != null -> {                                // 分享名片
                val personCardMessage = PersonCardMessage()
                personCardMessage.userCode = share?.user?.user_code
                personCardMessage.username = share?.user?.username
                personCardMessage.address = share?.user?.evm_address
                personCardMessage.avatar = share?.user?.avatar
                personCardMessage.bio = share?.user?.bio
                JIMMessageManager.get()
                    .sendPersonCardMessage(conversationInfo.conversation!!, personCardMessage)
            }
            share?.moment != null -> {                              // 分享动态
                val momentMessage = MomentMessage()
                momentMessage.userCode = share?.moment?.user_code
                momentMessage.username = share?.moment?.username
                momentMessage.avatar = share?.moment?.avatar
                momentMessage.content = share?.moment?.content
                // Only the first media URL is sent; no media gives an empty string.
                momentMessage.imageUrl = share?.moment?.media_urls?.firstOrNull()?.url ?: ""
                momentMessage.momentId = share?.moment?.id
                JIMMessageManager.get()
                    .sendMomentMessage(conversationInfo.conversation!!, momentMessage)
            }
            share?.group != null -> {                               // 分享群聊
                val mine = TokenTalkUtils.getUserMine()
                val groupShareMessage = GroupShareMessage()
                groupShareMessage.groupId = share?.group?.id
                groupShareMessage.groupName = share?.group?.name
                // The avatar collection is serialized to a JSON string with fastjson.
                groupShareMessage.pics = JSON.toJSONString(share?.group?.avatars)
                // The inviter is the current user; empty strings are used when that user is
                // unknown.
                groupShareMessage.inviterUserId = mine?.user_code ?: ""
                groupShareMessage.inviterName = mine?.username ?: ""
                groupShareMessage.shareUrl = share?.group?.share_url ?: ""
                JIMMessageManager.get()
                    .sendGroupShareMessage(conversationInfo.conversation!!, groupShareMessage)
            }
            share?.link != null -> {                                // 分享至聊天室
                val linkMessage = LinkMessage()
                linkMessage.title = share?.link?.title
                linkMessage.description = share?.link?.description
                linkMessage.favicon = share?.link?.favicon
                linkMessage.url = share?.link?.url
                JIMMessageManager.get()
                    .sendLinkMessage(conversationInfo.conversation!!, linkMessage)
            }
        }
    }

    /**
     * Holds a label and a drawable resource id for one grid action.
     */
    data class ShareItem(val title: String, val icon: Int)

    inner class ConversationUserAdapter :
        BaseQuickAdapter<UIConversationInfo, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_share_im_user, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: UIConversationInfo?,
        ) {
            holder.getView<AvatarView>(R.id.atvAvatar).setData(item)
            // Falls back to the conversation id when the title is null or empty.
            holder.setText(R.id.tvTitle,
                if (TextUtils.isEmpty(item?.title)) item?.conversationId
                else item?.title)
        }
    }

    inner class ListItemAdapter :
        BaseQuickAdapter<ShareItem, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_share_item, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: ShareItem?,
        ) {
            // A null item binds resource id 0.
            holder.setImageResource(R.id.ivItem, item?.icon ?: 0)
            holder.setText(R.id.tvItem, item?.title)
        }
    }

    override fun getViewBind(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogFragmentShareBinding {
        return DialogFragmentShareBinding.inflate(inflater, container, false)
    }

    /**
     * Sizes the dialog window to the full screen, and FLAG_LAYOUT_NO_LIMITS lets it extend under
     * the system bars.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
        window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the status bar transparent with light icons and no system-window fitting, which
        // matches the full-screen layout set in onStart.
        dialog?.let {
            mImmersionBar = ImmersionBar.with(mActivity, it)
            mImmersionBar.statusBarColor(R.color.transparent)
            mImmersionBar.statusBarDarkFont(false)
            mImmersionBar.fitsSystemWindows(false)
            mImmersionBar.init()
        }
    }
}
