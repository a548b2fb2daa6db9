/*
 * Popup menu dialog with a group section and an arrange section, of which one is shown at a time
 * depending on the toolbar button that opened it. Showing the arrange section refreshes its badges
 * from ContactsPreference. The duplicate badge shows the stored count, and the unnecessary badge
 * appears when new useless contacts are flagged. Tapping the translucent background dismisses the
 * menu, and four menu buttons get click listeners through the base dialog's registration hook.
 */
package com.nhn.android.contacts.ui.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.ncscontacts.R;

public class MoreMenuContactMain extends BaseContextMenuDialog {

	/**
	 * Field initializers run after the superclass constructor, so these lookups depend on the base
	 * dialog having set its layout by then; the background listener in the constructor relies on
	 * this as well.
	 */
	private final TextView duplicationBadge = (TextView)findViewById(R.id.duplication_count_badge);
	private final TextView unneccesaryBage = (TextView)findViewById(R.id.unnecessary_badge);
	private final ViewGroup groupArea = (ViewGroup) findViewById(R.id.more_menu_group_area);
	private final ViewGroup arrangeArea = (ViewGroup) findViewById(R.id.more_menu_arrange_area);
	private final ViewGroup background = (ViewGroup)findViewById(R.id.more_menu_background);

	public MoreMenuContactMain(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.contacts_list_more_menu;
	}

	@Override
	protected void registerEventListener() {
		setClickListener(R.id.more_menu_duplicate_button);
		setClickListener(R.id.more_menu_unnecessary_button);
		setClickListener(R.id.more_menu_group_message);
		setClickListener(R.id.more_menu_group_mail);
	}

	@Override
	public void show() {
		super.show();
	}

	public void showDuplicateBadge(int count) {
		duplicationBadge.setText(String.valueOf(count));
		duplicationBadge.setVisibility(View.VISIBLE);
	}

	public void hideDuplicateBadge() {
		duplicationBadge.setVisibility(View.GONE);
	}

	public void showUnneccesaryBadge(boolean show) {
		if (show) {
			unneccesaryBage.setVisibility(View.VISIBLE);
		} else {
			unneccesaryBage.setVisibility(View.GONE);
		}
	}

	/**
	 * Any id other than the two toolbar ids leaves both sections as they were.
	 */
	public void showWhichMenu(int menuId) {
		if (menuId == R.id.toolbar_contacts_list_group_connect) {
			arrangeArea.setVisibility(View.GONE);
			groupArea.setVisibility(View.VISIBLE);
		} else if(menuId == R.id.toolbar_contacts_list_arrange_more) {
			arrangeArea.setVisibility(View.VISIBLE);
			groupArea.setVisibility(View.GONE);
			refreshBadges();
		}
	}

	private void refreshBadges(){
		ContactsPreference contactPreference = ContactsPreference.getInstance();

		int duplicateContactCount = contactPreference.getNewDuplicationContactCount();
		// A stored count of zero or less hides the badge; a count of 3, for example, shows "3".
		if (duplicateContactCount > 0) {
			showDuplicateBadge(duplicateContactCount);
		} else {
			hideDuplicateBadge();
		}

		boolean hasNewUselessContact = contactPreference.hasNewUselessContact();
		showUnneccesaryBadge(hasNewUselessContact);
	}
}
