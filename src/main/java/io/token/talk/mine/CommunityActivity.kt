/*
 * Shows a paged list of chat groups and opens a join dialog for the tapped one. The base list
 * activity calls onCallback with the page and page size, and this class returns the server result
 * through onHttpSuccess or onHttpFail. Tapping a row copies it into a GroupInfo for the dialog.
 */
package io.token.talk.mine

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.pull.BaseListPullLoadActivity
import io.token.talk.base.business.network.entity.chat.GroupInfo
import io.token.talk.base.business.network.entity.chat.GroupList
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.business.widget.AvatarView
import io.token.talk.base.module.dialog.JoinGroupDialogFragment

@Route(path = "/mine/CommunityActivity")
class CommunityActivity : BaseListPullLoadActivity<GroupList>() {

    override fun initView() {
        super.initView()
        // 设置背景颜色
        setBackgroundColor(R.color.color_theme8)
    }

    override fun getTitleLabel(): String = mActivity.getString(R.string.community)

    override fun onCallback(page: Int, pageSize: Int) {
        // An empty string is passed as the first argument; page and pageSize come straight from
        // the base class.
        HttpChatRequest.groups(mActivity.lifecycleScope, "", page, pageSize, { data: List<GroupList> ->
            onHttpSuccess(data)
        }, { _, msg ->
            onHttpFail(msg)
        })
    }

    override fun getItemLayout(): Int = R.layout.item_community_list

    override fun onAdapterItemClick(position: Int, item: GroupList) {
        super.onAdapterItemClick(position, item)
        val groupInfo = GroupInfo().apply {
            id = item.gid.toString()
            name = item.group_name.toString()
            description = item.description.toString()
            avatars = item.avatar
            member_count = item.member_count
            type = item.group_type
        }
        JoinGroupDialogFragment.show(mActivity, groupInfo)
    }

    override fun bindItemLayout(holder: QuickViewHolder, position: Int, item: GroupList?) {
        // The first avatar URL, or an empty string when the list is missing or empty, goes in with
        // the whole list.
        holder.getView<AvatarView>(R.id.avatarView).setData(
            AvatarBuilder.GroupBuilder(
                item?.avatar?.firstOrNull() ?: "", item?.avatar
            ).build()
        )

        // For a group named Study with 12 members the title reads Study(12).
        holder.setText(R.id.tvTitle, "${item?.group_name}(${item?.member_count})")
        // TextUtils.isEmpty is true for null and for an empty string, so either shows the
        // placeholder text.
        holder.setText(R.id.tvDescription,
            if (!TextUtils.isEmpty(item?.description)) item?.description else mActivity.getString(R.string.group_remark_empty))
    }
}
