// Stand-in for com.raldazo.im.model.messages.UnknownMessage (the IM SDK, not served by the
// registries), written for this project: content of a type no one registered, kept as received.
package com.raldazo.im.model.messages;

import com.raldazo.im.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class UnknownMessage extends MessageContent {
    private String mMessageType;
    private String mContent;

    public UnknownMessage() {
        mContentType = "jg:unknown";
    }

    /** The type the message arrived with. */
    public String getMessageType() {
        return mMessageType;
    }

    public void setMessageType(String messageType) {
        mMessageType = messageType;
    }

    @Override
    public byte[] encode() {
        return mContent == null ? new byte[0] : mContent.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void decode(byte[] data) {
        mContent = new String(data, StandardCharsets.UTF_8);
    }
}
