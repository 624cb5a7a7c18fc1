// Stand-in for com.raldazo.im.JIMConst (the IM SDK, not served by the registries), written for
// this project: connection states, pull directions and the result callback of an upload.
package com.raldazo.im;

public class JIMConst {
    public enum ConnectionStatus {
        IDLE(0), CONNECTED(1), DISCONNECTED(2), CONNECTING(3), FAILURE(4);

        private final int mStatus;

        ConnectionStatus(int status) {
            mStatus = status;
        }

        public int getStatus() {
            return mStatus;
        }
    }

    public enum PullDirection {
        NEWER, OLDER
    }

    public interface IResultCallback<T> {
        void onSuccess(T data);

        void onProgress(int progress);

        void onError(int errorCode);
    }
}
