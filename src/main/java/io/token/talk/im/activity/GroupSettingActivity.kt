/*
 * Shows and edits the settings of one group chat, identified by targetId. onRefresh requests the
 * group details over HTTP. On success, the result is stored in mGroupInfo, pushed to the session
 * cache and broadcast on the event bus. A header holding a member grid, the settings rows and a
 * footer holding an exit button are then attached to one RecyclerView through QuickAdapterHelper.
 * Each row carries an id from the companion object, and onItemClick and onSwitch dispatch on that
 * id, either opening another screen for a result or calling HTTP or IM SDK methods.
 * onActivityResult picks results up by request code, updates mGroupInfo and patches the matching
 * row in place, while the role taken from the details decides which rows and member action tiles
 * appear.
 */
package io.token.talk.im.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.dialog.AlertDialog
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.JIM
import com.raldazo.im.interfaces.IConversationManager
import com.raldazo.im.interfaces.IMessageManager
import com.raldazo.im.model.Conversation
import com.makeramen.roundedimageview.RoundImageView
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.base.FooterAdapter
import io.token.talk.base.business.base.HeaderAdapter
import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.livebus.GroupUpdateMessage
import io.token.talk.base.business.network.entity.Item
import io.token.talk.base.business.network.entity.ItemManager
import io.token.talk.base.business.network.entity.ItemStyle
import io.token.talk.base.business.network.entity.ShareIntent
import io.token.talk.base.business.network.entity.chat.GroupInfo
import io.token.talk.base.business.network.entity.chat.GroupTopMember
import io.token.talk.base.business.network.entity.chat.MembersType
import io.token.talk.base.business.network.entity.setting.ChoiceItem
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.base.module.adapter.BindItemAdapter
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.databinding.ActivityListBinding
import io.token.talk.base.module.dialog.ShareDialogFragment
import io.token.talk.base.module.im.SessionCoreManager
import io.token.talk.base.module.im.activity.UserListActivity
import io.token.talk.im.R
import io.token.talk.im.dialog.ExitGroupDialogFragment

@Route(path = "/talk/GroupSettingActivity")
class GroupSettingActivity : BaseActivity<ActivityListBinding>() {

