/*
 * Yes-or-no test on a possibly null message, which a long-click action can hold.
 */
package io.token.talk.base.module.im.message.longclick;

import io.token.talk.base.module.im.message.bean.UiMessage;

import org.jetbrains.annotations.Nullable;

public interface Filter {
    boolean filter(@Nullable UiMessage uiMessage);
}
