// Stand-in for com.hjq.toast.style.IToastStyle (Toaster, not served by the registries): what a
// toast looks like and where it sits.
package com.hjq.toast.style;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {

    /**
     * The toast's view. The text goes into its TextView with id android:id/message, or into the
     * view itself when it is a TextView.
     */
    V createView(Context context);

    /** A Gravity value. */
    int getGravity();

    /** Offsets from the gravity's edge, in pixels. */
    int getXOffset();

    int getYOffset();
}
