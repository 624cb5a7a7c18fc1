/*
 * Names six member-related kinds and exposes them as a Kotlin EnumEntries list.
 */
package io.token.talk.base.business.network.entity.chat;

import java.io.Serializable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MembersType implements Serializable {
    AT,
    MEMBER,
    CREATE_GROUP,//创建了群聊
    MEMBER_ADD,//新增群成员
    MEMBER_DELETE,//剔除群聊
    ADMIN;

    /**
     * Built once at class load from values(), so getEntries returns the same list on each call, in
     * declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MembersType> getEntries() {
        return $ENTRIES;
    }
}
