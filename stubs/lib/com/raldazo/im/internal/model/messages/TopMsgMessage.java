// Stand-in for com.raldazo.im.internal.model.messages.TopMsgMessage (the IM SDK, not served by the
// registries), written for this project: the notice that a member pinned or unpinned a message;
// it is not stored.
package com.raldazo.im.internal.model.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class TopMsgMessage extends MessageContent {
    public static final String CONTENT_TYPE = "jg:topmsg";
    private String mMessageId;
    private boolean mIsTop;

    public TopMsgMessage() {
        mContentType = CONTENT_TYPE;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public boolean isTop() {
        return mIsTop;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("msgId", mMessageId);
        json.put("isTop", mIsTop);
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void decode(byte[] data) {
        JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        mMessageId = json.getString("msgId");
        mIsTop = json.getBooleanValue("isTop");
    }

    @Override
    public int getFlags() {
        return MessageFlag.NONE.getValue();
    }
}
