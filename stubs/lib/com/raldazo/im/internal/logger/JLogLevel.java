// Stand-in for com.raldazo.im.internal.logger.JLogLevel (the IM SDK, not served by the
// registries), written for this project: how much the SDK logs, from errors only to everything.
package com.raldazo.im.internal.logger;

public enum JLogLevel {
    JLogLevelError, JLogLevelInfo, JLogLevelVerbose
}
