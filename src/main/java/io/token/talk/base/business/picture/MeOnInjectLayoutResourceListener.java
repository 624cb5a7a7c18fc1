/*
 * Supplies layout resource ids to the picture selector; it returns 0 for every context and
 * resource source.
 */
package io.token.talk.base.business.picture;

import android.content.Context;

import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;

public class MeOnInjectLayoutResourceListener implements OnInjectLayoutResourceListener {
    @Override
    public int getLayoutResourceId(Context context, int resourceSource) {
        return 0;
    }
}
