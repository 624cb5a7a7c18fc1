/*
 * Pairs a list of MomentNotifications, which starts as an empty ArrayList, with a separate int
 * count that nothing here derives from or keeps equal to the list size.
 */
package io.token.talk.base.business.network.entity.moment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MomentNotificationsObj {
    @Nullable
    private List<MomentNotifications> notifications = new ArrayList();
    private int count;

    @Nullable
    public final List<MomentNotifications> getNotifications() {
        return this.notifications;
    }

    public final void setNotifications(@Nullable List<MomentNotifications> notifications) {
        this.notifications = notifications;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
