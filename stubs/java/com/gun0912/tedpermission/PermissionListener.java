/*
 * Stand-in for the TedPermission library (gun0912), whose published artifact needs AndroidX AARs
 * that the registry here does not serve. Only the members the app calls.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
