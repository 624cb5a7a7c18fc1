/*
 * Asks the user to confirm joining a group, shown as a bottom-sheet dialog. The static show
 * assigns the group to the fragment instance returned by showDialog. Later, initView reads that
 * group to fill in the name, the avatar, an optional asset-requirement line and the button label.
 * Tapping the button calls joinGroup. It sends either an apply request or a direct join request
 * depending on join_approval. On success it either shows a toast or opens the group conversation.
 */
package io.token.talk.base.module.dialog

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.etx.onClick
import com.app.common.utils.ToastUtil
import com.raldazo.im.model.Conversation
import io.token.talk.base.business.network.entity.chat.GroupInfo
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.databinding.DialogFragmentJoinGroupBinding

class JoinGroupDialogFragment: BaseBottomDialogFragment<DialogFragmentJoinGroupBinding>() {

    /**
     * This is set by show instead of through the arguments bundle. Every read below uses safe
     * calls, so a null group gives a null name argument and hides the asset line.
     */
    private var group: GroupInfo? = null

    companion object {
        fun show(activity: FragmentActivity, info: GroupInfo?) {
            val joinGroupDialogFragment = activity.showDialog(JoinGroupDialogFragment::class.java) as JoinGroupDialogFragment
            joinGroupDialogFragment.group = info
        }
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentJoinGroupBinding {
        return DialogFragmentJoinGroupBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.tvGroupName.text = getString(R.string.join_group_question, group?.name)
        // The first avatar URL and the whole list both go to AvatarBuilder.GroupBuilder. With no
        // avatars, they become an empty string and null.
        val url = group?.avatars?.firstOrNull() ?: ""
        val avatars = group?.avatars
        val builder = AvatarBuilder.GroupBuilder(url, avatars).build()
        if (group?.asset != null) {
            // If the asset has no chain_id, the lookup uses chain id 1. When chainById is null,
            // the chain name argument is null.
            val chainById = ChainsRepository.get().getChainById(group?.asset?.chain_id ?: 1)
            // The tip is formatted with the chain name, the required amount and the symbol. It is
            // then parsed as HTML so that markup in the string resource is rendered.
            binding.tvGroupContent.text = Html.fromHtml(mActivity.getString(R.string.join_group_tip, chainById?.name, group?.asset?.required_amount, group?.asset?.symbol))
            binding.tvGroupContent.visibility = View.VISIBLE
        } else {
            binding.tvGroupContent.visibility = View.GONE
        }
        binding.atvGroupAvatar.setData(builder)
        binding.btnCancel.onClick {
            dismiss()
        }
        // Only a join_approval of exactly 1 selects the apply label. A value of 0, any other value
        // or a null group selects plain join, which matches the branch taken in joinGroup.
        binding.btnJoin.text = mActivity.getString(if (group?.join_approval == 1) R.string.apply_join else R.string.join)
        binding.btnJoin.onClick {
            joinGroup()
        }
    }

    private fun joinGroup() {
        // The progress dialog opened here is closed in the last lambda passed to each request
        // below.
        showProgressDialog()
        if (group?.join_approval == 1) {
            //走申请流程
            HttpChatRequest.groupApply(mActivity.lifecycleScope, group?.id.toString(), "",
                {
                    // An accepted application only means the request was sent, so the user gets a
                    // toast and no conversation is opened.
                    ToastUtil.showMessage(mActivity.getString(R.string.group_join_request_sent))
                    dismiss()
                }, { code, msg ->
                    if (code == 10004) {
                        //已经在群中了也算成功
                        RouterTalk.conversationActivity(group?.id.toString(), Conversation.ConversationType.GROUP.value, 0)
                        dismiss()
                    } else {
                        // Any other error code shows the server message and leaves this dialog
                        // open.
                        ToastUtil.showMessage(msg)
                    }
                }) {
                dismissProgress()
            }
        } else {
            // A direct join goes straight to the group conversation on success and then closes the
            // dialog.
            HttpChatRequest.groupJoin(mActivity.lifecycleScope, group?.id.toString(), {
                RouterTalk.conversationActivity(group?.id.toString(), Conversation.ConversationType.GROUP.value, 0)
                dismiss()
            }) {
                dismissProgress()
            }
        }
    }
}
