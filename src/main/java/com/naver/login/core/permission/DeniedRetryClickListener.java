/*
 * Button handler that ends the permission flow as a failure. On click it passes the stored denied
 * list to notifyResultAndFinish, which notifies the pending callback and finishes the activity.
 */
package com.naver.login.core.permission;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeniedRetryClickListener implements DialogInterface.OnClickListener {
    final NidPermissionActivity activity;
    private final ArrayList deniedList;

    DeniedRetryClickListener(NidPermissionActivity activity, ArrayList deniedList) {
        this.activity = activity;
        this.deniedList = deniedList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.notifyResultAndFinish(deniedList);
    }
}
