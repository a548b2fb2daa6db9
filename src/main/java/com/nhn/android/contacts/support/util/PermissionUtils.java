/*
 * Runs a callback once runtime permissions are granted, asking the user only when some are
 * missing. Each request gets a new request code, and its listener is stored under that code as a
 * weak reference. The activity must pass its permission result to onRequestPermissionsResult,
 * which finds the listener by code, calls onAllow or onDeny, and removes the entry.
 */
package com.nhn.android.contacts.support.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.SparseArray;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.ui.common.PermissionListener;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.ArrayUtils;

public class PermissionUtils {
    /**
     * A shared counter that starts at 0 and goes up by one on each request.
     */
    private static int PERMISSION_REQUEST_CODE = 0;
    private static SparseArray<WeakReference<PermissionListener>> permissionListenerList = new SparseArray<>();

    public static void runWithPermissions(Activity activity, PermissionListener listener, String... permissions) {
        // When everything is already granted, the listener runs at once and nothing is stored.
        if (hasPermissions(permissions)) {
            listener.onAllow();
            return;
        }

        int requestCode = getRequestCode();
        // Held weakly, so if the listener has been collected when the result arrives, no callback
        // runs.
        WeakReference<PermissionListener> weakReference = new WeakReference<PermissionListener>(listener);
        permissionListenerList.append(requestCode, weakReference);

        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasPermissions(String... permissions) {
        return hasPermissions(NaverContactsApplication.getContext(), permissions);
    }

    public static boolean hasPermissions(Context appContext, String... permissions) {
        // Below API 23, permissions are granted at install time, so the check passes; a null or
        // empty list also passes.
        if (ArrayUtils.isEmpty(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            int permissionResult = PermissionChecker.checkSelfPermission(appContext, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean hasEssentialPermissions() {
        String[] essentialPermissions = new String[] {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE
        };

        return hasPermissions(essentialPermissions);
    }

    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as denied, and every entry must be PERMISSION_GRANTED for
        // the result to be true.
        if (ArrayUtils.isEmpty(grantResults)) {
            return false;
        }

        // At least one result must be checked.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static int getRequestCode() {
        return PERMISSION_REQUEST_CODE++;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unknown request codes are ignored, and the entry is removed only when its listener is
        // still reachable.
        WeakReference<PermissionListener> listenerWeakReference = permissionListenerList.get(requestCode);
        if (listenerWeakReference != null) {
            PermissionListener listener = listenerWeakReference.get();
            if (listener != null) {
                boolean hasPermission = PermissionUtils.verifyPermissions(grantResults);

                if (hasPermission) {
                    listener.onAllow();
                } else {
                    listener.onDeny();
                }

                permissionListenerList.remove(requestCode);
            }
        }
    }
}
