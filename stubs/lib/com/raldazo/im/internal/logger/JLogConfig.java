// Stand-in for com.raldazo.im.internal.logger.JLogConfig (the IM SDK, not served by the
// registries), written for this project: the console log level the SDK logs at.
package com.raldazo.im.internal.logger;

import android.content.Context;

public class JLogConfig {
    private final JLogLevel mLogConsoleLevel;

    private JLogConfig(JLogLevel logConsoleLevel) {
        mLogConsoleLevel = logConsoleLevel;
    }

    public JLogLevel getLogConsoleLevel() {
        return mLogConsoleLevel;
    }

    public static class Builder {
        private JLogLevel mLevel = JLogLevel.JLogLevelInfo;

        public Builder(Context context) {
        }

        public Builder setLogConsoleLevel(JLogLevel level) {
            mLevel = level;
            return this;
        }

        public JLogConfig build() {
            return new JLogConfig(mLevel);
        }
    }
}
