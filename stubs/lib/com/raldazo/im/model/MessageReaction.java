// Stand-in for com.raldazo.im.model.MessageReaction (the IM SDK, not served by the registries),
// written for this project: the reactions on one message.
package com.raldazo.im.model;

import java.util.ArrayList;
import java.util.List;

public class MessageReaction {
    private String mMessageId;
    private List<MessageReactionItem> mItemList = new ArrayList<>();

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public List<MessageReactionItem> getItemList() {
        return mItemList;
    }

    public void setItemList(List<MessageReactionItem> itemList) {
        mItemList = itemList;
    }
}
