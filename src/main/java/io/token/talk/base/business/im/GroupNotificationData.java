/*
 * Plain mutable holder for one group notification: the operator's name, two lists of target user
 * codes and names, and the group's name. The class has no logic, only paired getters and setters.
 * The string fields start as empty strings and the lists start as null, so a fresh instance
 * returns "" for the names but null for both lists. Any setter accepts null, and nothing here
 * keeps the two lists the same length or in the same order.
 */
package io.token.talk.base.business.im;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class GroupNotificationData {
    @Nullable
    private String operatorUserName = "";
    @Nullable
    private List<String> targetUserCodes;
    @Nullable
    private List<String> targetUserNames;
    @Nullable
    private String targetGroupName = "";

    @Nullable
    public final String getOperatorUserName() {
        return this.operatorUserName;
    }

    public final void setOperatorUserName(@Nullable String operatorUserName) {
        this.operatorUserName = operatorUserName;
    }

    @Nullable
    public final List<String> getTargetUserCodes() {
        return this.targetUserCodes;
    }

    public final void setTargetUserCodes(@Nullable List<String> targetUserCodes) {
        this.targetUserCodes = targetUserCodes;
    }

    @Nullable
    public final List<String> getTargetUserNames() {
        return this.targetUserNames;
    }

    public final void setTargetUserNames(@Nullable List<String> targetUserNames) {
        this.targetUserNames = targetUserNames;
    }

    @Nullable
    public final String getTargetGroupName() {
        return this.targetGroupName;
    }

    public final void setTargetGroupName(@Nullable String targetGroupName) {
        this.targetGroupName = targetGroupName;
    }
}
