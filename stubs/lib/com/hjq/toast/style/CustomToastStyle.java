// Stand-in for com.hjq.toast.style.CustomToastStyle (Toaster, not served by the registries): a
// toast whose view is inflated from a layout of the app.
package com.hjq.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CustomToastStyle implements IToastStyle<View> {

    private final int layoutId;
    private final int gravity;
    private final int xOffset;
    private final int yOffset;

    /**
     * layoutId: the layout inflated for each toast; the text goes into its TextView with id
     * android:id/message (or its root, when that is a TextView).
     */
    public CustomToastStyle(int layoutId, int gravity, int xOffset, int yOffset) {
        this.layoutId = layoutId;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
