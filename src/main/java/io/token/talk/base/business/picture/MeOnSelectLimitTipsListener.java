/*
 * Intercepts selection limit notices from the picture selector and replaces one of them with a
 * custom toast.
 */
package io.token.talk.base.business.picture;

import android.content.Context;

import androidx.annotation.Nullable;

import com.app.common.utils.ToastUtil;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;

import io.token.talk.base.business.R;

public class MeOnSelectLimitTipsListener implements OnSelectLimitTipsListener {
    @Override
    public boolean onSelectLimitTips(Context context, @Nullable LocalMedia media, SelectorConfig config, int limitType) {
        // Only limitType 13 is handled: it shows the parameter_supported string and returns true.
        // Any other type returns false and is left to the caller.
        if (limitType == 13) {
            ToastUtil.INSTANCE.showMessage(context.getString(R.string.parameter_supported));
            return true;
        }
        return false;
    }
}
