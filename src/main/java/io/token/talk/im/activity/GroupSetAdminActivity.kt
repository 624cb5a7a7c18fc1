/*
 * Screen that lists a group's admins and lets the user add or remove them, with targetId
 * identifying the group in every request. Each onResume calls loadData, which fetches one page of
 * members, keeps those with the admin role, fills the adapter and toggles the divider lines and
 * the add entry. The add entry opens UserListActivity in ADMIN mode for a result, and a RESULT_OK
 * reply with data reloads the list. Each row's remove button sets that member's role to "member"
 * and reloads when the request calls back. Tapping a row opens that user's profile.
 */
package io.token.talk.im.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.base.business.network.entity.chat.MembersType
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.widget.decoration.DividerItemDecoration
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.im.activity.UserListActivity
import io.token.talk.im.R
import io.token.talk.im.databinding.ActivityGroupSetAdminBinding

@Route(path = "/talk/GroupSetAdminActivity")
class GroupSetAdminActivity : BaseActivity<ActivityGroupSetAdminBinding>() {

    /**
     * Starts as "" until the generated injector copies the "targetId" extra in; it is passed
     * unchanged to every request and route below.
     */
    @Autowired
    @JvmField
    var targetId: String = ""

    /**
     * Built lazily as an inner class so each bound row can reach targetId and loadData.
     */
    val mGroupSetAdminAdapter by lazy {
        GroupSetAdminAdapter()
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityGroupSetAdminBinding {
        return ActivityGroupSetAdminBinding.inflate(inflater)
    }

    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        titleBar.setTitle("")
            .showTopViewVisibility(View.VISIBLE)
            .setBackgroundColor(R.color.color_theme8)
            .setLineViewVisibility(View.GONE)

        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.addItemDecoration(
            DividerItemDecoration.Builder(mActivity).build()
        )
        binding.rvList.adapter = mGroupSetAdminAdapter
        mGroupSetAdminAdapter.setOnItemClickListener { adapter, view, position ->
            val userItem = mGroupSetAdminAdapter.getItem(position)
            // When the item or its user_code is null, toString() yields the text "null", and that
            // is what gets routed.
            RouterMine.userCenterActivity(userItem?.user_code.toString(), targetId)
        }

        binding.llAddAdmin.onClick {
            UserListActivity.start(
                mActivity,
                targetId,
                MembersType.ADMIN,
                REQUEST_CODE_MEMBER,
            )
        }
    }

    /**
     * Reloading on every resume refreshes the list whenever this screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Requests page 1 with page size 10 and an empty string argument, so only admins among those
     * first ten members can appear. For example, ten members with two admins give a list of 2,
     * which shows viewLine1 and keeps the add entry visible.
     */
    fun loadData() {
        HttpChatRequest.groupMembers(
            mActivity.lifecycleScope,
            targetId,
            "",
            1,
            10,
        onSuccess = {
            val list = it?.list?.filter { item ->
                item.role == MemberRoleType.ADMIN.code
            }
            mGroupSetAdminAdapter.submitList(list)
            if (list.isNullOrEmpty()) {
                // An empty or null admin list shows viewLine2 in place of viewLine1.
                binding.viewLine1.visibility = View.GONE
                binding.viewLine2.visibility = View.VISIBLE
            } else {
                binding.viewLine1.visibility = View.VISIBLE
                binding.viewLine2.visibility = View.GONE
            }
            // The add entry is offered only while fewer than three admins exist
            if (list != null && list.size < 3) {
                binding.llAddAdmin.visibility = View.VISIBLE
            } else {
                // A null response or null list also ends here, so the add entry is hidden when no
                // list arrives.
                binding.llAddAdmin.visibility = View.GONE
            }
        })
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, rData: Intent?) {
        super.onActivityResult(requestCode, resultCode, rData)
        // Cancelled results and replies without a data intent are ignored and leave the list as it
        // was.
        if (RESULT_OK != resultCode || rData == null) return
        if (requestCode == REQUEST_CODE_MEMBER) {
            loadData()
        }
    }

    inner class GroupSetAdminAdapter : BaseQuickAdapter<UserItem, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_group_admin, parent)
        }

        public override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: UserItem?) {
            // The avatar is loaded at a 44dp size, with icon_avatar as the placeholder.
            ImageLoadUtils.loadImageSize(
                mActivity,
                item?.avatar,
                holder.getView(R.id.rivAvatar),
                R.mipmap.icon_avatar,
                DisplayUtils.dp2px(44F),
            )
            // Shows the remark name when it is set, otherwise the username.
            val remark = if (TextUtils.isEmpty(item?.remark_name)) item?.username else item?.remark_name
            holder.setText(R.id.tvName, remark)
            if (TextUtils.isEmpty(item?.evm_address)) {
                // The else branch sets the view visible again because a recycled holder may still
                // have it hidden from an earlier row.
                holder.setGone(R.id.tvAddress, true)
            } else {
                holder.setText(R.id.tvAddress, item?.evm_address)
                holder.setVisible(R.id.tvAddress, true)
            }
            holder.getView<View>(R.id.tvRemove).onClick {
                // Demotes the row's user by setting the role to "member", sending "" when the item
                // is null, then reloads so the list and the add entry reflect the change.
                HttpChatRequest.groupMemberUpdate(
                    mActivity.lifecycleScope,
                    targetId,
                    item?.user_code ?: "",
                    "member",
                ) {
                    loadData()
                }
            }
        }
    }

    companion object {
        /**
         * The same code is passed to UserListActivity.start and checked in onActivityResult; both
         * must match.
         */
        const val REQUEST_CODE_MEMBER = 100
    }
}
