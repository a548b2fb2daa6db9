/*
 * On click, reruns checkPermissions(false) on the activity, which rereads the current grant state
 * instead of reporting a fixed result.
 */
package com.naver.login.core.permission;

import android.content.DialogInterface;

class DenyClickListener implements DialogInterface.OnClickListener {
    final NidPermissionActivity activity;

    DenyClickListener(NidPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkPermissions(false);
    }
}
