// Stand-in for com.raldazo.im.model.Conversation (the IM SDK, not served by the registries),
// written for this project from its callers: a conversation's type and id.
package com.raldazo.im.model;

import java.io.Serializable;
import java.util.Objects;

public class Conversation implements Serializable {
    public enum ConversationType {
        UNKNOWN(0), PRIVATE(1), GROUP(2);

        private final int mValue;

        ConversationType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /** The type with this value; UNKNOWN for any other value. */
        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private ConversationType mConversationType;
    private String mConversationId;

    public Conversation(ConversationType conversationType, String conversationId) {
        mConversationType = conversationType;
        mConversationId = conversationId;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        mConversationType = conversationType;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) {
            return false;
        }
        Conversation other = (Conversation) o;
        return mConversationType == other.mConversationType && Objects.equals(mConversationId, other.mConversationId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mConversationType, mConversationId);
    }

    @Override
    public String toString() {
        return "Conversation{" + mConversationType + ", " + mConversationId + "}";
    }
}
