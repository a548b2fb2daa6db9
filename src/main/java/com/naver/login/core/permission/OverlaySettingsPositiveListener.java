/*
 * Settings button of the overlay-denied dialog. On click it builds an overlay settings intent for
 * the activity's packageName and starts it under OVERLAY_REQUEST_CODE_AFTER_DENIED. The return
 * from that screen only reruns checkPermissions(false) and does not show the denied dialog again.
 */
package com.naver.login.core.permission;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

class OverlaySettingsPositiveListener implements DialogInterface.OnClickListener {
    final NidPermissionActivity activity;

    OverlaySettingsPositiveListener(NidPermissionActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.fromParts("package", activity.packageName, null);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        activity.startActivityForResult(intent, NidPermissionActivity.OVERLAY_REQUEST_CODE_AFTER_DENIED);
    }
}
