package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for the XXPermissions library's permission names, which no registry here serves.
 */
public final class Permission {

    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Permission() {
    }
}
