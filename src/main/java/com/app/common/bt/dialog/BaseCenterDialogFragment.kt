/*
 * Centred dialog base. In onStart the window is given five sixths of the display's pixel width and
 * a content-wrapping height, and then dialogTransparent(0.5f) is called.
 */
package com.app.common.bt.dialog

import android.view.Gravity
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.app.common.utils.DisplayUtils

/**
 * A dialog in the middle of the screen, 5/6 of the display wide.
 */
abstract class BaseCenterDialogFragment<VB : ViewBinding> : BtDialogFragment<VB>() {

    override fun getGravityStyle(): Int = Gravity.CENTER

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val params = window.attributes
            // Multiplication comes first in integer arithmetic, so a 1085 px display gives 5425 /
            // 6 = 904 px rather than 900.
            params.width = DisplayUtils.getDisplayPxWidth(requireContext()) * 5 / 6
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
        dialogTransparent(0.5f)
    }
}
