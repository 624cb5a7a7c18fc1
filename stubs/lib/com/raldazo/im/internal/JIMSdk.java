// Stand-in for the IM SDK's wiring (com.raldazo.im, not served by the registries), written for
// this project: creates the core and the managers once and joins them; init may run again (a new
// Application in each Robolectric test), which drops the previous connection and store.
package com.raldazo.im.internal;

import android.content.Context;

import com.raldazo.im.internal.logger.JLogConfig;
import com.raldazo.im.internal.util.JLogger;

import java.util.List;

public class JIMSdk {
    private final JIMCore mCore = new JIMCore();
    private final UserInfoManager mUserInfoManager = new UserInfoManager(mCore);
    private final MessageManager mMessageManager = new MessageManager(mCore, mUserInfoManager);
    private final ConversationManager mConversationManager = new ConversationManager(mCore);
    private final ConnectionManager mConnectionManager = new ConnectionManager(mCore, mMessageManager);
    private boolean mInitialized;

    public JIMSdk() {
        mMessageManager.mSendReceiveListener = mConversationManager;
    }

    public void setServerUrls(List<String> serverUrls) {
        mCore.setServerUrls(serverUrls);
    }

    public synchronized void init(Context context, String appKey, JLogConfig logConfig) {
        if (mInitialized) {
            mConnectionManager.reset();
        }
        mInitialized = true;
        JLogger.setLevel(logConfig == null ? null : logConfig.getLogConsoleLevel());
        mCore.init(context, appKey);
    }

    public ConnectionManager getConnectionManager() {
        return mConnectionManager;
    }

    public MessageManager getMessageManager() {
        return mMessageManager;
    }

    public ConversationManager getConversationManager() {
        return mConversationManager;
    }
}
