/*
 * Shows a group's user list in one of several modes, and for the add and delete modes it sends the
 * selected users to the server. The static start helpers put a GroupMembersIntent into
 * TTCacheUtils under a fixed key and then launch the activity. initView reads that entry back and
 * uses its member type to set the title bar and the right-hand action. It then builds the single
 * UserListFragment that holds the list, the search and the selection.
 */
package io.token.talk.base.module.im.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.app.common.utils.ToastUtil
import com.app.common.widget.viewpager.TabViewPagerAdapter
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.cache.TTCacheUtils
import io.token.talk.base.business.network.entity.chat.GroupMembersIntent
import io.token.talk.base.business.network.entity.chat.MembersType
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ActivityUserListBinding
import io.token.talk.base.module.fragment.UserListFragment

class UserListActivity : BaseActivity<ActivityUserListBinding>() {

    /**
     * Placeholder only; initView replaces it with the instance that start put in the cache.
     */
    private var membersIntent: GroupMembersIntent =
        GroupMembersIntent()

    override fun initView() {
        setBackground(R.color.color_theme8)

        //获取意图
        membersIntent = TTCacheUtils.get(INTENT_NAME) as GroupMembersIntent
        // The entry is removed right after it is read, so the cache holds it only between a start
        // call and this read; each launch needs its own start call to put it there.
        TTCacheUtils.remove(INTENT_NAME)

        // Any other member type leaves the title bar unchanged and adds no action.
        when (membersIntent.membersType) {
            MembersType.MEMBER -> {//成员列表
                titleBar.setTitle(R.string.group_members)
                    .setLineViewVisibility(View.GONE)
            }
            MembersType.ADMIN -> {//管理员列表
                titleBar.setTitle(R.string.group_admin)
                    .setLineViewVisibility(View.GONE)
            }
            MembersType.MEMBER_ADD -> {//添加群成员
                titleBar.setTitle(R.string.invite_new_members)
                    .setRightContent(R.string.complete)
                    .setRightTextColor(R.color.app_theme_color)
                    .setLineViewVisibility(View.GONE)
                    .setRightClickListener {
                        // The selection is read when the button is tapped, not when the listener
                        // is set, so it reflects what the user picked in the fragment.
                        val userList = fragment.selectList
                        if (userList.size == 0) {
                            ToastUtil.showMessage(mActivity.getString(R.string.please_select_members_to_invite))
                            return@setRightClickListener
                        }

                        // The dialog is dismissed in onFinish rather than in onSuccess.
                        showProgressDialog()

                        // Progress stays visible until onFinish runs; only onSuccess sets
                        // RESULT_OK for the caller and closes the screen.
                        HttpChatRequest.groupInvite(
                            lifecycle = mActivity.lifecycleScope,
                            gid = membersIntent.targetId,
                            userCodes = userList.map {
                                // The request takes codes as strings; for example, three selected
                                // users give a list of three strings in selection order.
                                it.user_code.toString()
                            }, onSuccess = {
                                ToastUtil.showMessage(mActivity.getString(R.string.invite_success))
                                setResult(Activity.RESULT_OK, Intent())
                                finish()
                            }, onFinish = {
                                dismissProgress()
                            })
                    }
            }
            MembersType.MEMBER_DELETE -> {//删除群成员
                titleBar.setTitle(R.string.remove_members).setRightContent(R.string.remove)
                    .setRightTextColor(R.color.red).setLineViewVisibility(View.GONE)
                    .setRightClickListener {
                        // The same empty-selection check as the invite branch, but with a
                        // removal-specific message.
                        val userList = fragment.selectList
                        if (userList.size == 0) {
                            ToastUtil.showMessage(mActivity.getString(R.string.please_select_members_to_remove))
                            return@setRightClickListener
                        }

                        showProgressDialog()

                        // Mirrors the invite flow, with the remove endpoint and its own success
                        // message.
                        HttpChatRequest.groupRemove(
                            lifecycle = mActivity.lifecycleScope,
                            gid = membersIntent.targetId,
                            userCodes = userList.map {
                                it.user_code.toString()
                            }, onSuccess = {
                                ToastUtil.showMessage(mActivity.getString(R.string.remove_success))
                                setResult(Activity.RESULT_OK, Intent())
                                finish()
                            }, onFinish = {
                                dismissProgress()
                            })
                    }
            }
            else -> {}
        }

        //搜索控件
        binding.searchView.setHint(mActivity.getString(R.string.search_users))
        // Each search text goes to the fragment, and the search view's spinner is hidden when the
        // fragment calls back.
        binding.searchView.setCallback {
            fragment.search(it) {
                binding.searchView.setProgressGone()
            }
        }

        //加载列表
        fragment = UserListFragment.newInstance(membersIntent)
        // A single page, so the pager serves only as the host for the fragment.
        val items = mutableListOf(fragment)

        // With one item this keeps the limit at 1, so the only page is never dropped.
        binding.viewPager.offscreenPageLimit = items.size
        binding.viewPager.adapter = TabViewPagerAdapter(supportFragmentManager, items, null)
        binding.viewPager.currentItem = 0
    }

    /**
     * Assigned near the end of initView. The lambdas above that use it run only later, on a tap or
     * a search, so it is set by then.
     */
    private lateinit var fragment: UserListFragment

    override fun getViewBind(inflater: LayoutInflater): ActivityUserListBinding {
        return ActivityUserListBinding.inflate(inflater)
    }

    companion object {
        /**
         * Cache key shared by both start helpers and initView.
         */
        private const val INTENT_NAME = "membersIntent"

        /**
         * 启动成员列表
         */
        fun start(activity: FragmentActivity, targetId: String) {
            // Plain member view: the caller gets no result back.
            TTCacheUtils.put(INTENT_NAME, GroupMembersIntent().apply {
                membersType = MembersType.MEMBER
                this.targetId = targetId
            })
            activity.startActivity(Intent(activity, UserListActivity:: class.java))
        }

        /**
         * 按成员类型启动列表，并等待返回结果
         */
        fun start(
            activity: FragmentActivity,
            targetId: String,
            membersType: MembersType,
            requestCode: Int
        ) {
            // Any member type can be set here. The add and delete modes report RESULT_OK through
            // onActivityResult with this requestCode.
            TTCacheUtils.put(INTENT_NAME, GroupMembersIntent().apply {
                this.membersType = membersType
                this.targetId = targetId
            })
            activity.startActivityForResult(
                Intent(activity, UserListActivity::class.java),
                requestCode
            )
        }
    }
}
