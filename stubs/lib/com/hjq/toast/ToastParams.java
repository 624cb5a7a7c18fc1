// Stand-in for com.hjq.toast.ToastParams (Toaster, not served by the registries): what one toast
// shows.
package com.hjq.toast;

import android.view.View;

import com.hjq.toast.style.IToastStyle;

public class ToastParams {

    public CharSequence text;

    /** How long it shows, in milliseconds; 0 leaves the Toaster's default (a short toast). */
    public int duration;

    /** The look; null gives a BlackToastStyle. */
    public IToastStyle<?> style;

    /** Set on the toast's view when given. */
    public View.OnClickListener onClickListener;
}
