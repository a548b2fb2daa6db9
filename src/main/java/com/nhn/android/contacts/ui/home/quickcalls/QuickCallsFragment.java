/*
 * Hosts the quick-calls grid and implements the display interface through which the presenter
 * reads and updates the list. The presenter and the adapter are built once per fragment instance.
 * The presenter loads data and delivers it through replaceListItems and onLoadFinished. A long
 * press in the adapter leads the presenter to start the platform ActionMode here, and its callback
 * starts and ends editing through the presenter and removes the checked entries. A tutorial child
 * fragment is shown in its own frame until the presenter reports it completed, and presenter
 * event-bus registration spans onActivityCreated to onDestroyView.
 */
package com.nhn.android.contacts.ui.home.quickcalls;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.widget.FooterGridView;
import com.nhn.android.contacts.ui.home.ActionModeListener;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.quickcalls.tutorial.TutorialQuickCallsFragment;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

public class QuickCallsFragment extends BaseFragment implements QuickCallsPresenter.QuickCallsDisplay, ActionModeListener {
	public static QuickCallsFragment newInstance() {
		QuickCallsFragment result = new QuickCallsFragment();
		return result;
	}

	@InjectView(R.id.main_contacts_list)
	FooterGridView gridView;
	@InjectView(R.id.empty) ViewGroup emptyLayout;
	@InjectView(R.id.progressbar) ViewGroup progressbar;
	private QuickCallsPresenter presenter;
	private QuickCallsAdapter adapter;
	private ActionMode actionMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu is not invoked and the new-contact item would not
		// be shown.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_quick_calls, container, false);
		ButterKnife.inject(this, view);

		// The footer is added here, before onActivityCreated sets the adapter on the grid.
		gridView.addFooterView(inflater.inflate(R.layout.quick_calls_grid_view_footer, gridView, false));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The presenter and adapter live as long as the fragment instance, so a recreated view
		// reuses them, and the grid is simply rebound to the same adapter.
		if (presenter == null) {
			presenter = new QuickCallsPresenter(this, this, getActivity(), getLoaderManager());
		}

		if (adapter == null) {
			adapter = new QuickCallsAdapter(getActivity(), presenter, new ArrayList<RawContactsModel>());
		}

		gridView.setAdapter(adapter);

		// Paired with unregisterEventbus in onDestroyView, so registration follows the lifetime of
		// the view.
		presenter.registerEventbus();
		showTutorialIfNotCompleted();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		presenter.unregisterEventbus();
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Assumes the activity's menu already holds this item, because findItem returns null
		// otherwise.
		menu.findItem(R.id.menu_new_contact_button).setVisible(true);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@OnClick(R.id.progressbar)
	public void onClickProgressbar() {
		progressbar.setVisibility(View.GONE);
	}

	private void showTutorialIfNotCompleted() {
		if (!presenter.isTutorialCompleted()) {
			showTutorialQuickCallsFragment();
		}
	}

	private void showTutorialQuickCallsFragment() {
		String fragmentTag = TutorialQuickCallsFragment.class.getSimpleName();

		Fragment tutorialFragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
		// Adds the tutorial only when none with this tag is visible, so repeated calls do not
		// stack copies.
		if (tutorialFragment == null || !tutorialFragment.isVisible()) {
			FrameLayout frameLayout = (FrameLayout)getView().findViewById(R.id.tutorial_fragment_frame);
			frameLayout.setVisibility(View.VISIBLE);

			FragmentUtils.addFragmentWithoutBackStack(getChildFragmentManager(),
					R.id.tutorial_fragment_frame,
					TutorialQuickCallsFragment.newInstance(),
					fragmentTag);
		}
	}

	public void finishTutorial() {
		finishTutorialFragment();
	}

	private void finishTutorialFragment() {
		// Needs a live view, so this must run between onCreateView and onDestroyView.
		FrameLayout frameLayout = (FrameLayout)getView().findViewById(R.id.tutorial_fragment_frame);
		frameLayout.setVisibility(View.GONE);

		TutorialQuickCallsFragment tutorialFragment = (TutorialQuickCallsFragment)getChildFragmentManager().findFragmentByTag(TutorialQuickCallsFragment.class.getSimpleName());
		if (tutorialFragment != null) {
			getChildFragmentManager().beginTransaction().remove(tutorialFragment).commit();
		}
	}

