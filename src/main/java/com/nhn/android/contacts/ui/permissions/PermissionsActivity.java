/*
 * Shows a screen asking for required permissions and closes it as soon as the essential
 * permissions are held. The close button and the back key both end the app through the application
 * object. The setting button opens this app's system details page so permissions can be granted
 * there.
 */
package com.nhn.android.contacts.ui.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.ncscontacts.R;

public class PermissionsActivity extends FragmentActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.permissions);

        ButterKnife.inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check runs in onStart rather than onCreate, so coming back from the settings page
        // repeats it and dismisses this screen once access was granted.
        if (PermissionUtils.hasEssentialPermissions()) {
            finish();
        }
    }

    @OnClick(R.id.close_button)
    void onClickCloseButton() {
        terminateApplication();
    }

    @OnClick(R.id.setting_button)
    void onClickSettingButton() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        intent.setData(Uri.parse("package:" + getPackageName()));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        terminateApplication();
    }

    private void terminateApplication() {
        NaverContactsApplication application = (NaverContactsApplication) getApplication();

        application.returnToRootActivity(this, "FinishApp");
    }
}
