/*
 * Shows the contacts of one cleanup type full-screen in a fragment built from the CleanDataType
 * extra.
 */
package com.nhn.android.contacts.ui.useless.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.common.CleanDataType;

/**
 * Hosts the list of one cleanup type (the "CleanDataType" extra) full-screen in android.R.id.content.
 */
public class UselessContactsActivity extends BaseFragmentActivity {

    private static final String USELESS_CONTACTS_TAG = "USELESS_CONTACTS_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment, and it is kept instead of
        // being replaced by a new one.
        if (savedInstanceState == null) {
            // The extra is a code string that find turns back into a CleanDataType.
            CleanDataType cleanDataType = CleanDataType.find(getIntent().getStringExtra("CleanDataType"));
            Fragment fragment = UselessContactsFragment.newInstance(cleanDataType);
            FragmentUtils.replaceFragmentWithoutBackStack(this, android.R.id.content, fragment,
                    USELESS_CONTACTS_TAG);
        }
    }

}
