/*
 * Application subclass that runs the base setup first, then initializes the IM SDK only when
 * running in the main process, so other processes skip it.
 */
package io.token.talk.base.module.base;

import io.token.talk.base.business.base.BaseApplication;
import io.token.talk.base.module.im.JIMManager;

/**
 * Chat moduleApplication
 */
public class ModuleApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            //Initialize IM SDK
            JIMManager.Companion.get().init(this);
        }
    }
}
