/*
 * Bottom dialog that lets the user pick group members from a single UserListFragment page, with a
 * search box and, when creating a group, a submit button. show() stores the GroupMembersIntent in
 * the arguments under "membersIntent", and initView() reads it back from there. initView() then
 * sets up the button by MembersType, links search to the list fragment, and installs the intent's
 * dismiss and selection callbacks before passing the intent on. Submitting in CREATE_GROUP mode
 * sends the selected user codes to the server and opens the new group's conversation.
 */
package io.token.talk.base.module.im.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.app.common.widget.viewpager.TabViewPagerAdapter
import com.raldazo.im.model.Conversation
import io.token.talk.base.business.network.entity.chat.GroupMembersIntent
import io.token.talk.base.business.network.entity.chat.MembersType
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.databinding.DialogFragmentGroupMembersBinding
import io.token.talk.base.module.fragment.UserListFragment

class GroupMembersDialogFragment : BaseBottomDialogFragment<DialogFragmentGroupMembersBinding>() {
    companion object {
        /**
         * Returns the instance that BaseDialogFragment.showDialog creates; the argument key must
         * match the one read in initView.
         */
        fun show(activity: FragmentActivity, intent: GroupMembersIntent): GroupMembersDialogFragment {
            val bundle = Bundle().apply { putSerializable("membersIntent", intent) }
            return BaseDialogFragment.showDialog(activity, GroupMembersDialogFragment::class.java, bundle) as GroupMembersDialogFragment
        }
    }

    private var membersIntent = GroupMembersIntent()
    private lateinit var fragment: UserListFragment
    override fun initView() {
        membersIntent = arguments?.getSerializable("membersIntent") as GroupMembersIntent
        // CREATE_GROUP shows the button with the immediate-create label, AT hides it, and any
        // other type keeps the layout's own visibility.
        when (membersIntent.membersType) {
            MembersType.CREATE_GROUP -> {
                binding.btnSubmit.visibility = View.VISIBLE
                binding.btnSubmit.text = mActivity.getString(R.string.immediately_create)
            }
            MembersType.AT -> binding.btnSubmit.visibility = View.GONE
            else -> Unit
        }
        binding.tvTitle.text = membersIntent.title
        binding.ivCloseDialog.onClick { dismiss() }
        binding.searchView.setHint(mActivity.getString(R.string.search_users))
        // Each query is passed to the list fragment, and the search view's progress indicator is
        // hidden once the fragment reports the search finished; fragment itself is assigned
        // further down, at UserListFragment.newInstance.
        binding.searchView.setCallback {
            fragment.search(it) {
                binding.searchView.setProgressGone()
            }
        }
        // Lets the list fragment close this dialog through the shared intent.
        membersIntent.onDismiss = {
            dismiss()
        }
        // Submit starts disabled and is enabled only while the selection reported through
        // choiceCallback is non-empty, so deselecting the last member disables it again.
        binding.btnSubmit.isEnabled = false
        membersIntent.choiceCallback = {
            binding.btnSubmit.isEnabled = it.isNotEmpty()
        }
        // Both callbacks are set on the intent before it is handed to the list fragment, so the
        // fragment gets them already in place.
        fragment = UserListFragment.newInstance(membersIntent)
        val pages = mutableListOf<Fragment>(fragment)
        binding.viewPager.offscreenPageLimit = pages.size
        binding.viewPager.adapter = TabViewPagerAdapter(childFragmentManager, pages, null)
        binding.viewPager.currentItem = 0
        // Only CREATE_GROUP acts on submit; for every other type the click does nothing.
        binding.btnSubmit.onClick {
            val selectList = fragment.selectList
            when (membersIntent.membersType) {
                MembersType.CREATE_GROUP -> {
                    showProgressDialog()
                    // Only user codes are sent. On success the new group's conversation opens and
                    // the dialog closes; the progress is hidden in onFinish whatever the outcome.
                    HttpChatRequest.groupCreate(mActivity.lifecycleScope, selectList.map {
                        it.user_code.toString()
                    }, onSuccess = {
                        RouterTalk.conversationActivity(it?.gid.toString(), Conversation.ConversationType.GROUP.value)
                        ToastUtil.showMessage(mActivity.getString(R.string.create_success))
                        dismiss()
                    }, onFinish = {
                        dismissProgress()
                    })
                }
                else -> Unit
            }
        }
    }

    /**
     * Five sixths of the screen height, multiplied before dividing: a 2400 px display gives 12000
     * / 6 = 2000 px.
     */
    override fun getHeight(): Int =
        DisplayUtils.getDisplayPxHeight(mActivity) * 5 / 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sets the bottom_top_anim window animation before the base class builds the view.
        dialog?.window?.attributes?.windowAnimations = R.style.bottom_top_anim
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentGroupMembersBinding {
        return DialogFragmentGroupMembersBinding.inflate(inflater, container, false)
    }
}
