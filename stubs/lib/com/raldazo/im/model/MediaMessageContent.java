// Stand-in for com.raldazo.im.model.MediaMessageContent (the IM SDK, not served by the
// registries), written for this project: content with a file, uploaded before sending (localPath
// to url) and downloadable again.
package com.raldazo.im.model;

public abstract class MediaMessageContent extends MessageContent {
    private String mLocalPath;
    private String mUrl;

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
