// Stand-in for com.raldazo.im.push.PushConfig (the IM SDK, not served by the registries), written
// for this project: the push settings given to init. The project configures none, and no push
// channel exists here.
package com.raldazo.im.push;

public class PushConfig {
    public static class Builder {
        public PushConfig build() {
            return new PushConfig();
        }
    }
}
