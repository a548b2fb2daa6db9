/*
 * Base fragment for drawer screens that allows back presses by default and offers no-op
 * search-key, touch and drawer-closed hooks for subclasses to override. It records the window
 * focus the activity passes in and shows or hides a badge view, found either directly or by id.
 */
package com.nhn.android.contacts.ui.main;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.contacts.ui.common.BaseFragment;

public class DrawerBaseFragment extends BaseFragment implements FragmentEventListener {

	@Override
	public boolean allowBackPressed() {
		return true;
	}

	protected boolean onSearchKeyPressed() {
		return false;
	}

	private boolean hasFocus;

	public boolean hasFocus() {
		return hasFocus;
	}

	protected boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	protected void onSlidingDrawerClosed() {
	}

	protected void onWindowFocusChanged(boolean hasFocus) {
		logLifeCycle("onWindowFocusChanged from Activity: hasFocus" + hasFocus);
		this.hasFocus = hasFocus;
	}

	public void showNewNoticeIcon(int id, boolean show) {
		// The badge is looked up in this fragment's root view, so getView() must be non-null,
		// which means the view has already been created.
		View badge = getView().findViewById(id);
		showNewNoticeIcon(badge, show);
	}

	public void showNewNoticeIcon(View badge, boolean show) {
		if (badge != null) {
			if (show) {
				badge.setVisibility(View.VISIBLE);
			} else {
				badge.setVisibility(View.GONE);
			}
		}
	}
}
