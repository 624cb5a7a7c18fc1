/*
 * Shows a paged, pull-to-load list of users whose behaviour is set by the membersType of the
 * GroupMembersIntent given to newInstance. onCallback loads each page from one of two sources:
 * group members for the member, admin, mention and delete modes, or relationships for the
 * create-group and add-member modes. Results go to the base class through onHttpSuccess and
 * onHttpFail. In selection modes a tap toggles the user in mSelectList, which bindItemLayout reads
 * to draw check marks; in add and delete modes the selection is also mirrored in a horizontal
 * header strip whose avatars can be tapped to deselect. In admin mode a row button promotes or
 * demotes a member on the server.
 */
package io.token.talk.base.module.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.app.common.widget.rv.RecyclerViewUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.pull.BaseListPullLoadFragment
import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.base.business.network.entity.chat.GroupMembersIntent
import io.token.talk.base.business.network.entity.chat.MembersType
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.widget.decoration.DividerItemDecoration
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.databinding.HeadMembersBinding

class UserListFragment : BaseListPullLoadFragment<UserItem>() {
    companion object {
        /**
         * The intent is stored on the new instance right after construction, not passed as
         * arguments, and every mode check below reads it.
         */
        fun newInstance(intent: GroupMembersIntent): UserListFragment {
            val friendListFragment = UserListFragment()
            friendListFragment.intent = intent
            return friendListFragment
        }
    }

    /**
     * Null until newInstance sets it. While it is null every membersType comparison fails, so
     * onCallback sends no request and row clicks fall into the profile branch.
     */
    private var intent: GroupMembersIntent? = null
    /**
     * Keyword sent with every page request; stays empty until search() is called.
     */
    private var search = ""
    /**
     * Invoked in onFinish of each request, so it runs after success and after failure alike; does
     * nothing by default.
     */
    private var onCallback: () -> Unit = {}
    /**
     * Users picked in selection modes, matched by user_code rather than by object identity.
     */
    private var mSelectList: MutableList<UserItem> = arrayListOf() //选中数据集合

    /**
     * Inflated against the list's RecyclerView with attachToRoot false, because addHeaderLayout
     * attaches it later as the list header.
     */
    private val headBinding: HeadMembersBinding by lazy {
        HeadMembersBinding.inflate(
            LayoutInflater.from(mActivity),
            binding.listRv, false
        )
    }

    //头部数据
    private val mListHeadAdapter: ListHeadAdapter by lazy { ListHeadAdapter() }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        super.initView()
        //分割线
        binding.listRv.addItemDecoration(
            DividerItemDecoration.Builder(mActivity).build()
        )

        //头部
        headBinding.rvUserList.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        // Horizontal strip of selected avatars, fed only in add and delete modes.
        headBinding.rvUserList.adapter = mListHeadAdapter
        //移除用户监听
        mListHeadAdapter.setOnItemClickListener { _, _, position ->
            val userItem = mListHeadAdapter.items[position]
            // Deselects by user_code, removes the avatar at the tapped position, then redraws the
            // whole main list so that user's check mark clears.
            if (mSelectList.any { it.user_code == userItem.user_code }) {
                //移除数据
                mSelectList.removeIf { it.user_code == userItem.user_code }
            }
            //移除数据
            mListHeadAdapter.removeAt(position)
            //刷新用户列表
            mItemAdapter.notifyDataSetChanged()
        }

