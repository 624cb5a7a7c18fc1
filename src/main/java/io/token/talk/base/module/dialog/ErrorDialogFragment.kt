/*
 * Shows an error text in a bottom-sheet dialog that has a close icon. The static show passes the
 * message through the fragment arguments under the key "error", and initView reads it back from
 * those arguments rather than from a field set by the caller.
 */
package io.token.talk.base.module.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.etx.onClick
import io.token.talk.base.module.databinding.DialogFragmentErrorBinding

class ErrorDialogFragment : BaseBottomDialogFragment<DialogFragmentErrorBinding>() {
    private var errorMessage: String? = ""

    companion object {
        fun show(activity: FragmentActivity, error: String) {
            activity.showDialog(ErrorDialogFragment::class.java, Bundle().apply {
                putString("error", error)
            })
        }
    }

    override fun initView() {
        // The result is null when no "error" argument was given, and the text setter below then
        // falls back to an empty string.
        errorMessage = arguments?.getString("error")
        binding.icClose.onClick {
            dismiss()
        }
        binding.tvError.text = errorMessage ?: ""
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentErrorBinding {
        return DialogFragmentErrorBinding.inflate(inflater,container,false)
    }
}
