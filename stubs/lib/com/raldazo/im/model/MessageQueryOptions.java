// Stand-in for com.raldazo.im.model.MessageQueryOptions (the IM SDK, not served by the
// registries), written for this project: the filters of a message search across conversations.
package com.raldazo.im.model;

import java.util.ArrayList;
import java.util.List;

public class MessageQueryOptions {
    private String mSearchContent;
    private List<Conversation.ConversationType> mConversationTypes = new ArrayList<>();
    private List<String> mContentTypes = new ArrayList<>();

    public String getSearchContent() {
        return mSearchContent;
    }

    public List<Conversation.ConversationType> getConversationTypes() {
        return mConversationTypes;
    }

    public List<String> getContentTypes() {
        return mContentTypes;
    }

    public static class Builder {
        private final MessageQueryOptions mOptions = new MessageQueryOptions();

        public Builder setSearchContent(String searchContent) {
            mOptions.mSearchContent = searchContent;
            return this;
        }

        public Builder setConversationTypes(List<Conversation.ConversationType> conversationTypes) {
            mOptions.mConversationTypes = conversationTypes;
            return this;
        }

        public Builder setContentTypes(List<String> contentTypes) {
            mOptions.mContentTypes = contentTypes;
            return this;
        }

        public MessageQueryOptions build() {
            return mOptions;
        }
    }
}
