/*
 * Hosts the settings screen: on a fresh start it adds the main settings fragment to the content
 * area with no back-stack entry, and on finish it plays a hold-then-slide-down exit animation.
 * showBackupView hands the caller a distinct result code before closing.
 */
package com.nhn.android.contacts.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.settings.view.SettingMainFragment;
import com.nhn.android.welogin.R;

public class SettingFragmentActivity extends BaseFragmentActivity {

    public static final int RESULT_CODE_GO_TO_BACKUP = 1001;
    private static final String LOG_TAG = SettingFragmentActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation, because the restored fragment manager already holds the fragment
        // and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = findFragment();
            FragmentUtils.addFragmentWithoutBackStack(this, android.R.id.content, fragment, fragment.getClass()
                    .getSimpleName());
        }
    }

    private Fragment findFragment() {
        return SettingMainFragment.newInstance();
    }

    @Override
    public void finish() {
        super.finish();

        NLog.debug(LOG_TAG, "finish");
        overridePendingTransition(R.anim.activity_move_hold, R.anim.activity_move_down);
    }

    public void showBackupView() {
        setResult(RESULT_CODE_GO_TO_BACKUP);
        finish();
    }
}
