/*
 * Routes clicks on the duplicates screen to DuplicatesCleanActivity. The done and go-back buttons
 * finish the activity. The select-all area and the clean button first send a click statistic, then
 * toggle all checks or start the merge. Group clicks open the merge preview and child clicks open
 * the member's read-only detail.
 */
package com.nhn.android.contacts.ui.duplicates;

import android.view.View;
import android.widget.ExpandableListView;

import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.ncscontacts.R;

public class DuplicatesCleanEventHandler implements View.OnClickListener, ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {

	private final DuplicatesCleanActivity activity;

	public DuplicatesCleanEventHandler(DuplicatesCleanActivity activity, ExpandableListView listBasic) {

		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		activity.startContactDetailActivityForResultPreview(groupPosition);
		// Returning true consumes the tap, so the list does not collapse the group it has
		// expanded.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		activity.startContactDetailActivity(groupPosition, childPosition);
		// Returning false leaves the child click open to the list's default handling after the
		// detail screen starts.
		return false;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.titlebar_duplicates_list_edit_done:
		case R.id.duplicates_clean_go_back:
			activity.finish();
			break;

		case R.id.titlebar_duplicates_list_toggle_all_checkbox_layout:
			{
				// The statistic is sent before the action, so it is recorded even when the toggle
				// changes nothing visible.
				NClickHelper.send(AreaCode.CONTACT_LIST_DUPLICATE, ClickCode.ALL);
				activity.toggleAllCheckState(R.id.titlebar_duplicates_list_toggle_all_checkbox);
			}
			break;
		case R.id.toolbar_duplicates_list_clean:
			{
				NClickHelper.send(AreaCode.CONTACT_LIST_DUPLICATE, ClickCode.MERGE);
				activity.mergeSelectedDuplicates();
			}
			break;
		}
	}
}
