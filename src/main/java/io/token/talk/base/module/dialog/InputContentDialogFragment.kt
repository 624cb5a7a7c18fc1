/*
 * Centered text-entry dialog. The show function creates it and then stores the starting text and
 * the two callbacks on the instance. initView fills the field with that text and opens the
 * keyboard. Confirm passes the trimmed entry to onSuccess and Cancel calls onCancel, and each then
 * closes the dialog. Back presses and outside touches are disabled, so the two buttons close it,
 * and every dismiss also hides the keyboard.
 */
package io.token.talk.base.module.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.app.common.bt.dialog.BaseCenterDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.blankj.utilcode.util.KeyboardUtils

import io.token.talk.base.module.databinding.DialogFragmentInputContentBinding

class InputContentDialogFragment : BaseCenterDialogFragment<DialogFragmentInputContentBinding>() {

    // --------------------------------------变量属性--------------------------------------
    private var defaultContent: String = ""
    private var onSuccess: (content: String) -> Unit = { _ -> }
    private var onCancel: () -> Unit = { }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentInputContentBinding {
        return DialogFragmentInputContentBinding.inflate(inflater, container, false)
    }

    companion object {
        fun show(activity: FragmentActivity, defaultContent: String = "", onSuccess: (content: String) -> Unit = { _ -> }, onCancel: () -> Unit = { }) {
            val inputContentDialog = activity.showDialog(
                InputContentDialogFragment::class.java,
            )
            inputContentDialog as InputContentDialogFragment
            inputContentDialog.defaultContent = defaultContent
            inputContentDialog.onSuccess = onSuccess
            inputContentDialog.onCancel = onCancel
        }
    }

    override fun initView() {
        // This reads defaultContent, so the value that show stores must already be set when
        // initView runs; otherwise the field starts empty.
        binding.etContent.setText(defaultContent)
        binding.tvCancel.onClick {
            onCancel()
            dismiss()
        }
        binding.tvConfirm.onClick {
            // Surrounding whitespace is removed, so an entry of only spaces reaches onSuccess as
            // an empty string.
            val input = binding.etContent.text.toString().trim()
            KeyboardUtils.hideSoftInput(binding.etContent)
            onSuccess(input)
            dismiss()
        }
        showSoftInputEditText(binding.etContent)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { _, _, _ -> false }
    }

    override fun dismiss() {
        super.dismiss()
        KeyboardUtils.hideSoftInput(binding.etContent)
    }
}