	@Override
	public void startActionMode() {
		// The platform may return null here. invalidate triggers onPrepareActionMode, which starts
		// editing at once.
		actionMode = getActivity().startActionMode(actionModeCallBack);
		if (actionMode != null) {
			actionMode.invalidate();
		}
	}

	@Override
	public void closeActionMode() {
		// Assumes startActionMode has run and returned a mode. The field is never cleared, so it
		// holds the last mode started.
		actionMode.finish();
	}

	@Override
	public void shownActionModeTitle(int checkedCount) {
		actionMode.setTitle(Html.fromHtml(getString(R.string.home_title_edit_count_text, checkedCount)));
	}

	@Override
	public View getChildAt(int position) {
		// Turns an adapter position into an index among the visible children. For example,
		// position 7 with first visible position 4 gives child 3. Positions that are off screen
		// give null.
		int checkedVisiblePosition = position - gridView.getFirstVisiblePosition();
		return gridView.getChildAt(checkedVisiblePosition);
	}

	@Override
	public void onLoadFinished() {
		progressbar.setVisibility(View.GONE);

		// The empty view is set only after the first load, so the empty layout does not flash
		// while data is loading.
		if (gridView.getEmptyView() == null) {
			gridView.setEmptyView(emptyLayout);
		}
	}

	@Override
	public void changeEditMode(boolean editMode) {
		adapter.changeEditMode(editMode);
	}

	@Override
	public List<RawContactsModel> getCheckedQuickCalls() {
		return adapter.getCheckedQuickCalls();
	}

	@Override
	public void clearCheck() {
		adapter.clearCheck();
	}

	@Override
	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void replaceListItems(List<RawContactsModel> data) {
		// Checked positions are kept across the replacement, because they are stored by index in
		// the adapter.
		adapter.clear();
		adapter.addAll(data);
	}

	@Override
	public RawContactsModel getListData(int position) {
		return (RawContactsModel)gridView.getItemAtPosition(position);
	}

	/**
	 * 컨텍스트 액션 모드(멀티 선택)에 대한 콜백 / 생성을 한다.
	 *
	 */
	private ActionMode.Callback actionModeCallBack = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Hides the keypad button while the action mode is open. onDestroyActionMode shows it
			// again.
			presenter.toggleShowingKeypadButton(false);

			MenuInflater menuInflater = mode.getMenuInflater();
			menuInflater.inflate(R.menu.actionmode_quick_calls_menu, menu);

			MenuItem editItem = menu.findItem(R.id.actionbar_edit_delete_button);
			// The delete item is enabled only when the presenter reports that action-mode buttons
			// are enabled.
			editItem.setEnabled(presenter.isActionModeButtonEnabled());

			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			if (presenter.isActionModeButtonEnabled()) {
				presenter.startEditing();
			}
			// Returning false tells the platform the menu was not changed. startEditing runs on
			// each prepare pass, including the one forced by invalidate.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getItemId() == R.id.actionbar_edit_delete_button) {
				NClickHelper.send(AreaCode.FREQUENT_CALL, ClickCode.HIDE);
				presenter.onClickRremoveCheckedQuickCalls();
				ToastUtils.showToastPopup(getActivity(), R.string.dial_remove_notice);
				// Finishing the mode leads to onDestroyActionMode, which ends editing.
				mode.finish();
			}

			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Editing is torn down only when the buttons were enabled, which mirrors the condition
			// under which onPrepareActionMode started it.
			if (presenter.isActionModeButtonEnabled()) {
				if (isClickedCloseButton()) {
					NClickHelper.send(AreaCode.FREQUENT_CALL, ClickCode.EXIT);
				}
				presenter.endEditing();
				presenter.toggleShowingKeypadButton(true);
			}
		}

		/**
		 * 선택된 리스트 객체가 있으면 종료버튼으로 닫은 것으로 본다.
		 * @return true : 종료버튼을 클릭, false : 백버튼을 눌러서 종료
		 */
		private boolean isClickedCloseButton() {
			return adapter.getCheckedItemsCount() > 0;
		}
	};
}