        // Registering tvAdminDo routes taps on that button to onAdapterItemChildClick instead of
        // the row click handler.
        addHeaderLayout(headBinding.root)
        addChildClickViewIds(R.id.tvAdminDo)
    }

    /**
     * Restarts paging at page 1 with the new keyword. The stored callback keeps running after
     * every later request finishes, not only after this one.
     */
    fun search(search: String, onCallback: () -> Unit) {
        this.search = search
        this.onCallback = onCallback
        page = 1
        // Calls the two-argument paging override below, not the stored lambda that shares its
        // name.
        this.onCallback(page, pageSize)
    }

    /**
     * Exposes the same backing list, not a snapshot, so it reflects later toggles.
     */
    val selectList: List<UserItem>
        get() = mSelectList

    /**
     * Called by the base class with the page and size to load. Create-group and add-member use
     * relationships; the four group modes use groupMembers.
     */
    override fun onCallback(page: Int, size: Int) {
        if (intent?.membersType == MembersType.MEMBER ||
            intent?.membersType == MembersType.ADMIN ||
            intent?.membersType == MembersType.AT ||
            intent?.membersType == MembersType.MEMBER_DELETE
        ) {
            HttpChatRequest.groupMembers(
                mActivity.lifecycleScope,
                intent?.targetId.toString(),
                search,
                page,
                size,
                onSuccess = {
                    val list = it?.list
                    //@所有人
                    if (page == 1 && intent?.membersType == MembersType.AT) {
                        // In mention mode only the first page gets a synthetic "mention all" entry
                        // at index 0 with user_code "-1", so it appears once at the top. If the
                        // response list is null, nothing is inserted.
                        val allItem = UserItem()
                        allItem.username = mActivity.getString(R.string.mention_all_member)
                        allItem.avatar = "https://data.talkapp.example/dao/face/icon_alt_all.png"
                        allItem.user_code = "-1"
                        list?.add(0, allItem)
                    }
                    onHttpSuccess(list)
                },
                onFail = { errCode, errMsg ->
                    onHttpFail(errMsg)
                },
                onFinish = {
                    onCallback.invoke()
                })
        } else if (intent?.membersType == MembersType.CREATE_GROUP ||
            intent?.membersType == MembersType.MEMBER_ADD
        ) {
            // Create-group passes an empty group id as the last filter, while add-member passes
            // the target group's id.
            HttpUserRequest.relationships(
                mActivity.lifecycleScope,
                5,
                search,
                "",
                page,
                size,
                if (intent?.membersType == MembersType.CREATE_GROUP) "" else intent?.targetId.toString(),
                onSuccess = {
                    onHttpSuccess(it)
                },
                onFail = { errCode, errMsg ->
                    onHttpFail(errMsg)
                },
                onFinish = {
                    onCallback.invoke()
                })
        }

    }


    /**
     * Row layout for the main list; its views are filled in bindItemLayout.
     */
    override fun getItemLayout(): Int {
        return R.layout.item_user_list
    }




    @SuppressLint("NotifyDataSetChanged")
    override fun onAdapterItemClick(position: Int, item: UserItem) {
        super.onAdapterItemClick(position, item)
        when (intent?.membersType) {
            // Toggle: tapping a selected user removes them, tapping any other user adds them.
            MembersType.CREATE_GROUP, MembersType.MEMBER_DELETE, MembersType.MEMBER_ADD -> { //创建群聊 //邀请好友 //移除用户
                //已选中则移除，否则添加
                if (mSelectList.any { it.user_code == item.user_code }) {
                    //移除数据
                    mSelectList.removeIf { it.user_code == item.user_code }
                    // The header strip is kept in step only in add and delete modes; in
                    // create-group mode the selection shows only as row check marks.
                    if (intent?.membersType == MembersType.MEMBER_ADD || intent?.membersType == MembersType.MEMBER_DELETE) {
                        //移除头部用户
                        mListHeadAdapter.remove(item)
                    }
                } else {
                    //添加数据
                    mSelectList.add(item)

                    if (intent?.membersType == MembersType.MEMBER_ADD || intent?.membersType == MembersType.MEMBER_DELETE) {
                        mListHeadAdapter.add(item)
                        // Scrolls the strip to the avatar just appended at index size - 1; for
                        // example, the third pick scrolls to index 2.
                        RecyclerViewUtils.smoothMoveToPosition(
                            headBinding.rvUserList,
                            mListHeadAdapter.items.size - 1
                        )
                    }
                }
                // The caller receives the live selection list after each toggle.
                intent?.choiceCallback?.invoke(mSelectList)
                // The whole list is redrawn because the row positions of other selected users are
                // not tracked.
                mItemAdapter.notifyDataSetChanged()
            }

            // Mention mode hands the tapped user to the caller and closes; the selection is not
            // touched.
            MembersType.AT -> {
                intent?.onAtUser?.invoke(item)
                intent?.onDismiss?.invoke()
            }

            else -> {
                // The remaining modes never add to mSelectList, so the callback gets the current,
                // empty selection before the user's profile opens.
                intent?.choiceCallback?.invoke(mSelectList)
                mItemAdapter.notifyItemChanged(position)
                RouterMine.userCenterActivity(item.user_code.toString(), intent?.targetId ?: "")
            }
        }
    }

    override fun onAdapterItemChildClick(view: View, position: Int, item: UserItem) {
        super.onAdapterItemChildClick(view, position, item)
        // Only promotions are capped; demoting an admin skips the count.
        if (item.role == MemberRoleType.MEMBER.code) {
            //检查管理员数量
            var adminCount = 0
            // Admins are counted over the rows the adapter currently holds.
            if (mItemAdapter.items?.isNullOrEmpty() != true) {
                for (item in mItemAdapter.items) {
                    if (item.role == MemberRoleType.ADMIN.code) {
                        adminCount += 1
                    }
                }
            }
            // With 3 admins counted, a promotion is refused with a toast; with 2 it goes ahead and
            // makes a third.
            if (adminCount >= 3) {
                ToastUtil.showMessage(mActivity.getString(R.string.group_admin_desc3))
                return
            }
        }
        // The local role flips only in onSuccess, so the row keeps its old role and button text
        // until the server confirms. No failure handler is given.
        HttpChatRequest.groupMemberUpdate(
            mActivity.lifecycleScope,
            intent?.targetId.toString(),
            item.user_code ?: "",
            if (item.role == MemberRoleType.ADMIN.code) "member" else "admin",
            onSuccess = {
                item.role =
                    if (item.role == MemberRoleType.ADMIN.code) MemberRoleType.MEMBER.code
                    else MemberRoleType.ADMIN.code
                setData(position, item)
            })
    }

    override fun bindItemLayout(holder: QuickViewHolder, position: Int, item: UserItem?) {
        ImageLoadUtils.loadImageSize(
            mActivity,
            item?.avatar,
            holder.getView(R.id.rivAvatar),
            R.mipmap.icon_avatar,
            DisplayUtils.dp2px(44f)
        )
        // The remark name wins over the username whenever it is non-empty.
        holder.setText(
            R.id.tvName,
            if (TextUtils.isEmpty(item?.remark_name)) item?.username
            else item?.remark_name
        )

        // The address line is removed from layout when empty and shown otherwise.
        if (TextUtils.isEmpty(item?.evm_address)) {
            holder.setGone(R.id.tvAddress, true)
        } else {
            holder.setText(R.id.tvAddress, item?.evm_address)
            holder.setVisible(R.id.tvAddress, true)
        }

        holder.setText(R.id.tvState, item?.ext_text)
        //加入群状态
        val ivEnabled = holder.getView<ImageView>(R.id.ivEnabled)
        // All optional views are hidden first because holders are recycled; each mode below shows
        // again only what it needs.
        ivEnabled.visibility = View.GONE
        ivEnabled.onClick {
        }

        holder.setGone(R.id.tvLabel, true)
        //是否选中
        holder.setGone(R.id.ivSelected, true)
        holder.setGone(R.id.tvState, true)
        holder.setGone(R.id.tvAdminDo, true) //设置管理员

        when (intent?.membersType) {
            MembersType.CREATE_GROUP,
            MembersType.MEMBER_DELETE,
            MembersType.MEMBER_ADD -> { //创建群聊 //邀请好友
                // The check mark's selected state reflects whether this user_code is in
                // mSelectList.
                holder.setVisible(R.id.ivSelected, true)
                holder.setSelected(
                    R.id.ivSelected,
                    mSelectList.any { it.user_code == item?.user_code }
                )

                if (intent?.membersType == MembersType.MEMBER_DELETE) {
                    // In delete mode, rows for which isAdmin is true show the ivEnabled icon in
                    // place of the check mark.
                    if (MemberRoleType.isAdmin(item?.role)) {
                        holder.setGone(R.id.ivSelected, true)
                        ivEnabled.visibility = View.VISIBLE
                    } else {
                        ivEnabled.visibility = View.GONE
                    }
                } else if (intent?.membersType == MembersType.MEMBER_ADD) {
                    // In add mode, users already in the group (is_join) show the ivEnabled icon in
                    // place of the check mark.
                    if (item?.is_join == true) {
                        holder.setGone(R.id.ivSelected, true)
                        ivEnabled.visibility = View.VISIBLE
                    } else {
                        ivEnabled.visibility = View.GONE
                    }
                }
            }

            MembersType.AT -> {
                holder.setVisible(R.id.tvState, true)
            }

            MembersType.MEMBER -> { //群成员管理
                holder.setVisible(R.id.tvState, true)
                // The label is shown only for owner and admin roles.
                when (MemberRoleType.getType(item?.role)) {
                    MemberRoleType.OWNER, MemberRoleType.ADMIN -> {
                        holder.setVisible(R.id.tvLabel, true)
                    }

                    else -> {
                        holder.setGone(R.id.tvLabel, true)
                    }
                }
            }

            MembersType.ADMIN -> { //设置群管理
                // The owner row gets no admin button.
                if (item?.role == MemberRoleType.OWNER.code) { //群主不管
                } else {
                    holder.setVisible(R.id.tvAdminDo, true) //设置按钮
                    // Admins get a red "remove" button and other members an "add" one, matching
                    // the role flip done in onAdapterItemChildClick.
                    if (item?.role == MemberRoleType.ADMIN.code) {
                        holder.setText(R.id.tvAdminDo, mActivity.getString(R.string.remove))
                        holder.setTextColor(R.id.tvAdminDo, ContextCompat.getColor(mActivity, R.color.red))
                    } else {
                        holder.setText(R.id.tvAdminDo, mActivity.getString(R.string.add))
                        holder.setTextColor(R.id.tvAdminDo, ContextCompat.getColor(mActivity, R.color.app_color))
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Disables item animations in the list.
     */
    override fun animationEnable(): Boolean {
        return false
    }

    //头部用户数据
    inner class ListHeadAdapter : BaseQuickAdapter<UserItem, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_user_head, parent)
        }

        /**
         * Header cells bind only the avatar; tap handling is set in initView.
         */
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: UserItem?) {
            ImageLoadUtils.loadAvatar(mActivity, item?.avatar, holder.getView(R.id.ivAvatar))
        }
    }

}
