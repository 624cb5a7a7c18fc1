// Stand-in for com.raldazo.im.model.messages.MergeMessage (the IM SDK, not served by the
// registries), written for this project: several messages of one conversation forwarded as one,
// with a title and preview lines; the merged messages themselves stay on the server.
package com.raldazo.im.model.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.model.Conversation;
import com.raldazo.im.model.MergeMessagePreviewUnit;
import com.raldazo.im.model.MessageContent;
import com.raldazo.im.model.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MergeMessage extends MessageContent {
    private String mTitle;
    private Conversation mConversation;
    private List<String> mMessageIdList = new ArrayList<>();
    private List<MergeMessagePreviewUnit> mPreviewList = new ArrayList<>();
    private String mContainerMsgId;

    public MergeMessage() {
        mContentType = "jg:merge";
    }

    public MergeMessage(String title, Conversation conversation, List<String> messageIdList,
            List<MergeMessagePreviewUnit> previewList) {
        this();
        mTitle = title;
        mConversation = conversation;
        mMessageIdList = messageIdList;
        mPreviewList = previewList;
    }

    public String getTitle() {
        return mTitle;
    }

    /** The conversation the merged messages come from. */
    public Conversation getConversation() {
        return mConversation;
    }

    public List<String> getMessageIdList() {
        return mMessageIdList;
    }

    public List<MergeMessagePreviewUnit> getPreviewList() {
        return mPreviewList;
    }

    /** The id of the message that carries this content; set by the SDK. */
    public String getContainerMsgId() {
        return mContainerMsgId;
    }

    public void setContainerMsgId(String containerMsgId) {
        mContainerMsgId = containerMsgId;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("title", mTitle);
        if (mConversation != null) {
            json.put("conversationType", mConversation.getConversationType().getValue());
            json.put("conversationId", mConversation.getConversationId());
        }
        json.put("messageIdList", mMessageIdList);
        JSONArray previews = new JSONArray();
        for (MergeMessagePreviewUnit unit : mPreviewList) {
            JSONObject preview = new JSONObject();
            preview.put("content", unit.getPreviewContent());
            UserInfo sender = unit.getSender();
            if (sender != null) {
                preview.put("userId", sender.getUserId());
                preview.put("name", sender.getUserName());
                preview.put("portrait", sender.getPortrait());
            }
            previews.add(preview);
        }
        json.put("previewList", previews);
        json.put("extra", extra);
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void decode(byte[] data) {
        JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        mTitle = json.getString("title");
        if (json.containsKey("conversationId")) {
            mConversation = new Conversation(Conversation.ConversationType.setValue(json.getIntValue("conversationType")),
                    json.getString("conversationId"));
        }
        JSONArray ids = json.getJSONArray("messageIdList");
        mMessageIdList = ids == null ? new ArrayList<>() : ids.toJavaList(String.class);
        mPreviewList = new ArrayList<>();
        JSONArray previews = json.getJSONArray("previewList");
        for (int i = 0; previews != null && i < previews.size(); i++) {
            JSONObject preview = previews.getJSONObject(i);
            MergeMessagePreviewUnit unit = new MergeMessagePreviewUnit();
            unit.setPreviewContent(preview.getString("content"));
            if (preview.containsKey("userId")) {
                UserInfo sender = new UserInfo();
                sender.setUserId(preview.getString("userId"));
                sender.setUserName(preview.getString("name"));
                sender.setPortrait(preview.getString("portrait"));
                unit.setSender(sender);
            }
            mPreviewList.add(unit);
        }
        extra = json.getString("extra");
    }

    @Override
    public String conversationDigest() {
        return "[Merged messages]";
    }
}
