/*
 * Gives the picture selector its loading dialog and builds a new CustomLoadingDialog on each
 * create call.
 */
package io.token.talk.base.business.picture;

import android.app.Dialog;
import android.content.Context;

import com.luck.picture.lib.interfaces.OnCustomLoadingListener;

public class OnPsCustomLoadingListener implements OnCustomLoadingListener {
    @Override
    public Dialog create(Context context) {
        return new CustomLoadingDialog(context);
    }
}
