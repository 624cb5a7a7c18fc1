/*
 * Shows a bottom sheet that asks the user to confirm deleting the account. show() puts the
 * isDeletes flag into the fragment's arguments, casts whatever showDialog returns to this class
 * and assigns the submit callback to it. initView reads the flag back to choose the title. Confirm
 * calls the callback and then dismisses, while close only dismisses.
 */
package io.token.talk.mine.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.etx.onClick
import io.token.talk.mine.R
import io.token.talk.mine.databinding.DialogFragmentDeleteAccountBinding

/**
 * 删除账号 确认
 */
class DeleteAccountDialogFragment :
    BaseBottomDialogFragment<DialogFragmentDeleteAccountBinding>() {
    companion object {
        fun show(
            activity: FragmentActivity,
            isDeletes: Boolean = false,
            onSubmit: () -> Unit,
        ) {
            val fragment = Bundle().apply {
                putBoolean("isDeletes", isDeletes)
            }.let {
                activity.showDialog(DeleteAccountDialogFragment::class.java, it)
            } as DeleteAccountDialogFragment
            // The callback is assigned after showDialog has already returned the instance, because
            // it is a plain field rather than an argument.
            fragment.onSubmitCallback = onSubmit
        }
    }

    private var isDeletes: Boolean = false
    private var onSubmitCallback: (() -> Unit)? = null

    override fun initView() {
        // When there are no arguments the flag falls back to false, so the title is
        // delete_account_title; true selects delete_account.
        isDeletes = arguments?.getBoolean("isDeletes") ?: false
        binding.tvTitle.text =
            mActivity.getString(if (isDeletes) R.string.delete_account else R.string.delete_account_title)
        binding.btnConfirm.onClick {
            // The callback runs before dismiss(). If it was never set, confirming just closes the
            // sheet.
            onSubmitCallback?.invoke()
            dismiss()
        }
        binding.ivClose.onClick { dismiss() }
    }

    override fun getViewBind(
        inflater: LayoutInflater,
        group: ViewGroup?,
    ): DialogFragmentDeleteAccountBinding = DialogFragmentDeleteAccountBinding.inflate(
        inflater,
        group, false
    )

}
