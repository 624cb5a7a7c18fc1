/*
 * Shows a paged list of users fetched with relation type 4 and lets each row switch that user's
 * block status. The base pull-load activity calls onCallback with a page and page size, and the
 * results or errors go back through onHttpSuccess and onHttpFail. bindItemLayout draws each row
 * and wires its state button to onItemBlockClick. That method sends a block or unblock request
 * and, on success, flips item.block and hands the item back with setData, so the row is drawn
 * again with the new label and colours.
 */
package io.token.talk.mine.setting

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.pull.BaseListPullLoadActivity
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.mine.R

/**
 * 黑名单
 */
@Route(path = "/mine/BlockListActivity")
class BlockListActivity : BaseListPullLoadActivity<UserItem>() {
    override fun getTitleLabel(): String {
        return mActivity.getString(R.string.blocked_user)
    }

    /**
     * The page number from the base class is passed straight through as offset, and search and
     * userId are sent as empty strings.
     */
    override fun onCallback(page: Int, pageSize: Int) {
        HttpUserRequest.relationships(
            mActivity.lifecycleScope,
            relationType = 4,
            search = "",
            userId = "",
            offset = page,
            limit = pageSize,
            onSuccess = {
                onHttpSuccess(it)
            },
            onFail = { _, msg ->
                onHttpFail(msg)
            }
        )
    }

    /** Item状态按钮 */
    fun onItemBlockClick(position: Int, item: UserItem?) {
        // A blocked item is unblocked with status 0. Anything else, including a null item, goes to
        // the block request with status 1.
        if (item != null && item.block) {
            //移除黑名单
            HttpUserRequest.blocked(
                mActivity.lifecycleScope,
                item.user_code.toString(),
                status = 0,
            ) {
                // The flag changes only inside the success callback, so a failed request leaves
                // the row as it was. setData puts the updated item back at the same position so
                // the row is bound again.
                item.block = false
                setData(position, item)
            }
        } else {
            //加入黑名单
            HttpUserRequest.blocked(
                mActivity.lifecycleScope,
                item?.user_code.toString(),
                status = 1,
            ) {
                item?.block = true
                item?.apply {
                    setData(position, this)
                }
            }
        }
    }

    override fun getItemLayout(): Int = R.layout.item_block_list

    override fun bindItemLayout(holder: QuickViewHolder, position: Int, item: UserItem?) {
        /** 头像 **/
        ImageLoadUtils.loadImageSize(
            mActivity,
            item?.avatar,
            holder.getView(R.id.rivAvatar),
            R.mipmap.icon_avatar,
            DisplayUtils.dp2px(44f)
        )
        // TextUtils.isEmpty treats null as empty, so remark_name is shown whenever username is
        // null or "".
        holder.setText(
            R.id.tvUserName,
            if (TextUtils.isEmpty(item?.username)) item?.remark_name else item?.username
        )
        holder.setText(R.id.tvAddress, item?.evm_address)
        /** 状态按钮 **/
        val tvState = holder.getView<TextView>(R.id.tvState)
        // The listener captures this bind's position and item, so every bind sets it again for the
        // recycled view.
        tvState.onClick {
            onItemBlockClick(position, item)
        }
        // A blocked row shows follow_masked in red on round_block_btn. Any other row, including a
        // null item, shows follow_block in color_theme3.
        if (item != null && item.block) {
            tvState.text = mActivity.getString(R.string.follow_masked)
            tvState.setTextColor(Color.parseColor("#F93666"))
            tvState.setBackgroundResource(R.drawable.round_block_btn)
        } else {
            tvState.text = mActivity.getString(R.string.follow_block)
            tvState.setTextColor(ContextCompat.getColor(mActivity, R.color.color_theme3))
            tvState.setBackgroundResource(R.drawable.round_theme7_line_theme6_6)
        }
    }

    override fun animationEnable(): Boolean {
        return false
    }

}
