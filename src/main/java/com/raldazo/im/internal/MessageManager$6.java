/*
 * Connects a media download engine to the caller's download callback for one message. Progress,
 * errors and cancellation are only relayed, each posted to the callback handler when a callback
 * exists. Completion stores the local path on the media content and saves the message's content to
 * the database by message id. It then tells the send/receive listener on the current thread, and
 * only after that posts success.
 */
package com.raldazo.im.internal;

import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.downloader.MediaDownloadEngine;
import com.raldazo.im.internal.model.ConcreteMessage;
import com.raldazo.im.model.MediaMessageContent;

public class MessageManager$6 implements MediaDownloadEngine.DownloadEngineCallback {
    public final MessageManager messageManager;
    public final IMessageManager.IDownloadMediaMessageCallback callback;
    public final ConcreteMessage message;
    /**
     * The save on completion writes message.getContent(), so the new path reaches the database
     * only if this is that same object.
     */
    public final MediaMessageContent content;

    public MessageManager$6(MessageManager manager, IMessageManager.IDownloadMediaMessageCallback callback, ConcreteMessage message, MediaMessageContent content) {
        this.messageManager = manager;
        this.callback = callback;
        this.message = message;
        this.content = content;
    }

    @Override
    public void onError(int errorCode) {
        if (this.callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> this.callback.onError(this.message, errorCode));
        }
    }

    @Override
    public void onComplete(String localPath) {
        this.content.setLocalPath(localPath);
        // The content type and message id are read from the message itself, so the row keeps its
        // existing type.
        this.messageManager.mCore.getDbManager().updateMessageContentWithMessageId(this.message.getContent(), this.message.getContentType(), this.message.getMessageId());
        if (this.messageManager.mSendReceiveListener != null) {
            this.messageManager.mSendReceiveListener.onMessageUpdate(this.message);
        }
        if (this.callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> this.callback.onSuccess(this.message));
        }
    }

    @Override
    public void onProgress(int progress) {
        if (this.callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> this.callback.onProgress(progress, this.message));
        }
    }

    @Override
    public void onCanceled(String errorMessage) {
        // The engine's error message is dropped, and the caller receives only the message.
        if (this.callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> this.callback.onCancel(this.message));
        }
    }
}
