// Stand-in for XXPermissions' result callback (the library is not served by the registries).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions granted; allGranted when none was refused. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The permissions refused; doNotAskAgain when the system will not ask for one of them again. */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
