/*
 * Shows a centered loading dialog that the user cannot dismiss, with a fixed waiting label and a
 * running animation. onStart turns off cancel by back and by outside touch and calls
 * dialogTransparent(0.3f). initView starts the animation and onDestroy stops it. Callers use the
 * companion show to create and display it.
 */
package com.app.common.widget.progress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.app.common.R
import com.app.common.bt.dialog.BaseCenterDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.databinding.DialogFragmentProgressBinding

class ProgressDialogLoadingFragment : BaseCenterDialogFragment<DialogFragmentProgressBinding>() {

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentProgressBinding {
        return DialogFragmentProgressBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialogTransparent(0.3f)
        dialog?.setOnKeyListener { _, _, _ -> false }
    }

    override fun initView() {
        binding.tvLabel.visibility = View.VISIBLE
        binding.tvLabel.text = getString(R.string.load_waiting)
        binding.ivLoadingAnim.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.ivLoadingAnim.stop()
    }

    companion object {
        fun show(activity: FragmentActivity): ProgressDialogLoadingFragment {
            // The as cast throws if showDialog returns anything other than this class.
            return BaseDialogFragment.showDialog(activity, ProgressDialogLoadingFragment::class.java) as ProgressDialogLoadingFragment
        }
    }

}
