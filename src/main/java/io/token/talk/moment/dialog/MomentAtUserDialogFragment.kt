/*
 * Shows a full-screen bottom dialog that lists users from HttpUserRequest.relationships, filtered
 * by the current search text, and hands the tapped user back to the caller. The base load-more
 * class tracks page and pageSize and calls onRequest. Results and errors come back through
 * onHttpSuccess and onHttpFail and fill MomentAtUserAdapter. A new query resets page and requests
 * again. A row tap invokes onCallback and then dismisses, and show sets onCallback only after the
 * dialog has been shown.
 */
package io.token.talk.moment.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.base.pull.BaseBottomLoadMoreDialogFragment
import io.token.talk.base.business.enums.FollowStatusEnum
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.moment.R
import io.token.talk.moment.databinding.DialogFragmentMomentAtUserBinding

class MomentAtUserDialogFragment : BaseBottomLoadMoreDialogFragment<UserItem, DialogFragmentMomentAtUserBinding>() {

    /**
     * Current query, sent with every request including later pages; it stays empty until the
     * search view reports text.
     */
    var search = ""

    /**
     * Receives the chosen user; when it is null, a tap only dismisses the dialog.
     */
    var onCallback: ((UserItem) -> Unit)? = null

    companion object {
        /**
         * Casts the shown dialog back to this class so the callback can be attached; the callback
         * is assigned only after showDialog has returned.
         */
        fun show(activity: FragmentActivity, onCallback: (UserItem) -> Unit) {
            (BaseDialogFragment.showDialog(activity, MomentAtUserDialogFragment::class.java) as MomentAtUserDialogFragment).apply {
                this.onCallback = onCallback
            }
        }
    }

    override fun initView() {
        binding.ivCloseDialog.onClick { dismiss() }
        binding.searchView.setHint(mActivity.getString(R.string.search_users))
        binding.searchView.setCallback {
            // 搜索更新一下数据
            search = it
            // Resetting page to 1 makes a new query start from its first page instead of
            // continuing the previous query's paging.
            page = 1
            onRequest()
        }
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?) =
        DialogFragmentMomentAtUserBinding.inflate(inflater, container, false)

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout = binding.swipeRefreshLayout

    override fun getItemAdapter(): BaseQuickAdapter<UserItem, QuickViewHolder> = MomentAtUserAdapter()

    override fun getRecyclerView(): RecyclerView = binding.rvList

    override fun onRequest() {
        // onFinish hides the search progress after both success and failure.
        HttpUserRequest.relationships(
            mActivity.lifecycleScope,
            relationType = 5,
            search = search,
            userId = "",
            offset = page,
            limit = pageSize,
            onSuccess = {
                onHttpSuccess(it)
            },
            onFail = { _, msg ->
                onHttpFail(msg)
            },
            onFinish = {
                binding.searchView.setProgressGone()
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen, no-title theme makes the dialog cover the whole screen rather than
        // float as a small window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    /**
     * Sets the window animation before delegating view creation; the safe calls skip it when the
     * fragment has no dialog window.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 修改当前的属性
        dialog?.window?.attributes?.windowAnimations = R.style.bottom_top_anim
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onClickItem(item: UserItem, view: View, i: Int) {
        // The callback runs before dismiss, so the caller receives the item first; with no
        // callback the dialog just closes.
        onCallback?.invoke(item)
        dismiss()
    }

    inner class MomentAtUserAdapter: BaseQuickAdapter<UserItem, QuickViewHolder>(){
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ) = QuickViewHolder(R.layout.item_moment_at_user,parent)

        /**
         * When remark_name is null or empty, username is shown instead; for remark_name "" and
         * username "amy" the name reads "amy".
         */
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: UserItem?) {
            // 备注名称即可
            holder.setText(R.id.tvName,
                if (TextUtils.isEmpty(item?.remark_name)) item?.username else item?.remark_name)
            holder.setText(R.id.tvAddress,item?.evm_address)

            // Loads the avatar at size 80, passing icon_avatar as the default image.
            ImageLoadUtils.loadImageSize(mActivity,item?.avatar,holder.getView(R.id.rivAvatar),
                R.mipmap.icon_avatar,80)
            val followStatus = FollowStatusEnum.getFollowStatus(item?.follow_status)
            val tvRelationType = holder.getView<TextView>(R.id.tvRelationType)
            // Only the three follow states set a label; any other status leaves tvRelationType's
            // text as it already was.
            when (followStatus) {
                FollowStatusEnum.MUTUAL_FOLLOW -> {
                    tvRelationType.text = mActivity.getString(R.string.follow_each_other)
                }
                FollowStatusEnum.I_FOLLOWED -> {
                    tvRelationType.text = mActivity.getString(R.string.following)
                }
                FollowStatusEnum.FOLLOWED_ME -> {
                    tvRelationType.text = mActivity.getString(R.string.my_followers)
                }
                else -> {

                }
            }
        }
    }

}
