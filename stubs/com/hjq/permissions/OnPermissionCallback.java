package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions library's callback, which no registry here serves.
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
