/*
 * A listener for input events that carry either a mention id or an instruction key and value; each
 * method returns a boolean.
 */
package io.token.talk.base.module.mention;

import org.jetbrains.annotations.Nullable;

public interface IMentionedInputListener {
    boolean onMentionedInput(@Nullable String mentionedId);
    boolean onInstructionInput(@Nullable String instructionKey, @Nullable String instructionValue);
}
