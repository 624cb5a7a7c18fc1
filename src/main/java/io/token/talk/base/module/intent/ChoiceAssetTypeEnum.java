/*
 * A serializable set of three asset choice modes, with a Kotlin-style list of entries.
 */
package io.token.talk.base.module.intent;

import java.io.Serializable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChoiceAssetTypeEnum implements Serializable {
    ASSET,
    ASSET_TRANSFER,
    ASSET_CHOICE;

    /**
     * Built once from values() when the class loads, so getEntries returns the same list on every
     * call.
     */
    private static final EnumEntries<ChoiceAssetTypeEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ChoiceAssetTypeEnum> getEntries() {
        return $ENTRIES;
    }
}
