// Stand-in for com.raldazo.im.model.messages.TextMessage (the IM SDK, not served by the
// registries), written for this project: a text message, stored and sent as UTF-8 JSON
// {"content", "extra"}.
package com.raldazo.im.model.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class TextMessage extends MessageContent {
    private String mContent;

    public TextMessage() {
        mContentType = "jg:text";
    }

    public TextMessage(String content) {
        this();
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("content", mContent);
        json.put("extra", extra);
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void decode(byte[] data) {
        JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        mContent = json.getString("content");
        extra = json.getString("extra");
    }

    @Override
    public String conversationDigest() {
        return mContent == null ? "" : mContent;
    }

    @Override
    public String getSearchContent() {
        return mContent == null ? "" : mContent;
    }
}
