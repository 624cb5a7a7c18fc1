/*
 * Wraps the Toaster library so that callers show a styled toast with one call. Each show method
 * builds a fresh ToastParams with the text, a style, and optionally a duration and a tap callback,
 * then passes it to Toaster. init hands the Application to Toaster.init, which the library expects
 * before any toast is shown.
 */
package com.app.common.utils

import android.app.Application
import android.view.Gravity
import android.view.View
import com.app.common.R
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.style.BlackToastStyle
import com.hjq.toast.style.CustomToastStyle

object ToastUtil {
    fun init(app: Application) {
        Toaster.init(app)
    }

    fun showMessage(text: String?) {
        val params = ToastParams()
        params.text = text
        params.style = BlackToastStyle()
        // Duration is in milliseconds, so 3000 keeps the toast for three seconds.
        params.duration = 3000
        Toaster.show(params)
    }

    fun showSuccess(text: String?) {
        val params = ToastParams()
        params.text = text
        // No duration is set here, so Toaster's own default applies.
        params.style = CustomToastStyle(R.layout.toast_success, Gravity.TOP, 0, 140)
        Toaster.show(params)
    }

    fun showSwapSuccess(text: String?, onClick: () -> Unit) {
        val params = ToastParams()
        params.text = text
        params.style = CustomToastStyle(R.layout.toast_swap_success, Gravity.TOP, 0, 140)
        // 10000 ms keeps the swap toast up far longer than the 3000 ms plain messages.
        params.duration = 10000
        // The tapped view is ignored; a tap only runs the caller's onClick.
        params.onClickListener = View.OnClickListener { view ->
            onClick()
        }
        Toaster.show(params)
    }

    fun showSwapFails(text: String?, onClick: () -> Unit) {
        val params = ToastParams()
        params.text = text
        params.style = CustomToastStyle(R.layout.toast_swap_fails, Gravity.TOP, 0, 140)
        params.duration = 10000
        params.onClickListener = View.OnClickListener { view ->
            onClick()
        }
        Toaster.showLong(params)
    }

    fun showMessageTop(text: String?) {
        val params = ToastParams()
        params.text = text
        // Gravity.TOP places the same black style at the top instead of its default position.
        params.style = BlackToastStyle(Gravity.TOP)
        params.duration = 3000
        Toaster.show(params)
    }

    fun cancel() {
        Toaster.cancel()
    }
}
