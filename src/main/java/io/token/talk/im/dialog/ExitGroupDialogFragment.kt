/*
 * Shows a bottom-sheet confirmation for leaving the group given by targetId, with a toggle, on by
 * default, for also clearing local chat history. The companion show() creates the dialog through
 * showDialog and then assigns targetId and groupName on the returned instance; initView and
 * exitGroup read those fields later. Confirming sends the leave request. On success it clears
 * local data if the toggle is on, shows a toast, finishes ConversationActivity and the host
 * activity, and closes the dialog. On failure it only shows the server message and stays open.
 */
package io.token.talk.im.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.logger.LogUtils
import com.app.common.utils.ActivityUtils
import com.app.common.utils.ToastUtil
import com.raldazo.im.JIM
import com.raldazo.im.interfaces.IConversationManager
import com.raldazo.im.interfaces.IMessageManager
import com.raldazo.im.model.Conversation
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.module.im.SessionCoreManager
import io.token.talk.im.R
import io.token.talk.im.conversation.ConversationActivity
import io.token.talk.im.databinding.DialogFragmentExitGroupBinding

class ExitGroupDialogFragment : BaseBottomDialogFragment<DialogFragmentExitGroupBinding>() {

    private var targetId: String = ""
    private var groupName: String = ""
    /**
     * Starts true, so history is cleared unless the user taps the check row; each tap flips it,
     * and updateCheckState redraws the icon to match.
     */
    private var isClearChatHistory = true

    companion object {
        fun show(activity: FragmentActivity, targetId: String, groupName: String) {
            val dialog = BaseDialogFragment.showDialog(activity, ExitGroupDialogFragment::class.java) as ExitGroupDialogFragment
            dialog.targetId = targetId
            dialog.groupName = groupName
        }
    }

    override fun initView() {
        binding.tvGroupName.text = getString(R.string.exit_group_confirm_message, groupName)
        updateCheckState()
        binding.checkLayout.setOnClickListener {
            isClearChatHistory = !isClearChatHistory
            updateCheckState()
        }
        binding.btnCancel.onClick { dismiss() }
        binding.btnExit.onClick { exitGroup() }
    }

    private fun updateCheckState() {
        val drawableRes = if (isClearChatHistory) {
            R.drawable.ic_check_circle_blue
        } else {
            R.drawable.ic_check_circle_gray
        }
        binding.ivCheck.setImageResource(drawableRes)
    }

    private fun exitGroup() {
        // The clearing calls below are asynchronous and nothing waits for them, so the toast and
        // the activity finishes happen before their callbacks return.
        HttpChatRequest.groupLeave(mActivity.lifecycleScope, targetId, onSuccess = {
            if (isClearChatHistory) {
                clearChatHistory()
            }
            ToastUtil.showMessage(mActivity.getString(R.string.success))
            ActivityUtils.get().finishActivity(ConversationActivity::class.java.name)
            dismiss()
            mActivity.finish()
        }, onFail = { code, msg ->
            ToastUtil.showMessage(msg)
        })
    }

    private fun clearChatHistory() {
        // One GROUP conversation key is shared by both calls, so messages and conversation info
        // are removed for the same group.
        val conversation = Conversation(Conversation.ConversationType.GROUP, targetId)
        JIM.getInstance().messageManager.clearMessages(conversation, 0L, object : IMessageManager.ISimpleCallback {
            override fun onSuccess() {
            }

            override fun onError(errorCode: Int) {
                LogUtils.log("ExitGroupDialogFragment", "Clear chat history failed: $errorCode")
            }
        })
        // The local session is dropped only after the conversation info is deleted; on error the
        // session stays and nothing is logged.
        JIM.getInstance().conversationManager.deleteConversationInfo(conversation, object : IConversationManager.ISimpleCallback {
            override fun onSuccess() {
                SessionCoreManager.get().deleteSession(conversation.conversationId.toString())
            }

            override fun onError(errorCode: Int) {
            }
        })
    }

    override fun getViewBind(inflater: LayoutInflater, group: ViewGroup?): DialogFragmentExitGroupBinding {
        return DialogFragmentExitGroupBinding.inflate(inflater, group, false)
    }
}
