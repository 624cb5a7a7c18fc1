// Stand-in for com.makeramen.roundedimageview.RoundImageView, which the served
// com.makeramen:roundedimageview:2.3.0 does not have: the same rounded ImageView under the name the
// project's layouts and bindings use.
package com.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
