/*
 * Shows the members of one distribution list full-screen in a DlMemberFragment built from the
 * intent's extras.
 */
package com.nhn.android.contacts.ui.works.mailinglist;

import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;

/**
 * Hosts the member list of one distribution list full-screen in android.R.id.content; the extras
 * are those DlMemberFragment.newInstance takes.
 */
public class DlMemberActivity extends BaseFragmentActivity {

	private static final String DL_MEMBER_TAG = "DL_MEMBER_TAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation the fragment restored by the fragment manager is kept.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// Missing extras give 0 for the two ids and null for the name and the email.
			DlMemberFragment fragment = DlMemberFragment.newInstance(intent.getLongExtra("RequestDomainId", 0),
					intent.getLongExtra("RequestDlId", 0), intent.getStringExtra("RequestDlName"),
					intent.getStringExtra("RequestDlEmail"));
			FragmentUtils.replaceFragmentWithoutBackStack(this, android.R.id.content, fragment, DL_MEMBER_TAG);
		}
	}

}
