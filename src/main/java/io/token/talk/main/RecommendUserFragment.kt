/*
 * Shows recommended users fetched from the server, lets the user pick any of them, and passes the
 * picked users to a callback supplied at creation. The only selection state is the fragment's set
 * of user codes. The inner adapter reads that set while binding each row, so every change to the
 * set is followed by a notify call and a refresh of the select-all label. Data is requested in
 * lazyInit, rows toggle on click, select-all flips between all and none, and the next button
 * collects the chosen items.
 */
package io.token.talk.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.network.entity.RecommendUser
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.widget.decoration.VerticalItemSpacingDecoration
import io.token.talk.main.databinding.FragmentRecommendUserBinding

/**
 * 推荐用户 Fragment
 */
class RecommendUserFragment : BaseFragment<FragmentRecommendUserBinding>() {

    companion object {
        /**
         * 创建实例并设置下一步回调
         */
        fun newInstance(onNext: (List<RecommendUser>) -> Unit): Fragment {
            return RecommendUserFragment().apply {
                // The callback is stored on the new instance; until it is set, the property's
                // default ignores the list.
                this.onNext = onNext
            }
        }
    }

    // 适配器：使用 by lazy 延迟初始化
    private val mAdapter by lazy { RecommendUserAdapter() }

    // 存储已选中用户的 Code 集合
    private val mSelectedUsers = mutableSetOf<String?>()

    // 回调
    private var onNext: (List<RecommendUser>) -> Unit = {}

    /**
     * 初始化数据
     */
    override fun lazyInit() {
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The request runs in the fragment's lifecycleScope; on success the returned list replaces
        // the adapter items, on failure only the message is toasted and the list stays as it was.
        HttpUserRequest.recommendUser(lifecycleScope, { data ->
            mAdapter.submitList(data)
        }, { _, msg ->
            ToastUtil.showMessage(msg)
        })
    }

    override fun initView() {
        super.initView()

        // 设置背景透明
        setBackgroundColor(R.color.transparent)

        // 点击全选
        binding.tvAll.onClick {
            toggleSelectAll()
        }

        // 点击下一步
        binding.btnNext.onClick {
            // 获取选中的用户列表
            val selectedList = mutableListOf<RecommendUser>()
            // Walks the adapter items rather than the set, so the result follows list order, not
            // click order, and holds only codes still present in the list.
            mAdapter.items.forEach { user ->
                if (mSelectedUsers.contains(user.user_code)) {
                    selectedList.add(user)
                }
            }

            // 触发回调
            onNext.invoke(selectedList)
        }

        setupRecyclerView()
        // Runs before any data arrives, so with an empty list the select-all label starts
        // unselected.
        updateSelectAllUI()
    }

    /**
     * 设置列表
     */
    private fun setupRecyclerView() {
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = mAdapter

        // 添加间隔
        binding.rvList.addItemDecoration(VerticalItemSpacingDecoration(16))

        // 列表项点击事件：切换选中状态
        mAdapter.setOnItemClickListener { _, _, pos ->
            val user = mAdapter.items[pos]
            toggleUserSelection(user)
        }
    }

    /**
     * 切换单个用户选中状态
     */
    private fun toggleUserSelection(user: RecommendUser) {
        val userCode = user.user_code
        // A code already in the set is removed, otherwise it is added, so two clicks on the same
        // row restore its earlier state.
        if (mSelectedUsers.contains(userCode)) {
            mSelectedUsers.remove(userCode)
        } else {
            mSelectedUsers.add(userCode)
        }

        // 刷新该项
        val index = mAdapter.items.indexOf(user)
        if (index >= 0) {
            mAdapter.notifyItemChanged(index)
        }

        updateSelectAllUI()
    }

    /**
     * 切换全选/全不选
     */
    private fun toggleSelectAll() {
        // 如果全选了，则执行全不选；否则执行全选
        val isAllSelected = mSelectedUsers.size == mAdapter.items.size

        if (isAllSelected) {
            mSelectedUsers.clear()
        } else {
            mSelectedUsers.clear()
            // 将所有列表项的 Code 加入集合
            mAdapter.items.forEach { user ->
                user.user_code?.let { mSelectedUsers.add(it) }
            }
        }

        // Every row is rebound because any of them may have changed its mark.
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
        updateSelectAllUI()
    }

    /**
     * 更新全选按钮的 UI 状态
     */
    private fun updateSelectAllUI() {
        // 只有当列表不为空 且 选中数量等于列表总数时，才算全选
        val isAllSelected = mAdapter.items.isNotEmpty() && mSelectedUsers.size == mAdapter.items.size
        binding.tvAll.isSelected = isAllSelected
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): FragmentRecommendUserBinding {
        return FragmentRecommendUserBinding.inflate(inflater, container, false)
    }

    /**
     * 推荐用户适配器
     */
    inner class RecommendUserAdapter : BaseQuickAdapter<RecommendUser, QuickViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            // 注入 item_recommend_user 布局
            return QuickViewHolder(R.layout.item_recommend_user, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: RecommendUser?) {
            item?.let { user ->
                // 加载头像
                ImageLoadUtils.loadImageSize(
                    context,
                    user.avatar,
                    holder.getView(R.id.rivAvatar),
                    R.mipmap.icon_avatar,
                    DisplayUtils.dp2px(48F)
                )
                // 文本数据绑定
                holder.setText(R.id.tvName, user.username)
                holder.setText(R.id.tvMoment, "${mActivity.getString(R.string.follow)}：${user.following_count}")
                holder.setText(R.id.tvFollowers, "${mActivity.getString(R.string.fans)}：${user.follower_count}")
                holder.setText(R.id.tvBio, user.bio)

                // 数据绑定：设置选中状态
                val isSelected = mSelectedUsers.contains(user.user_code)
                // Read from the set on every bind, so a recycled row view shows the current
                // selection, not a leftover mark.
                holder.setSelected(R.id.ivSelected, isSelected)
            }
        }
    }
}
