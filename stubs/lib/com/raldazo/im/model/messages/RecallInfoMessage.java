// Stand-in for com.raldazo.im.model.messages.RecallInfoMessage (the IM SDK, not served by the
// registries), written for this project: what a recalled message becomes, with the extras the
// recaller passed. Its map of extras hides MessageContent's text field of the same name.
package com.raldazo.im.model.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecallInfoMessage extends MessageContent {
    public Map<String, String> extra;

    public RecallInfoMessage() {
        mContentType = "jg:recallinfo";
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        if (extra != null) {
            json.put("exts", extra);
        }
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void decode(byte[] data) {
        JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        JSONObject exts = json.getJSONObject("exts");
        if (exts != null) {
            extra = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : exts.entrySet()) {
                extra.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
    }

    @Override
    public int getFlags() {
        return MessageFlag.IS_SAVE.getValue();
    }
}
