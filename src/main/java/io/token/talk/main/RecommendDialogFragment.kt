package io.token.talk.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import io.token.talk.base.business.network.entity.RecommendGroup
import io.token.talk.base.business.network.entity.RecommendUser
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.module.AppCacheManager
import io.token.talk.main.databinding.DialogFragmentRecommendBinding

/**
 * 新用户推荐：第一步推荐用户（批量关注），第二步推荐群（批量加入）
 */
class RecommendDialogFragment : BaseBottomDialogFragment<DialogFragmentRecommendBinding>() {

    companion object {
        /**
         * Shown at most once per process: the flag is set here and MainActivity checks it first.
         */
        fun show(activity: FragmentActivity) {
            AppCacheManager.get().isShowRecommend = true
            BaseDialogFragment.showDialog(activity, RecommendDialogFragment::class.java)
        }
    }

    private val fragments: MutableList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pager reuses step fragments the system restores, so they too are built with the
        // callbacks.
        childFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                RecommendUserFragment::class.java.name -> RecommendUserFragment.newInstance { users -> followUsers(users) }
                RecommendGroupFragment::class.java.name -> RecommendGroupFragment.newInstance { groups -> joinGroups(groups) }
                else -> super.instantiate(classLoader, className)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentRecommendBinding {
        return DialogFragmentRecommendBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.ivClose.onClick { finishRecommend() }
        fragments.add(RecommendUserFragment.newInstance { users -> followUsers(users) })
        fragments.add(RecommendGroupFragment.newInstance { groups -> joinGroups(groups) })
        binding.viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment = fragments[position]

            override fun getItemCount(): Int = fragments.size
        }
        // The steps change only through the buttons.
        binding.viewPager.isUserInputEnabled = false
        showStep(0)
    }

    override fun getHeight(): Int {
        return DisplayUtils.getDisplayPxHeight(mActivity) * 4 / 5
    }

    private fun showStep(index: Int) {
        binding.viewPager.currentItem = index
        binding.tvTitle.text = mActivity.getString(
            if (index == 0) R.string.recommend_users else R.string.recommend_groups
        )
    }

    /**
     * Step one: follows the picked users in one users/batch_follow call, then shows the groups.
     * With nothing picked the groups show at once.
     */
    private fun followUsers(users: List<RecommendUser>) {
        if (users.isEmpty()) {
            showStep(1)
            return
        }
        HttpUserRequest.batchFollow(lifecycleScope, users.map { it.user_code }, {
            showStep(1)
        }, { _, msg ->
            ToastUtil.showMessage(msg)
        })
    }

    /**
     * Step two: joins the picked groups in one groups/batch_join call, then closes.
     */
    private fun joinGroups(groups: List<RecommendGroup>) {
        if (groups.isEmpty()) {
            finishRecommend()
            return
        }
        HttpChatRequest.batchJoin(lifecycleScope, groups.map { it.gid }, {
            finishRecommend()
        }, { _, msg ->
            ToastUtil.showMessage(msg)
        })
    }

    /**
     * Closing by either path marks the wallet as no longer new, so the dialog is not offered again.
     */
    private fun finishRecommend() {
        AppCacheManager.get().updateNewUser()
        dismiss()
    }
}
