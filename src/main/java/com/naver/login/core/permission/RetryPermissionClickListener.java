/*
 * On click, passes the stored list of missing permissions to requestPermissionList. This makes the
 * rationale dialog's button start the runtime request, whose answer arrives in
 * onRequestPermissionsResult.
 */
package com.naver.login.core.permission;

import android.content.DialogInterface;

import java.util.ArrayList;

class RetryPermissionClickListener implements DialogInterface.OnClickListener {
    final NidPermissionActivity activity;
    private final ArrayList permList;

    RetryPermissionClickListener(NidPermissionActivity activity, ArrayList permList) {
        this.activity = activity;
        this.permList = permList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissionList(permList);
    }
}
