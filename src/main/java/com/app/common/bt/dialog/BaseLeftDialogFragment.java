/*
 * Makes a dialog fragment that sits against the left edge of the screen: onCreate picks a no-title
 * style, and onStart, once the dialog's window exists, paints it white, sizes it to three quarters
 * of the display width and to getHeight(), then applies a dim level chosen by the theme.
 */
package com.app.common.bt.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import com.app.common.R;
import com.app.common.utils.DisplayUtils;

import io.token.talk.resource.ThemeUtils;

import org.jetbrains.annotations.Nullable;

/**
 *  Function ：左侧滑出
 *
 */
public abstract class BaseLeftDialogFragment<VB extends ViewBinding> extends BtDialogFragment<VB> {

    @Override
    public int getGravityStyle() {
        return Gravity.LEFT;
    }

    /**
     * Height applied to the window in onStart; subclasses may override it, and this default lets
     * the content decide.
     */
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogLeftCustomerStyle);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.LEFT;
            // Division runs before multiplication on ints: a 1080 px display gives 1080 / 4 = 270,
            // times 3 = 810 px, and 1081 px gives the same 810.
            params.width = (DisplayUtils.INSTANCE.getDisplayPxWidth() / 4) * 3;
            params.height = getHeight();
            window.setAttributes(params);
        }
        dialogTransparent(ThemeUtils.isDarkTheme(getMActivity()) ? 0.9f : 0.5f);
    }
}
