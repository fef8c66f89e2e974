package com.elbedor.utilities;

import android.content.Context;

/**
 * Image helpers; the permission check is PermissionUtils'.
 */
public class ImageUtils {

    /**
     * This gives the same result as PermissionUtils.hasPermissions: true only if every permission
     * is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }
}
