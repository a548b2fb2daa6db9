package com.naver.login.core.permission;

import android.content.DialogInterface;

/**
 * 거부 안내 대화상자의 "Settings": 앱 설정 화면을 연다. 돌아오면 권한을 다시 확인한다.
 */
class SettingsButtonClickListener implements DialogInterface.OnClickListener {
    private final NidPermissionActivity activity;

    SettingsButtonClickListener(NidPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialog and button are ignored; any click opens this activity's app settings.
        NidPermissionActivity.openAppSettings(activity);
    }
}
