// Stand-in for com.raldazo.im.model.messages.ImageMessage (the IM SDK, not served by the
// registries), written for this project: an image with its thumbnail, both uploaded before
// sending.
package com.raldazo.im.model.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.model.MediaMessageContent;

import java.nio.charset.StandardCharsets;

public class ImageMessage extends MediaMessageContent {
    private String mThumbnailLocalPath;
    private String mThumbnailUrl;
    private int mWidth;
    private int mHeight;

    public ImageMessage() {
        mContentType = "jg:img";
    }

    public String getThumbnailLocalPath() {
        return mThumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        mThumbnailLocalPath = thumbnailLocalPath;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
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

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("url", getUrl());
        json.put("local", getLocalPath());
        json.put("thumbnail", mThumbnailUrl);
        json.put("thumbnailLocal", mThumbnailLocalPath);
        json.put("width", mWidth);
        json.put("height", mHeight);
        json.put("extra", extra);
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void decode(byte[] data) {
        JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        setUrl(json.getString("url"));
        setLocalPath(json.getString("local"));
        mThumbnailUrl = json.getString("thumbnail");
        mThumbnailLocalPath = json.getString("thumbnailLocal");
        mWidth = json.getIntValue("width");
        mHeight = json.getIntValue("height");
        extra = json.getString("extra");
    }

    @Override
    public String conversationDigest() {
        return "[Image]";
    }
}
