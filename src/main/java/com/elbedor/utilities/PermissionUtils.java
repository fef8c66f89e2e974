package com.elbedor.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission groups the screens ask for, and the check that all of a group is granted.
 */
public class PermissionUtils {

    /**
     * Fine and coarse form one group, so hasPermissions is false if either is denied.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    /**
     * What the image picker needs: the camera and reading the gallery's images.
     */
    public static final String[] IMAGE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES
                    : Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * This is true only when every permission is granted. An empty list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The SDK check in IMAGE_PERMISSIONS runs once, when the class loads. Android 13 and later ask
     * for READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE.
     */
    public static boolean areImagePermissionsGranted(Context context) {
        return hasPermissions(context, IMAGE_PERMISSIONS);
    }
}
