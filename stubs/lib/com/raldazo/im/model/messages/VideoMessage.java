// Stand-in for com.raldazo.im.model.messages.VideoMessage (the IM SDK, not served by the
// registries), written for this project: a video with its snapshot, both uploaded before sending.
package com.raldazo.im.model.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.model.MediaMessageContent;

import java.nio.charset.StandardCharsets;

public class VideoMessage extends MediaMessageContent {
    private String mSnapshotLocalPath;
    private String mSnapshotUrl;
    private int mWidth;
    private int mHeight;
    private long mSize;
    private int mDuration;

    public VideoMessage() {
        mContentType = "jg:video";
    }

    public String getSnapshotLocalPath() {
        return mSnapshotLocalPath;
    }

    public void setSnapshotLocalPath(String snapshotLocalPath) {
        mSnapshotLocalPath = snapshotLocalPath;
    }

    public String getSnapshotUrl() {
        return mSnapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        mSnapshotUrl = snapshotUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("url", getUrl());
        json.put("local", getLocalPath());
        json.put("snapshot", mSnapshotUrl);
        json.put("snapshotLocal", mSnapshotLocalPath);
        json.put("width", mWidth);
        json.put("height", mHeight);
        json.put("size", mSize);
        json.put("duration", mDuration);
        json.put("extra", extra);
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void decode(byte[] data) {
        JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        setUrl(json.getString("url"));
        setLocalPath(json.getString("local"));
        mSnapshotUrl = json.getString("snapshot");
        mSnapshotLocalPath = json.getString("snapshotLocal");
        mWidth = json.getIntValue("width");
        mHeight = json.getIntValue("height");
        mSize = json.getLongValue("size");
        mDuration = json.getIntValue("duration");
        extra = json.getString("extra");
    }

    @Override
    public String conversationDigest() {
        return "[Video]";
    }
}
