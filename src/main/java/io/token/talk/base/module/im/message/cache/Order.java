/*
 * Ascending or descending sort direction, with getEntries returning a cached, read-only list of
 * both constants.
 */
package io.token.talk.base.module.im.message.cache;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Order {
    ASC, DESC;

    private static final EnumEntries<Order> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Order> getEntries() {
        return $ENTRIES;
    }
}
