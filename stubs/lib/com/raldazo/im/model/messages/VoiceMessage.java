// Stand-in for com.raldazo.im.model.messages.VoiceMessage (the IM SDK, not served by the
// registries), written for this project: a voice clip, uploaded before sending.
package com.raldazo.im.model.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.model.MediaMessageContent;

import java.nio.charset.StandardCharsets;

public class VoiceMessage extends MediaMessageContent {
    private int mDuration;

    public VoiceMessage() {
        mContentType = "jg:voice";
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
        json.put("duration", mDuration);
        json.put("extra", extra);
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void decode(byte[] data) {
        JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        setUrl(json.getString("url"));
        setLocalPath(json.getString("local"));
        mDuration = json.getIntValue("duration");
        extra = json.getString("extra");
    }

    @Override
    public String conversationDigest() {
        return "[Voice]";
    }
}
