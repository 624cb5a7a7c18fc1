/*
 * Bottom-anchored dialog base. onCreate applies a no-title style from this module's resources. In
 * onStart, getHeight() is written into the dialog window's attributes, and then
 * dialogTransparent(0.5f) is called.
 */
package com.app.common.bt.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.app.common.R

/**
 * A dialog that rises from the bottom: full width, getHeight() high.
 */
abstract class BaseBottomDialogFragment<VB : ViewBinding> : BtDialogFragment<VB>() {

    override fun getGravityStyle(): Int = Gravity.BOTTOM

    /**
     * Subclasses override this with a pixel height or a LayoutParams constant; the default makes
     * the window as tall as its content.
     */
    open fun getHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogBottomCustomerStyle)
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, and the height step is then
        // skipped.
        dialog?.window?.let { window ->
            val params = window.attributes
            params.height = getHeight()
            // Assigning the attributes back is what makes the window apply the changed height.
            window.attributes = params
        }
        dialogTransparent(0.5f)
    }
}
