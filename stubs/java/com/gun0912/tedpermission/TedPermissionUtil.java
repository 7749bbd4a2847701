/*
 * Stand-in for the TedPermission library (gun0912), whose published artifact needs AndroidX AARs
 * that the registry here does not serve. Only the members the app calls: each permission is
 * checked against the running application's context, found as a library finds it, without the
 * app handing it in.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class TedPermissionUtil {

    public static boolean isGranted(String... permissions) {
        return deniedPermissions(permissions).isEmpty();
    }

    public static List<String> deniedPermissions(String... permissions) {
        Context context = applicationContext();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
