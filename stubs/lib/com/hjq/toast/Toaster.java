// Stand-in for com.hjq.toast.Toaster (Toaster, not served by the registries): shows ToastParams as
// an android.widget.Toast, one at a time, from any thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BlackToastStyle;
import com.hjq.toast.style.IToastStyle;

public final class Toaster {

    /** Toasts for longer than this (in ms) use Toast.LENGTH_LONG, shorter ones LENGTH_SHORT. */
    private static final int SHORT_MILLIS = 2000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application application;
    private static Toast current;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** Long or short after params.duration. Empty text shows nothing. */
    public static void show(ToastParams params) {
        show(params, params.duration > SHORT_MILLIS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** Always a long toast. */
    public static void showLong(ToastParams params) {
        show(params, Toast.LENGTH_LONG);
    }

    /** Hides the toast that is showing, if any. */
    public static void cancel() {
        runOnMain(() -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        });
    }

    private static void show(ToastParams params, int length) {
        if (application == null) {
            throw new IllegalStateException("Toaster.init(application) has not been called");
        }
        if (TextUtils.isEmpty(params.text)) {
            return;
        }
        runOnMain(() -> {
            IToastStyle<?> style = params.style != null ? params.style : new BlackToastStyle();
            View view = style.createView(application);
            View message = view.findViewById(android.R.id.message);
            if (message instanceof TextView) {
                ((TextView) message).setText(params.text);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(params.text);
            }
            if (params.onClickListener != null) {
                view.setOnClickListener(params.onClickListener);
            }
            if (current != null) {
                current.cancel();
            }
            Toast toast = new Toast(application);
            toast.setView(view);
            toast.setDuration(length);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            current = toast;
            toast.show();
        });
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
