/*
 * Makes a dialog fragment that sits against the right edge of the screen: onCreate sets a no-title
 * style, and onStart fills the window with the color held in white, spans the full display width
 * and getHeight(), then applies a dim level chosen by the theme.
 */
package com.app.common.bt.dialog;

import android.app.Dialog;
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
 *  Function ：右侧滑出
 */
public abstract class BaseRightDialogFragment<VB extends ViewBinding> extends BtDialogFragment<VB> {

    @Override
    public int getGravityStyle() {
        return Gravity.RIGHT;
    }

    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Kept as a long literal; the (int) cast in onStart keeps only the low 32 bits, which
     * ColorDrawable reads as an ARGB color.
     */
    private final long white = 0xB3FFFFFFL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogRightCustomerStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable((int) white));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.RIGHT;
            params.width = DisplayUtils.INSTANCE.getDisplayPxWidth();
            params.height = getHeight();
            window.setAttributes(params);
        }
        // Same dim step as the left variant: 0.9f when the activity uses a dark theme, 0.5f
        // otherwise, and it runs even when the window is null.
        dialogTransparent(ThemeUtils.isDarkTheme(getMActivity()) ? 0.9f : 0.5f);
    }

}
