/*
 * Shows recommended groups from the server in a two-column grid, lets the user tick groups one by
 * one or all at once, and passes the ticked groups to a callback. Selection lives in a set of gids
 * kept apart from the adapter's list, and each toggle updates that set before redrawing the
 * affected rows and the select-all control. initView wires the clicks and the grid, while the list
 * itself is loaded only in lazyInit.
 */
package io.token.talk.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.network.entity.RecommendGroup
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.business.widget.AvatarView
import io.token.talk.main.databinding.FragmentRecommendGroupBinding

class RecommendGroupFragment : BaseFragment<FragmentRecommendGroupBinding>() {
    companion object {
        /**
         * onSubmit is private and starts as a no-op, so this factory is the only place here that
         * sets the callback the Next button calls.
         */
        fun newInstance(onSubmit: (List<RecommendGroup>) -> Unit): Fragment {
            val fragment = RecommendGroupFragment()
            fragment.onSubmit = onSubmit
            return fragment
        }
    }

    private val mAdapter by lazy { RecommendUserAdapter() }
    /**
     * Holds gids rather than positions or objects, so adding a gid twice has no effect and the row
     * binding can look items up by gid.
     */
    private val mSelectedGroups = LinkedHashSet<String>()
    private var onSubmit: (List<RecommendGroup>) -> Unit = {}

    override fun initView() {
        super.initView()
        setBackgroundColor(R.color.transparent)
        binding.tvAll.onClick {
            toggleSelectAll()
        }
        binding.btnNext.onClick {
            // Filters the adapter list instead of converting the set, so groups arrive in list
            // order rather than click order, and the list is empty when nothing is ticked.
            onSubmit.invoke(mAdapter.items.filter { mSelectedGroups.contains(it.gid) })
        }
        setupRecyclerView()
        updateSelectAllUI()
    }

    override fun lazyInit() {
        HttpChatRequest.recommendGroups(
            mActivity.lifecycleScope,
            {
                // Replaces the grid's items with the server result; failures only show the
                // returned message as a toast.
                mAdapter.submitList(it)
            },
            { i, s ->
                ToastUtil.showMessage(s)
            }
        )
    }

    private fun setupRecyclerView() {
        binding.rvList.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvList.adapter = mAdapter
        binding.rvList.addItemDecoration(
            GridSpacingItemDecoration(
                2, DisplayUtils.dp2px(mActivity, 14f), true
            )
        )

        mAdapter.setOnItemClickListener { _, _, position ->
            val group = mAdapter.items[position]
            toggleUserSelection(group)
        }
    }

    private fun toggleUserSelection(group: RecommendGroup) {
        if (mSelectedGroups.contains(group.gid)) {
            mSelectedGroups.remove(group.gid)
        } else {
            mSelectedGroups.add(group.gid)
        }
        // indexOf relies on RecommendGroup equality, and the check skips the redraw when the group
        // is not found.
        val position = mAdapter.items.indexOf(group)
        if (position >= 0) {
            mAdapter.notifyItemChanged(position)
        }
        updateSelectAllUI()
    }

    /**
     * 切换全选/全不选
     */
    private fun toggleSelectAll() {
        // Compares counts only: with 4 items and 4 ticked gids it clears everything, but with 3
        // ticked it clears and then adds all 4.
        if (mSelectedGroups.size == mAdapter.items.size) {
            // 当前全选，执行全不选
            mSelectedGroups.clear()
        } else {
            // 当前非全选，执行全选
            mSelectedGroups.clear()
            mAdapter.items.forEach { mSelectedGroups.add(it.gid) }
        }
        // 刷新UI
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
        updateSelectAllUI()
    }

    /**
     * 更新全选状态UI
     */
    private fun updateSelectAllUI() {
        // The isNotEmpty check stops an empty list (0 items, 0 selected) from showing as all
        // selected.
        val isAllSelected =
            mAdapter.items.isNotEmpty() && mSelectedGroups.size == mAdapter.items.size
        binding.tvAll.isSelected = isAllSelected
    }

    inner class RecommendUserAdapter :
        BaseQuickAdapter<RecommendGroup, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_recommend_group, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: RecommendGroup?
        ) {
            holder.getView<AvatarView>(R.id.rivAvatar).setData(
                AvatarBuilder.GroupBuilder("", item?.avatar).build()
            )
            holder.setText(R.id.tvName, item?.group_name)
            holder.setText(
                R.id.tvMemberCount,
                mActivity.getString(R.string.group_members) + ": " + (item?.member_count).toString()
            )
            holder.setText(R.id.tvBio, item?.description)
            // The tick state is read from the gid set at each bind, which is why the
            // notifyItemChanged calls above are enough to refresh it.
            val isSelected = mSelectedGroups.contains(item?.gid)
            holder.setSelected(R.id.ivSelected, isSelected)

        }
    }

    override fun getViewBind(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRecommendGroupBinding {
        return FragmentRecommendGroupBinding.inflate(
            inflater, container, false
        )
    }
}
