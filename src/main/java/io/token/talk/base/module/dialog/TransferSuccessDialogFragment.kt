/*
 * Tells the user that a transfer went through and offers a link to its details page. show puts the
 * chain id and transaction hash into the arguments and stores the onDismiss callback on the
 * returned instance. initView reads the two values back. The look button builds a URL with
 * TokenTalkCenter.getWeb3TransferHash, opens it with WebIntent.goH5Title and then closes the
 * dialog. The callback is invoked from dismiss, from onDismiss and from onDestroy.
 */
package io.token.talk.base.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.etx.onClick
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkCenter
import io.token.talk.base.module.databinding.DialogFragmentTransferSuccessBinding
import io.token.talk.base.module.web.WebIntent

/**
 * 弹出提示
 */
class TransferSuccessDialogFragment : BaseBottomDialogFragment<DialogFragmentTransferSuccessBinding>() {
    /**
     * This defaults to a no-op lambda, so the invocations below need no null check when the caller
     * supplied no callback.
     */
    private var onDismiss = {}
    private var chainId = 0L
    private var hashCode = ""
    companion object {
        fun show(
            activity: FragmentActivity,
            chainId: Long,
            hash: String,
            onDismiss: () -> Unit = {},
        ) {
            val transferSuccessDialogFragment = activity.showDialog(
                TransferSuccessDialogFragment::class.java,
                Bundle().apply {
                    putLong("chainId", chainId)
                    putString("hashCode", hash)
                },
            ) as TransferSuccessDialogFragment
            transferSuccessDialogFragment.onDismiss = onDismiss
        }
    }

    override fun initView() {
        // Missing arguments give a chain id of 0 and an empty hash, and both are passed unchanged
        // to getWeb3TransferHash.
        chainId = arguments?.getLong("chainId") ?: 0L
        hashCode = arguments?.getString("hashCode") ?: ""
        binding.btnCancel.onClick {
            dismiss()
        }

        binding.btnLook.onClick {
            val web3TransferHash = TokenTalkCenter.getWeb3TransferHash(chainId,hashCode)
            WebIntent.goH5Title(web3TransferHash,mActivity.getString(R.string.trans_details_title))
            dismiss()
        }
    }

    /**
     * The callback runs after super.dismiss() returns. The onDismiss and onDestroy overrides below
     * invoke the same callback as well.
     */
    override fun dismiss() {
        super.dismiss()
        onDismiss.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss.invoke()
    }

    override fun onDestroy() {
        super.onDestroy()
        onDismiss.invoke()
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentTransferSuccessBinding {
        return DialogFragmentTransferSuccessBinding.inflate(inflater,container,false)
    }
}
