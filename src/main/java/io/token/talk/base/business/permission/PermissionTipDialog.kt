/*
 * Shows a centered dialog with a permission explanation and runs one of two caller-supplied
 * actions when the user taps cancel or submit. The static show puts the text in the fragment
 * arguments under "content". It then assigns the callbacks on the instance that
 * BaseDialogFragment.showDialog returns. initView reads the text back and wires both buttons.
 */
package io.token.talk.base.business.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.app.common.bt.dialog.BaseCenterDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import io.token.talk.base.business.databinding.DialogFragmentPermissionTipBinding

/**
 * 权限弹框
 * */
class PermissionTipDialog : BaseCenterDialogFragment<DialogFragmentPermissionTipBinding>() {

    /**
     * The callbacks default to no-op lambdas, so leaving one out in show leaves that button with
     * only the dismiss.
     */
    private var onCallAgree: () -> Unit = {}
    private var onCallCancel: () -> Unit = {}

    private var content:String = ""


    companion object {
        fun show(
            activity: FragmentActivity,
            content:String,
            onCallAgree: () -> Unit = {},
            onCallCancel: () -> Unit = {}
        ) {
            (BaseDialogFragment.showDialog(activity,
                PermissionTipDialog::class.java, Bundle().apply {
                    putString("content",content)
                }) as PermissionTipDialog).apply {
                this.onCallAgree = onCallAgree
                this.onCallCancel = onCallCancel
            }

        }
    }

    override fun initView() {
        content = arguments?.getString("content")?:""
        binding.tvContent.text = content
        // Each button runs its callback first and then dismisses the dialog.
        binding.tvCancel.onClick { onCallCancel();dismiss() }
        binding.tvSubmit.onClick { onCallAgree();dismiss() }
    }

    override fun getViewBind(inflater: LayoutInflater,group: ViewGroup?): DialogFragmentPermissionTipBinding {
        return DialogFragmentPermissionTipBinding.inflate(inflater, group, false)
    }
}
