/*
 * Centered dialog that checks a pay password typed into a SplitEditText. Typing hides any error
 * message, and a completed entry is checked with SpTokenTalkUtils.isPayPassword. A match hides the
 * keyboard, calls onSuccess and closes the dialog. A mismatch shows the wrong-password text and
 * keeps the dialog open for another try. Cancel closes it without calling either callback, and
 * show assigns the callbacks after showDialog returns.
 */
package io.token.talk.base.module.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.app.common.bt.dialog.BaseCenterDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.blankj.utilcode.util.KeyboardUtils

import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.widget.SplitEditText
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.DialogFragmentInputPwdVerifyBinding

class InputPwdVerifyDialogFragment : BaseCenterDialogFragment<DialogFragmentInputPwdVerifyBinding>() {

    // --------------------------------------变量属性--------------------------------------
    private var onSuccess: () -> Unit = { }
    private var onFails: (errorText: String) -> Unit = { }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentInputPwdVerifyBinding {
        return DialogFragmentInputPwdVerifyBinding.inflate(inflater, container, false)
    }

    companion object {
        fun show(activity: FragmentActivity, onSuccess: () -> Unit = { }, onFails: (errorText: String) -> Unit = { }) {
            val inputPwdVerifyDialog = activity.showDialog(
                InputPwdVerifyDialogFragment::class.java,
            )
            inputPwdVerifyDialog as InputPwdVerifyDialogFragment
            inputPwdVerifyDialog.onSuccess = onSuccess
            inputPwdVerifyDialog.onFails = onFails
        }
    }

    override fun initView() {
        binding.tvCancel.onClick {
            dismiss()
        }
        binding.setPwd.setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String?, cursorPosition: Int) {
                // INVISIBLE rather than GONE keeps the error line's space, so the layout does not
                // shift while the user types.
                binding.tvError.visibility = View.INVISIBLE
            }

            override fun onTextInputCompleted(text: String?) {
                // Checking starts only from this completion callback, not on each change.
                checkPwd(text.toString())
            }
        })
        binding.setPwd.showSoftInputEditText()
    }

    private fun checkPwd(input: String) {
        // On a mismatch the entry is left in place and only the error shows; the next edit hides
        // the error again through onTextInputChanged.
        if (!SpTokenTalkUtils.isPayPassword(input)) {
            binding.tvError.visibility = View.VISIBLE
            binding.tvError.text = getString(R.string.input_pwd_wrong)
            return
        }
        KeyboardUtils.hideSoftInput(binding.setPwd)
        onSuccess()
        dismiss()
    }
}
