// Stand-in for com.raldazo.im.model.MessageContent (the IM SDK, not served by the registries),
// written for this project from its callers: the base of every message content. A subclass sets
// mContentType, encodes itself to bytes and decodes from them; the SDK stores and sends those bytes.
package com.raldazo.im.model;

import java.io.Serializable;

public abstract class MessageContent implements Serializable {
    public enum MessageFlag {
        NONE(0), IS_COUNTABLE(1), IS_SAVE(2), IS_MODIFIED(4);

        private final int mValue;

        MessageFlag(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    protected String mContentType;

    /**
     * Text the sender attaches to the content (a field: RecallInfoMessage hides it with its map of
     * extras).
     */
    public String extra;

    public abstract byte[] encode();

    public abstract void decode(byte[] data);

    public String getContentType() {
        return mContentType;
    }

    /** The line shown for this content in a conversation list. */
    public String conversationDigest() {
        return "";
    }

    /** Counted in unread numbers and kept in the local store unless a type says otherwise. */
    public int getFlags() {
        return MessageFlag.IS_COUNTABLE.getValue() | MessageFlag.IS_SAVE.getValue();
    }

    /** Text that message search matches against. */
    public String getSearchContent() {
        return "";
    }
}
