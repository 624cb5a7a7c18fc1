/*
 * Four layout positions: TOP, CENTER, DOWN and SINGLE. getEntries exposes them as a Kotlin
 * EnumEntries list.
 */
package io.token.talk.base.business.network.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ItemStyle {
    TOP,
    CENTER,
    DOWN,
    SINGLE;

    /**
     * Built once when the class loads from values(). getEntries then returns this same object on
     * every call, whereas values() creates a new array each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ItemStyle> getEntries() {
        return $ENTRIES;
    }
}
