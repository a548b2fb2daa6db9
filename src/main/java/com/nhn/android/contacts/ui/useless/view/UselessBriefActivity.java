/*
 * Hosts the useless-contacts summary fragment full screen in android.R.id.content and applies
 * custom animations when it finishes.
 */
package com.nhn.android.contacts.ui.useless.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.welogin.R;

public class UselessBriefActivity extends BaseFragmentActivity {

    private static final String USELESS_BRIEF_TAG = "USELESS_BRIEF_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, which a new replace would discard.
        if (savedInstanceState == null) {
            Fragment fragment = UselessBriefFragment.newInstance();
            FragmentUtils.replaceFragmentWithoutBackStack(this, android.R.id.content, fragment,
                    USELESS_BRIEF_TAG);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_move_hold, R.anim.activity_move_down);
    }

}
