// Stand-in for com.raldazo.im.JIM (the IM SDK, not served by the registries), written for this
// project from its callers: the SDK's entry point with its init settings and managers. The server
// it connects to is the JVM system property jim.server.url when that is set, else the first URL
// given to setServerUrls.
package com.raldazo.im;

import android.content.Context;

import com.raldazo.im.interfaces.IConnectionManager;
import com.raldazo.im.interfaces.IConversationManager;
import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.JIMSdk;
import com.raldazo.im.internal.logger.JLogConfig;
import com.raldazo.im.push.PushConfig;

import java.util.List;

public class JIM {
    private static final JIM sInstance = new JIM();
    private final JIMSdk mSdk = new JIMSdk();

    public static JIM getInstance() {
        return sInstance;
    }

    public void setServerUrls(List<String> serverUrls) {
        mSdk.setServerUrls(serverUrls);
    }

    public void init(Context context, String appKey, InitConfig config) {
        mSdk.init(context, appKey, config == null ? null : config.mJLogConfig);
    }

    public IConnectionManager getConnectionManager() {
        return mSdk.getConnectionManager();
    }

    public IMessageManager getMessageManager() {
        return mSdk.getMessageManager();
    }

    public IConversationManager getConversationManager() {
        return mSdk.getConversationManager();
    }

    public static class InitConfig {
        private JLogConfig mJLogConfig;
        private PushConfig mPushConfig;

        public static class Builder {
            private final InitConfig mConfig = new InitConfig();

            public Builder setJLogConfig(JLogConfig config) {
                mConfig.mJLogConfig = config;
                return this;
            }

            public Builder setPushConfig(PushConfig config) {
                mConfig.mPushConfig = config;
                return this;
            }

            public InitConfig build() {
                return mConfig;
            }
        }
    }
}
