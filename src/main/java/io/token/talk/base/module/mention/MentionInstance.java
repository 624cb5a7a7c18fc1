/*
 * A mutable holder that pairs a target id with a list of mention blocks; both fields start as null
 * and have plain getters and setters.
 */
package io.token.talk.base.module.mention;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class MentionInstance {
    @Nullable
    private String targetId;
    /**
     * The list is stored and returned by reference, so callers share it and can change it.
     */
    @Nullable
    private ArrayList<MentionBlock> mentionBlocks;

    @Nullable
    public final String getTargetId() {
        return targetId;
    }

    public final void setTargetId(@Nullable String targetId) {
        this.targetId = targetId;
    }

    @Nullable
    public final ArrayList<MentionBlock> getMentionBlocks() {
        return mentionBlocks;
    }

    public final void setMentionBlocks(@Nullable ArrayList<MentionBlock> mentionBlocks) {
        this.mentionBlocks = mentionBlocks;
    }
}