    /**
     * Group id used for every HTTP request, for the IM conversation and for each screen this
     * activity launches.
     */
    @Autowired
    @JvmField
    var targetId: String = ""
    /**
     * Wraps mBindItemAdapter so header and footer adapters can sit before and after the settings
     * rows; initView builds it before onRefresh, and loadData's success path needs it already set.
     */
    lateinit var helper: QuickAdapterHelper
    /**
     * Stays MEMBER until details arrive; MEMBER hides the admin rows, drops the add/remove tile
     * pair to a single add tile and leaves the name row without a click handler.
     */
    var role: MemberRoleType = MemberRoleType.MEMBER
    /**
     * These two views come from the header layout and stay null until the header lambda in
     * loadData has looked them up.
     */
    var rvMembers: RecyclerView? = null
    var tvGroupMembers: TextView? = null
    /**
     * Null until the first successful load; most handlers reach it through ?. so they quietly act
     * on nothing before then.
     */
    var mGroupInfo: GroupInfo? = null
    /**
     * The speed-limit option whose type equals the group's chat_speed; initLimits recomputes it
     * and leaves it null when no option matches.
     */
    var mChoiceLimits: ChoiceItem? = null
    /**
     * Cap on member grid tiles, action tiles included; with five columns that is three full rows.
     */
    val showCount = 15
    val mBindItemAdapter by lazy { BindItemAdapter(false) }
    val mMembersAdapter by lazy { MembersAdapter() }
    /**
     * Built lazily from targetId on first use, so targetId must already hold the group id when any
     * SDK call first touches it.
     */
    val conversation: Conversation by lazy {
        Conversation(
            Conversation.ConversationType.GROUP, targetId
        )
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityListBinding {
        return ActivityListBinding.inflate(inflater)
    }

    override fun initView() {
        titleBar.setTitle(mActivity.getString(R.string.group_details))
            .setRightDrawable(R.mipmap.icon_group_details_share).setRightClickListener {
                // The share button does nothing until group details have loaded, because the share
                // intent needs the GroupInfo.
                if (mGroupInfo == null) return@setRightClickListener
                val intent = ShareIntent()
                intent.group = mGroupInfo
                ShareDialogFragment.show(mActivity, intent)
            }
        binding.rvList.layoutManager = LinearLayoutManager(this)
        helper = QuickAdapterHelper.Builder(mBindItemAdapter).build()
        binding.rvList.adapter = helper.adapter
        // First load; initView has already set the layout manager and adapter that loadData's
        // callbacks fill.
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        // The loading view stays until loadData's success callback shows the default view or its
        // error callback shows the message.
        showLoadingView()
        loadData()
    }

    private fun loadData() {
        // Success and error arrive as two lambdas; all header, footer and row building happens in
        // the success one, after mGroupInfo is set.
        HttpChatRequest.groupDetails(mActivity.lifecycleScope, targetId, { group ->
            mGroupInfo = group
            if (mGroupInfo != null) {
                // Refreshes the session cache and notifies event-bus listeners with the fresh
                // details before this screen builds anything.
                SessionCoreManager.get().updateInfo(mGroupInfo!!.id, mGroupInfo)
                LiveEventBus.get(
                    GroupUpdateMessage::class.simpleName.toString(), GroupUpdateMessage::class.java
                ).post(GroupUpdateMessage(mGroupInfo))
            }
            // The cast keeps the same list object, so the action tiles bindMembers appends also
            // end up in mGroupInfo.top_members.
            val list = mGroupInfo?.top_members as ArrayList
            // Role must be known before the header and rows are built, since bindMembers and
            // bindItems both branch on it.
            this@GroupSettingActivity.role = MemberRoleType.getType(mGroupInfo?.role)
            // The lookups come before bindMembers because bindMembers writes to tvGroupMembers and
            // rvMembers through safe calls and would skip them while null.
            helper.addBeforeAdapter(HeaderAdapter(R.layout.header_group_setting) {
                rvMembers = getView(R.id.rvMembers)
                tvGroupMembers = getView(R.id.tvGroupMembers)
                if (tvGroupMembers != null) {
                    tvGroupMembers!!.onClick {
                        // Tapping the member count opens the full member list for this group.
                        UserListActivity.start(mActivity, targetId)
                    }
                }
                bindMembers(list)
            })
            helper.addAfterAdapter(FooterAdapter(R.layout.foot_btn) {
                // The footer reuses a generic submit button layout and restyles it as a red exit
                // button.
                val btnExit: TextView = getView(R.id.btnSubmit)
                btnExit.setBackgroundResource(R.drawable.click_theme8_selector_6)
                btnExit.setTextColor(ContextCompat.getColor(mActivity, R.color.red))
                btnExit.text = mActivity.getString(R.string.exit_group)
                btnExit.onClick {
                    showExitGroupDialog()
                }
            })
            // Rows are built last so that role and mGroupInfo are both set when bindItems reads
            // them.
            bindItems()
            showDefaultView()
        }, { _, msg: String ->
            showErrorView(msg)
        })
    }

    /**
     * Appends or converts action tiles so the grid never holds more than showCount tiles. The
     * adapter shows type 1 as an add tile and -1 as a remove tile. For owners and admins: 10
     * members gives 10 + add + remove = 12 tiles; 14 members turns the last member into add and
     * appends remove, giving 15; 15 members turn the last two into add and remove, giving 15.
     * Plain members: under 15 members an add tile is appended; otherwise the last member becomes
     * the add tile.
     */
    fun bindMembers(list: ArrayList<GroupTopMember>) {
        tvGroupMembers?.text = mActivity.getString(
            R.string.all_group_members, mGroupInfo?.member_count.toString()
        )
        rvMembers?.layoutManager = GridLayoutManager(mActivity, 5)
        rvMembers?.adapter = mMembersAdapter
        rvMembers?.addItemDecoration(GridSpacingItemDecoration(5, 10, true))
        if (role == MemberRoleType.OWNER || role == MemberRoleType.ADMIN) {
            if (list.size < showCount - 1) {
                list.add(GroupTopMember().plus())
                list.add(GroupTopMember().reduce())
            } else if (list.size == (showCount - 1)) {
                list.last().type = 1
                list.add(GroupTopMember().reduce())
            } else {
                list[list.size - 2].type = 1
                list.last().type = -1
            }
        } else {
            if (list.size < showCount) {
                list.add(GroupTopMember().plus())
            } else {
                list.last().type = 1
            }
        }
        mMembersAdapter.submitList(list)
        // Dispatches on tile type: -1 opens the member list in delete mode, 1 opens it in add
        // mode, and both use REQUEST_CODE_MEMBER so onActivityResult reloads afterwards.
        mMembersAdapter.setOnItemClickListener { _, _, position ->
            when (val item: GroupTopMember? = mMembersAdapter.getItem(position)) {
                null -> {}
                else -> {
                    when (item.type) {
                        -1 -> {
                            UserListActivity.start(
                                mActivity,
                                targetId,
                                MembersType.MEMBER_DELETE,
                                REQUEST_CODE_MEMBER
                            )
                        }

                        1 -> {
                            UserListActivity.start(
                                mActivity, targetId, MembersType.MEMBER_ADD, REQUEST_CODE_MEMBER
                            )
                        }

                        else -> {
                            // Any other type is a real member, and tapping it opens that user's
                            // page with the group id.
                            RouterMine.userCenterActivity(item.user_code, targetId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every settings row from mGroupInfo, role and the SDK's local conversation info.
     * initLimits runs first so the speed row shows the option matching the current chat_speed.
     * ItemStyle TOP, CENTER, DOWN and SINGLE mark where a row sits in its visual group.
     */
    fun bindItems() {
        initLimits()
        val list = ArrayList<Item>()
        // Plain members get a null click handler here, so only owners and admins can open the name
        // editor.
        list.add(
            ItemManager.builder()
                .id(ITEM_NAME)
                .title(R.string.group_name)
                .content(mGroupInfo?.name.toString())
                .style(ItemStyle.TOP)
                .onItemClick(if (role == MemberRoleType.MEMBER) null else onItemClick()).build()
        )
        // Announcement and introduction open for every role; the role is passed on to the notice
        // screen instead.
        list.add(
            ItemManager.builder().id(ITEM_ANNOUNCEMENT).title(R.string.group_notice)
                .content(mGroupInfo?.announcement.toString()).contentStyle(Typeface.BOLD)
                .style(ItemStyle.CENTER).onItemClick(onItemClick()).build()
        )
        list.add(
            ItemManager.builder().id(GROUP_INTRODUCTION).title(R.string.group_introduction)
                .content(mGroupInfo?.description.toString()).contentStyle(Typeface.BOLD)
                .style(ItemStyle.DOWN).onItemClick(onItemClick()).build()
        )
        list.add(
            ItemManager.builder().id(ITEM_CHAT_HISTORY).title(R.string.content_find)
                .style(ItemStyle.SINGLE).onItemClick(onItemClick()).build()
        )
        // Admin block: the admin-settings row is owner only, so for an admin the join row opens
        // the group with TOP style instead of CENTER.
        if (role == MemberRoleType.OWNER || role == MemberRoleType.ADMIN) {
            if (role == MemberRoleType.OWNER) {
                list.add(
                    ItemManager.builder().id(ITEM_ADMIN).title(R.string.admin_settings)
                        .style(ItemStyle.TOP).onItemClick(onItemClick()).build()
                )
            }
            // A null join_approval falls into the else branch and shows the asset requirement
            // text.
            val value: String = when (mGroupInfo?.join_approval) {
                0 -> {//直接入群加入
                    mActivity.getString(R.string.anyone_can_join)
                }

                1 -> {//需要管理员审核加入
                    mActivity.getString(R.string.requires_admin_approval)
                }

                else -> {//需要持有指定资产加入
                    mActivity.getString(
                        R.string.requires_to_join,
                        mGroupInfo?.asset?.required_amount.toString(),
                        mGroupInfo?.asset?.symbol
                    )
                }
            }
            list.add(
                ItemManager.builder().id(ITEM_JOIN_SET).title(R.string.group_join_settings)
                    .content(value).style(if (role == MemberRoleType.OWNER) ItemStyle.CENTER else ItemStyle.TOP)
                    .onItemClick(onItemClick()).build()
            )
            list.add(
                ItemManager.builder().id(ITEM_CHAT_SPEECH).title(R.string.speech_frequency_limit)
                    .content(mChoiceLimits?.content.toString()).style(ItemStyle.CENTER)
                    .onItemClick(onItemClick()).build()
            )
            // Both switches take their initial state from the server flags; a null flag shows as
            // off.
            list.add(
                ItemManager.builder().id(ITEM_MUTE).title(R.string.mute_all_members)
                    .check(mGroupInfo?.mute_all == true).onSwitch(onSwitch()).style(ItemStyle.CENTER).build()
            )
            list.add(
                ItemManager.builder().id(ITEM_JOIN_NOTIFICATION)
                    .title(R.string.new_member_join_notification)
                    .check(mGroupInfo?.entry_reminder == true).onSwitch(onSwitch())
                    .style(ItemStyle.DOWN).build()
            )
        }
        // Screenshot notification and pin come from the IM SDK's local conversation info (isMute
        // and isTop), not from the group details; both are off while the SDK has no conversation
        // yet, as for a new group without messages.
        val info = JIM.getInstance().conversationManager.getConversationInfo(conversation)
        // The screenshot-notification switch is bound to the conversation's isMute, so it toggles
        // SDK mute.
        list.add(
            ItemManager.builder().id(ITEM_SCREENSHOT_NOTIFICATION)
                .title(R.string.screenshot_notification).check(info?.isMute == true).onSwitch(onSwitch())
                .style(ItemStyle.TOP).build()
        )
        list.add(
            ItemManager.builder().id(ITEM_PIN_CHAT).title(R.string.pin_chat)
                .check(info?.isTop == true).onSwitch(onSwitch()).style(ItemStyle.DOWN).build()
        )
        list.add(
            ItemManager.builder().id(ITEM_REPORT).title(R.string.report).style(ItemStyle.TOP)
                .onItemClick(onItemClick()).build()
        )
        // Tapping this row asks for confirmation before clearing; see ITEM_CHAT_HISTORY_CLEAR in
        // onItemClick.
        list.add(
            ItemManager.builder().id(ITEM_CHAT_HISTORY_CLEAR).title(R.string.clear_chat_history)
                .check(true)
                .style(ItemStyle.DOWN)
                .onItemClick(onItemClick())
                .build()
        )
        // Replaces the whole row list, so rows are always found by id afterwards, never by a fixed
        // position.
        mBindItemAdapter.submitList(list)
    }

    /**
     * Ignores the position and the switch's reported state. Each case reads the stored state and
     * asks for its inverse, and the two SDK-backed rows change their check only in the success
     * callback.
     */
    fun onSwitch(): (Int, Boolean, Item) -> Unit = { _, _, item ->
        when (item.id) {
            ITEM_PIN_CHAT -> {
                val info = JIM.getInstance().conversationManager.getConversationInfo(conversation)
                // A missing conversation counts as not pinned, so the first toggle asks the SDK to
                // pin.
                val b = info?.isTop != true
                JIM.getInstance().conversationManager.setTop(conversation, b,
                    object : IConversationManager.ISimpleCallback {
                        override fun onSuccess() {
                            // The row is found by id because which rows exist depends on role, so
                            // indexes differ between owners, admins and members.
                            mBindItemAdapter.items.withIndex().find { it.value.id == ITEM_PIN_CHAT }
                                .also { item ->
                                    item?.value?.check = b
                                    mBindItemAdapter.notifyItemChanged(item?.index ?: 0)
                                }
                        }

                        override fun onError(errorCode: Int) {
                        }
                    })
            }

            ITEM_SCREENSHOT_NOTIFICATION -> {
                val info = JIM.getInstance().conversationManager.getConversationInfo(conversation)
                // Mirrors the pin case, using the SDK mute flag.
                val b = info?.isMute != true
                JIM.getInstance().conversationManager.setMute(
                    conversation, b, object : IConversationManager.ISimpleCallback {
                        override fun onSuccess() {
                            mBindItemAdapter.items.withIndex()
                                .find { it.value.id == ITEM_SCREENSHOT_NOTIFICATION }.also { item ->
                                    item?.value?.check = b
                                    mBindItemAdapter.notifyItemChanged(item?.index ?: 0)
                                }
                        }

                        override fun onError(errorCode: Int) {
                        }
                    }
                )
            }

            ITEM_MUTE -> {
                // Null mute_all counts as false, so the first toggle sends 1.
                val b = !(mGroupInfo?.mute_all ?: false)
                HttpChatRequest.groupMuteAll(
                    mActivity.lifecycleScope, targetId, if (b) 1 else 0, {
                        // On success only the cached flag flips; the row's check is not touched
                        // here.
                        mGroupInfo?.mute_all = !(mGroupInfo?.mute_all ?: false)
                    }, { _, _ ->
                        this@GroupSettingActivity.mGroupInfo?.mute_all =
                            this@GroupSettingActivity.mGroupInfo?.mute_all == true
                        mBindItemAdapter.items.withIndex().find { it.value.id == ITEM_MUTE }
                            .also { item ->
                                item?.value?.check = this@GroupSettingActivity.mGroupInfo?.mute_all == true
                                mBindItemAdapter.notifyItemChanged(item?.index ?: 0)
                            }
                    })
            }

            ITEM_JOIN_NOTIFICATION -> {
                // Same scheme as ITEM_MUTE, for the new-member join notification flag.
                val b = !(mGroupInfo?.entry_reminder ?: false)
                HttpChatRequest.groupEntryReminder(
                    mActivity.lifecycleScope, targetId, if (b) 1 else 0, {
                        mGroupInfo?.entry_reminder = !(mGroupInfo?.entry_reminder ?: false)
                    }, { _, _ ->
                        mGroupInfo?.entry_reminder =
                            this@GroupSettingActivity.mGroupInfo?.entry_reminder == true
                        mBindItemAdapter.items.withIndex()
                            .find { it.value.id == ITEM_JOIN_NOTIFICATION }.also { item ->
                                item?.value?.check = this@GroupSettingActivity.mGroupInfo?.entry_reminder == true
                                mBindItemAdapter.notifyItemChanged(item?.index ?: 0)
                            }
                    })
            }
        }
    }

    /**
     * Returns the click handler shared by the clickable rows; it dispatches on item.id and opens
     * most targets for a result that onActivityResult handles.
     */
    fun onItemClick(): (Int, Item) -> Unit = { _, item ->
        when (item.id) {
            ITEM_NAME -> RouterMine.editActivity(
                mActivity,
                mActivity.getString(R.string.group_name),
                mGroupInfo?.name.toString(),
                30,
                REQUEST_EDIT_NAME_CODE
            )

            // One screen serves both rows: the boolean says which one, and that screen sends
            // isNotice back so onActivityResult can tell them apart under the shared request code.
            ITEM_ANNOUNCEMENT, GROUP_INTRODUCTION -> {
                RouterTalk.groupNoticeActivity(
                    mActivity,
                    item.id == ITEM_ANNOUNCEMENT,
                    targetId,
                    if (item.id == ITEM_ANNOUNCEMENT) mGroupInfo?.announcement.toString() else mGroupInfo?.description.toString(),
                    role,
                    REQUEST_EDIT_INTRODUCTION_CODE
                )
            }

            ITEM_CHAT_HISTORY -> RouterTalk.searchMessageActivity(
                "", conversation, false
            )

            // Admin settings opens without a request code, so nothing on this screen updates when
            // it returns.
            ITEM_ADMIN -> RouterTalk.groupSetAdminActivity(targetId)
            ITEM_JOIN_SET -> {
                RouterTalk.groupJoinTypeActivity(mActivity, mGroupInfo, REQUEST_JOIN_TYPE_CODE)
            }

            ITEM_CHAT_SPEECH -> {
                // Row titles are set from string resource ids, which is why the title is cast to
                // Int here.
                val title = mActivity.getString(item.title as Int)
                // The current choice is read before initLimits reassigns mChoiceLimits while
                // building the option list.
                val choice = mChoiceLimits
                val list = initLimits()
                val tip = mActivity.getString(R.string.message_frequency_limit_tip)
                RouterMine.choiceItemActivity(
                    mActivity, title, choice, list, tip, REQUEST_CODE_LIMIT
                )
            }

            ITEM_REPORT -> {
                RouterMine.reportActivity(3, targetId)
            }

            ITEM_CHAT_HISTORY_CLEAR -> {
                // On confirm, every message of this conversation is cleared through the SDK; both
                // callbacks are empty, so no row changes afterwards.
                AlertDialog(mActivity)
                    .setContent(mActivity.getString(R.string.confirm_clear_chat_history))
                    .setBtnConfirmColor(R.color.app_color)
                    .setBtnConfirm {
                        JIM.getInstance().messageManager.clearMessages(conversation, 0,
                            object : IMessageManager.ISimpleCallback {
                                override fun onSuccess() {
                                }

                                override fun onError(errorCode: Int) {
                                }
                            })
                    }
                    .show()
            }
        }
    }

    /**
     * Builds the seven speed-limit options, whose type values in seconds are 0, 5, 10, 30, 60, 180
     * and 300, each with its label as both title and content. Example: chat_speed 60 selects the
     * one-minute option, while 45 matches nothing and leaves mChoiceLimits null.
     */
    fun initLimits(): ArrayList<ChoiceItem> {
        val list = ArrayList<ChoiceItem>()
        list.add(
            ChoiceItem(0, mActivity.getString(R.string.no_limit), mActivity.getString(R.string.no_limit))
        )
        list.add(
            ChoiceItem(
                5, mActivity.getString(R.string.seconds_5), mActivity.getString(R.string.seconds_5)
            )
        )
        list.add(
            ChoiceItem(
                10,
                mActivity.getString(R.string.seconds_10),
                mActivity.getString(R.string.seconds_10)
            )
        )
        list.add(
            ChoiceItem(
                30,
                mActivity.getString(R.string.seconds_30),
                mActivity.getString(R.string.seconds_30)
            )
        )
        list.add(
            ChoiceItem(60, mActivity.getString(R.string.min_1), mActivity.getString(R.string.min_1))
        )
        list.add(
            ChoiceItem(180, mActivity.getString(R.string.min_3), mActivity.getString(R.string.min_3))
        )
        list.add(
            ChoiceItem(300, mActivity.getString(R.string.min_5), mActivity.getString(R.string.min_5))
        )
        mChoiceLimits = list.find {
            // With no group loaded nothing matches, so mChoiceLimits becomes null.
            if (mGroupInfo == null) false else it.type == mGroupInfo?.chat_speed
        }
        return list
    }

    fun showExitGroupDialog() {
        ExitGroupDialogFragment.show(
            mActivity, targetId, mGroupInfo?.name ?: getString(R.string.group_chat)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_MEMBER -> {
                    // Membership changed, so the whole detail load runs again.
                    loadData()
                }

                REQUEST_CODE_LIMIT -> {
                    // The pick is stored before the server call; the row text changes only in the
                    // success callback, and a null choice sends type 0.
                    mChoiceLimits = data.getSerializableExtra("item") as ChoiceItem
                    HttpChatRequest.groupChatSpeed(
                        mActivity.lifecycleScope, targetId, mChoiceLimits?.type ?: 0, { _ ->
                            mBindItemAdapter.items.withIndex().find { it.value.id == ITEM_CHAT_SPEECH }
                                .also { item ->
                                    item?.value?.content = mChoiceLimits?.title.toString()
                                    mBindItemAdapter.notifyItemChanged(item?.index ?: 0)
                                }
                        })
                }

                REQUEST_JOIN_TYPE_CODE -> {
                    if (data.hasExtra("group")) {
                        // The join-type screen sends back a whole GroupInfo, which replaces
                        // mGroupInfo; the label is then derived exactly as in bindItems.
                        mGroupInfo = data.getSerializableExtra("group") as GroupInfo?
                        val value: String = when (mGroupInfo?.join_approval) {
                            0 -> {//直接入群加入
                                mActivity.getString(R.string.anyone_can_join)
                            }

                            1 -> {//需要管理员审核加入
                                mActivity.getString(R.string.requires_admin_approval)
                            }

                            else -> {//需要持有指定资产加入
                                mActivity.getString(
                                    R.string.requires_to_join,
                                    mGroupInfo?.asset?.required_amount.toString(),
                                    mGroupInfo?.asset?.symbol
                                )
                            }
                        }
                        mBindItemAdapter.items.withIndex().find { it.value.id == ITEM_JOIN_SET }
                            .also { item ->
                                item?.value?.content = value
                                mBindItemAdapter.notifyItemChanged(item?.index ?: 0)
                            }
                    }
                }

                REQUEST_EDIT_NAME_CODE -> {
                    if (data.hasExtra("content")) {
                        val name = data.getStringExtra("content")
                        // Order: update the cache and row, broadcast the new info, then send the
                        // name to the server. Listeners hear of the change before the request is
                        // sent, and no callback here handles its result.
                        mGroupInfo?.name = name.toString()
                        mBindItemAdapter.items.withIndex().find { it.value.id == ITEM_NAME }
                            .also { item ->
                                item?.value?.content = name.toString()
                                mBindItemAdapter.notifyItemChanged(item?.index ?: 0)

                                LiveEventBus.get(
                                    GroupUpdateMessage::class.simpleName.toString(),
                                    GroupUpdateMessage::class.java
                                ).post(GroupUpdateMessage(mGroupInfo))

                                HttpChatRequest.groupUpdate(
                                    mActivity.lifecycleScope, targetId, "name", name.toString()
                                )
                            }
                    }
                }

                REQUEST_EDIT_INTRODUCTION_CODE -> {
                    if (data.hasExtra("content")) {
                        val content = data.getStringExtra("content")
                        // A missing isNotice flag counts as an announcement edit.
                        val isNotice = data.getBooleanExtra("isNotice", true)
                        if (isNotice) {
                            mGroupInfo?.announcement = content.toString()
                        } else {
                            mGroupInfo?.description = content.toString()
                        }
                        mBindItemAdapter.items.withIndex().find {
                            (if (isNotice) it.value.id == ITEM_ANNOUNCEMENT else it.value.id == GROUP_INTRODUCTION)
                        }.also { item ->
                            item?.value?.content = content.toString()
                            mBindItemAdapter.notifyItemChanged(item?.index ?: 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner class so binding can reach mActivity for strings and image loading.
     */
    inner class MembersAdapter : BaseQuickAdapter<GroupTopMember, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_members, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder, position: Int, item: GroupTopMember?
        ) {
            val rivIcon: RoundImageView = holder.getView(R.id.rivIcon)
            val tvName: TextView = holder.getView(R.id.tvName)
            when (item?.type) {
                1 -> {
                    rivIcon.setImageResource(R.mipmap.icon_member_add)
                    tvName.text = mActivity.getString(R.string.add)
                }

                -1 -> {
                    rivIcon.setImageResource(R.mipmap.icon_member_remove)
                    tvName.text = mActivity.getString(R.string.remove)
                }

                else -> {
                    // Real members show their avatar at 48dp, with the default avatar as the
                    // placeholder.
                    ImageLoadUtils.loadImageSize(
                        mActivity, item?.avatar, rivIcon, R.mipmap.icon_avatar,
                        DisplayUtils.dp2px(48f)
                    )
                    tvName.text = item?.username
                }
            }
        }

    }

    /**
     * Request codes separate onActivityResult branches; item ids tag rows for onItemClick,
     * onSwitch and the find-by-id lookups, so each must stay unique within its group.
     */
    companion object {
        const val REQUEST_EDIT_NAME_CODE = 100
        const val REQUEST_EDIT_INTRODUCTION_CODE = 101
        const val REQUEST_JOIN_TYPE_CODE = 102
        const val REQUEST_CODE_LIMIT = 103
        const val REQUEST_CODE_MEMBER = 104
        const val ITEM_NAME = 0
        const val ITEM_ANNOUNCEMENT = 1
        const val ITEM_CHAT_HISTORY = 2
        const val ITEM_ADMIN = 3
        const val ITEM_JOIN_SET = 4
        const val ITEM_CHAT_SPEECH = 5
        const val ITEM_MUTE = 6
        const val ITEM_JOIN_NOTIFICATION = 7
        const val ITEM_SCREENSHOT_NOTIFICATION = 8
        const val ITEM_PIN_CHAT = 9
        const val ITEM_REPORT = 10
        const val ITEM_CHAT_HISTORY_CLEAR = 11
        const val GROUP_INTRODUCTION = 12
    }

}
