/*
 * Shows a centered loading dialog with a running animation and an optional text label, both driven
 * by fragment arguments. initView reads the "cancelable" and "content" arguments and starts the
 * animation. onStart applies the cancelable flag to the dialog. The onDismiss callback is invoked
 * from both onDismiss and onDestroy.
 */
package com.app.common.widget.progress

import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.common.bt.dialog.BaseCenterDialogFragment
import com.app.common.databinding.DialogFragmentProgressBinding

class ProgressDialogFragment : BaseCenterDialogFragment<DialogFragmentProgressBinding>() {

    /**
     * Exposed as a plain field so Java callers can set it directly.
     */
    @JvmField
    var cancelable = true
    /**
     * Defaults to a no-op, so invoking it is fine when no caller has assigned one.
     */
    var onDismiss: () -> Unit = {}

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentProgressBinding {
        return DialogFragmentProgressBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)
        dialogTransparent(0.3f)
        if(!cancelable) dialog?.setOnKeyListener { _, _, _ -> false }
    }

    override fun initView() {
        // Overwrites any value set on the field beforehand, and falls back to true when there are
        // no arguments or no key.
        cancelable = arguments?.getBoolean("cancelable", true) ?: true
        // With no "content" key, the label keeps the visibility set in its layout.
        if (arguments?.containsKey("content") == true) {
            val content = arguments?.getString("content")
            if (content != null && !TextUtils.isEmpty(content)){
                binding.tvLabel.visibility = View.VISIBLE
                binding.tvLabel.text = content
            } else {
                binding.tvLabel.visibility = View.GONE
            }
        }
        binding.ivLoadingAnim.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Errors from stopping the animation or from the callback are printed and swallowed.
        try {
            binding.ivLoadingAnim.stop()
            onDismiss.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss.invoke()
    }

}
