/*
 * Bottom sheet that offers to create or import a wallet. Create first runs the wallet password
 * check; on success the sheet closes and the wallet creation animation dialog opens. Once that
 * dialog reports back, a countdown is started, and when it finishes TokenTalkUtils.restart is
 * called. A failed check shows its message as a toast, and import routes to the import screen
 * before closing.
 */
package io.token.talk.base.module.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.utils.ToastUtil

import io.token.talk.base.business.timer.TimerCountdownFinishLifecycle
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.base.module.databinding.DialogFragmentCreateImportWalletBinding

class CreateImportWalletDialogFragment : BaseBottomDialogFragment<DialogFragmentCreateImportWalletBinding>() {
    companion object {
        fun show(activity: FragmentActivity) {
            activity.showDialog(
                CreateImportWalletDialogFragment::class.java,
            )
        }
    }

    override fun initView() {
        binding.ivCloseDialog.onClick {
            dismiss()
        }
        binding.rlCreate.onClick {
            TokenTalkUtils.checkWalletPwd(mActivity, {
                dismiss()
                CreateWalletAnimDialogFragment.show(mActivity) {
                    // The countdown is built and started inside the animation dialog's callback,
                    // so it only begins after that dialog reports a wallet id.
                    TimerCountdownFinishLifecycle(TAG, mActivity, 300) {
                        TokenTalkUtils.restart(it)
                    }.start()
                }
            },
                {
                    ToastUtil.showMessage(it)
                })
        }
        binding.rlImport.onClick {
            // Routing is requested before dismiss, so the sheet closes after the navigation call
            // returns.
            RouterWallet.importWalletActivity()
            dismiss()
        }
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentCreateImportWalletBinding {
        return DialogFragmentCreateImportWalletBinding.inflate(inflater, container, false)
    }


}
