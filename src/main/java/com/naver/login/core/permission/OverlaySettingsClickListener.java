/*
 * On click, opens the overlay settings intent built in onCreate under OVERLAY_REQUEST_CODE. The
 * return lands in onActivityResult, which checks whether overlays can now be drawn.
 */
package com.naver.login.core.permission;

import android.content.DialogInterface;
import android.content.Intent;

class OverlaySettingsClickListener implements DialogInterface.OnClickListener {
    final NidPermissionActivity activity;
    private final Intent intent;

    OverlaySettingsClickListener(NidPermissionActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(intent, NidPermissionActivity.OVERLAY_REQUEST_CODE);
    }
}
