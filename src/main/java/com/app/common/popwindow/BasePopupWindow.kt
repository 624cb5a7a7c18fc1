/*
 * Wraps a PopupWindow tied to one Activity, and keeps that activity's window, an inflater and a
 * Handler for subclasses to use. Calling initPopupWindow makes the popup focusable and sends its
 * touches through onTouch. A touch outside the popup then reaches dismiss, which closes it and
 * sets the activity window back to full alpha.
 */
package com.app.common.popwindow

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.PopupWindow

open class BasePopupWindow(var activity: Activity) : View.OnTouchListener,
    PopupWindow.OnDismissListener {
    open var popupWindow: PopupWindow = PopupWindow(activity)
    open var inflater: LayoutInflater = LayoutInflater.from(activity)
    open var window: Window = activity.window
    var handler: Handler = Handler()

    open fun initPopupWindow() {
        popupWindow.isTouchable = true
        popupWindow.setTouchInterceptor(this)
        popupWindow.isFocusable = true
    }


    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // ACTION_OUTSIDE arrives only for touches beyond the popup, and returning true consumes
        // it; every other event returns false so the popup handles it as usual.
        return if (event.action == MotionEvent.ACTION_OUTSIDE) {
            dismiss()
            true
        } else {
            false
        }
    }

    open fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        popupWindow.showAtLocation(parent, gravity, x, y)

    }

    open fun show(){
   popupWindow.dismiss()
    }

    open fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int){
        popupWindow.showAsDropDown(anchor,xoff, yoff)
    }

    open fun dismiss() {
        popupWindow.dismiss()
        // Attributes are read, changed and written back, because changing the read copy alone does
        // not reach the window.
        val attributes = window.attributes
        attributes.alpha = 1.0f
        window.attributes = attributes
    }

    open fun isShowing():Boolean= popupWindow.isShowing

    override fun onDismiss() {
    }

}
