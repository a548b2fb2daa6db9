/*
 * Receives either the all-granted outcome or the list of permission names that were denied.
 */
package com.naver.login.core.permission;

import java.util.ArrayList;

/**
 * 권한 요청 결과를 받는다.
 */
public interface PermissionCallback {
    void onPermissionsGranted();

    void onPermissionsDenied(ArrayList<String> deniedPermissions);
}
