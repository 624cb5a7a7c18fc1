/*
 * Pairs a nullable list of Notifications with an int total; total is set on its own and not
 * computed from the list, so a 3-item list may carry a total of 10.
 */
package io.token.talk.base.business.network.entity.chat;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class GroupNotifications {

    @Nullable
    private List<Notifications> notifications;
    private int total;

    @Nullable
    public final List<Notifications> getNotifications() {
        return this.notifications;
    }

    public final void setNotifications(@Nullable List<Notifications> notifications) {
        this.notifications = notifications;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
