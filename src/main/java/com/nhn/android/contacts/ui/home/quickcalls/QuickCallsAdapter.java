/*
 * Binds each RawContactsModel to a recycled CircularProfileView in the quick-calls grid and tracks
 * which adapter positions are checked while in edit mode. getView attaches touch, click and
 * long-click listeners that either forward to the presenter (call, more, start action mode) or
 * toggle a check through onItemClickInEditMode, which updates the position set and reports the new
 * count to the presenter. Every listener reads the shared editMode flag when the event fires, not
 * when it was bound, so changeEditMode changes the behaviour of views already on screen, and
 * notifyDataSetChanged redraws their drawables.
 */
package com.nhn.android.contacts.ui.home.quickcalls;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileView;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileViewMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuickCallsAdapter extends ArrayAdapter<RawContactsModel> {
	private final Context context;
	private final QuickCallsPresenter presenter;
	/**
	 * Holds adapter indices rather than items. As a set, a position toggled twice ends up
	 * unchecked, and repeated adds never raise the count.
	 */
	private final Set<Integer> checkedPosition = new HashSet<Integer>();
	private boolean editMode = false;

	public QuickCallsAdapter(Context context, QuickCallsPresenter presenter, List<RawContactsModel> persons) {
		super(context, 0, persons);
		this.context = context;
		this.presenter = presenter;
	}

	/**
	 * Leaving edit mode drops every check before the redraw, so the next selection starts empty.
	 * Entering edit mode keeps any existing checks.
	 */
	public void changeEditMode(boolean editMode) {
		if (!editMode) {
			clearCheck();
		}
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CircularProfileView profileView;
		// The cast assumes every recycled view came from this adapter, which only ever creates
		// CircularProfileView.
		if (convertView == null) {
			profileView = new CircularProfileView(context);
		} else {
			profileView = (CircularProfileView)convertView;
		}

		profileView.setContacts(getItem(position), editMode);
		// Picks one of three looks: checked or unchecked while editing, and default otherwise.
		if (editMode) {
			if (isCheckedAtPosition(position)) {
				profileView.setDrawables(CircularProfileViewMode.CHECKED);
			} else {
				profileView.setDrawables(CircularProfileViewMode.UNCHECKED);
			}
		} else {
			profileView.setDrawables(CircularProfileViewMode.DEFAULT);
		}

		// The check image and the row root share this listener. A tap toggles the check only in
		// edit mode and is ignored here otherwise.
		View.OnClickListener editModeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (QuickCallsAdapter.this.editMode) {
					onItemClickInEditMode(position);
				}
			}
		};
		profileView.setCheckImageClickListener(editModeClickListener);
		profileView.setProfileViewRootClickListener(editModeClickListener);

		// A long press outside edit mode logs the click, asks the presenter to start the action
		// mode, and checks the pressed item, so the selection begins with that item. In edit mode
		// it returns false and leaves the event unconsumed.
		View.OnLongClickListener editModeLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				boolean shouldConsumeEvent = false;
				if (!QuickCallsAdapter.this.editMode) {
					NClickHelper.send(AreaCode.FREQUENT_CALL, ClickCode.EDIT);
					presenter.startActionMode();
					onItemClickInEditMode(position);
					shouldConsumeEvent = true;
				}
				return shouldConsumeEvent;
			}
		};
		profileView.setProfileViewRootLongClickListener(editModeLongClickListener);
		profileView.setProfileImageLongClickListener(editModeLongClickListener);

		// The same tap on the profile image toggles the check in edit mode but places a call
		// through the presenter otherwise.
		profileView.setProfileImageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (QuickCallsAdapter.this.editMode) {
					onItemClickInEditMode(position);
				} else {
					presenter.onClickProfileImageToCall(position);
				}
			}
		});

		profileView.setMoreButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onClickMore(position);
			}
		});

		final CircularProfileView touchedProfileView = profileView;
		// Outside edit mode, this shows the pressed drawable on down and restores the default on
		// up or cancel. Returning false lets the click and long-click listeners still receive the
		// gesture.
		profileView.setProfileImageTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!QuickCallsAdapter.this.editMode) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) { // Touch Down
						touchedProfileView.setDrawables(CircularProfileViewMode.PRESSED);
					} else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
						touchedProfileView.setDrawables(CircularProfileViewMode.DEFAULT);
					}
				}
				return false;
			}
		});
		return profileView;
	}

	/**
	 * Toggles the check and then passes the position, the new total and the new state to the
	 * presenter. For example, with positions {1, 4} checked, tapping 4 leaves {1} and reports (4,
	 * 1, false).
	 */
	private void onItemClickInEditMode(int position) {
		// 체크에 따른 데이터와 뷰 업데이트
		boolean isChecked = !isCheckedAtPosition(position); // 반대로 바꾸어 준다.
		changeCheckAtPosition(position, isChecked);

		// Presenter 에 업데이트 하라고 알린다.
		presenter.changeCheck(position, getCheckedItemsCount(), isChecked);
	}

	private void changeCheckAtPosition(int position, boolean isChecked) {
		if (isChecked) {
			checkedPosition.add(position);
		} else {
			// The Integer is boxed, so this removes by value from the set.
			checkedPosition.remove(position);
		}
	}

	public boolean isCheckedAtPosition(int position) {
		return checkedPosition.contains(position);
	}

	public void clearCheck() {
		checkedPosition.clear();
	}

	/**
	 * The result follows the set's iteration order, which is not guaranteed to match the order in
	 * the grid.
	 */
	public List<RawContactsModel> getCheckedQuickCalls() {
		List<RawContactsModel> checkedQuickCall = new ArrayList<RawContactsModel>();
		for (int position : checkedPosition) {
			RawContactsModel checkedRawContacts = getItem(position);
			checkedQuickCall.add(checkedRawContacts);
		}
		return checkedQuickCall;
	}

	public int getCheckedItemsCount() {
		return checkedPosition.size();
	}
}
