// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions, not served by the
// registries): the outcome of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions granted; all is true when every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /**
     * The permissions denied; never is true when the system will not ask again for at least one
     * of them (only the settings screen can grant it).
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
