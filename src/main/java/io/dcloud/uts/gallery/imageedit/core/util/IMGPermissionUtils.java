/*
 * Answers whether one or more Android runtime permissions are currently granted, using
 * ActivityCompat's check for the given context.
 */
package io.dcloud.uts.gallery.imageedit.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class IMGPermissionUtils {

    private IMGPermissionUtils() {
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first permission that is not granted, and true when every entry is
     * granted, including for an empty array.
     */
    public static boolean isPermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions() {

    }

}
