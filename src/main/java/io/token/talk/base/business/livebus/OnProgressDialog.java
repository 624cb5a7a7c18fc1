/*
 * Carries one boolean flag, read through isOpen and changed through setOpen. The only constructor
 * takes the flag, so every instance starts with an explicit value rather than a default.
 */
package io.token.talk.base.business.livebus;

public class OnProgressDialog {
    private boolean isOpen;

    public OnProgressDialog(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public final boolean isOpen() {
        return this.isOpen;
    }

    public final void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
