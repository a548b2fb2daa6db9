/*
 * Fragment that shows the call log and serves as CallLogPresenter's Display and as the host of a
 * contextual action mode for deleting entries. onCreateView inflates and binds the layout.
 * onActivityCreated then makes the presenter and adapter once per fragment instance, reattaches
 * them to the new list on every view creation, routes clicks, scrolls and row recycling to the
 * presenter, and registers the presenter's event observer. onDestroyView unregisters that
 * observer. The presenter drives the screen back through the Display methods: swapping cursors,
 * refreshing, opening and closing the action mode, and ending the loading state.
 */
package com.nhn.android.contacts.ui.home.calllog;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.home.ActionModeListener;
import com.nhn.android.ncscontacts.R;

public class CallLogFragment extends BaseFragment implements CallLogPresenter.Display, ActionModeListener {

    private static final String TAG = CallLogFragment.class.getSimpleName();
    @InjectView(R.id.call_log_list)
    ListView listView;
    @InjectView(R.id.empty)
    ViewGroup emptyLayout;
    @InjectView(R.id.progressbar)
    ViewGroup progressbar;

    private ActionMode actionMode;

    private CallLogPresenter presenter;
    private CallLogCursorAdapter cursorAdapter;

    /**
     * The action mode frame calls create, then prepare, then prepare again on each invalidate.
     * Edit mode is therefore started in prepare, and the keypad button is hidden in create and
     * restored in destroy.
     */
    private ActionMode.Callback actionModeCallBack = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            presenter.toggleShowingKeypadButton(false);
            mode.getMenuInflater().inflate(R.menu.actionmode_call_logs_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            presenter.startEditing();
            presenter.showActionMode();
            // Returning false reports that the menu was not changed in prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.actionbar_edit_delete_button) {
                presenter.onClickDelete(mode);
            } else if (item.getItemId() == R.id.actionbar_edit_delete_all_button) {
                presenter.onClickDeleteAll(mode);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The exit click is logged only when at least one item is still checked as the mode
            // closes.
            if (isClickedCloseButton()) {
                NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.EXIT);
            }
            presenter.endEditing();
            presenter.hideActionMode();
            presenter.toggleShowingKeypadButton(true);
        }

        private boolean isClickedCloseButton() {
            return presenter.getCheckedCount() > 0;
        }
    };

    public static CallLogFragment newInstance() {
        return new CallLogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_log, container, false);
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter and adapter live on the fragment instance, so when only the view is
        // rebuilt the existing presenter is refreshed instead of being replaced.
        if (presenter == null) {
            presenter = new CallLogPresenter(this, this, getActivity(), getLoaderManager());
        } else {
            presenter.refresh();
        }
        if (cursorAdapter == null) {
            cursorAdapter = new CallLogCursorAdapter(getActivity(), presenter);
        }
        // listView is a new widget after each onCreateView, so the adapter and all listeners must
        // be set again here even when they already exist.
        listView.setAdapter(cursorAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onItemClick(view, position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return presenter.onItemLongClick(position);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a fling pauses work; idle and touch scrolling both count as the fling
                // ending.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        presenter.onScrollFling();
                        break;
                    default:
                        presenter.onScrollFlingEnd();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                presenter.onListItemRecycled(view);
            }
        });
        // Must pair with the unregister in onDestroyView; otherwise each view rebuild adds another
        // registration.
        presenter.registerEventObserver();
    }

    @Override
    public void onDestroyView() {
        presenter.unregisterEventObserver();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu must already contain this item, because findItem returns null for a missing id.
        menu.findItem(R.id.menu_new_contact_button).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OnClick(R.id.progressbar)
    public void onClickProgressbar() {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void startActionMode() {
        // startActionMode can return null; when it does not, invalidate triggers
        // onPrepareActionMode, which enters editing.
        actionMode = getActivity().startActionMode(actionModeCallBack);
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    @Override
    public void closeActionMode() {
        // Requires that startActionMode has run and produced a mode; the field is never cleared,
        // so it still refers to the last mode.
        actionMode.finish();
    }

    @Override
    public void shownActionModeTitle(int selectCount) {
        // The count is formatted into the string resource first, and the result is parsed as HTML
        // so the title may carry markup.
        actionMode.setTitle(Html.fromHtml(getString(R.string.home_title_edit_count_text, selectCount)));
    }

    @Override
    public View getChildAt(int position) {
        // Always null; this Display does not expose list rows by position.
        return null;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void swapCursor(Cursor cursor) {
        // The support CursorAdapter's swapCursor returns the previous cursor without closing it,
        // and that return value is dropped here.
        cursorAdapter.swapCursor(cursor);
    }

    @Override
    public void refreshList() {
        cursorAdapter.notifyDataSetChanged();
    }

    @Override
    public Cursor getItem(int position) {
        // CursorAdapter returns its shared cursor moved to that position, not a copy, so a later
        // move changes what callers see.
        return (Cursor) cursorAdapter.getItem(position);
    }

    @Override
    public void stopLoading() {
        progressbar.setVisibility(View.GONE);
        // The empty view is attached only once loading stops, so the empty layout cannot appear
        // while the first load is still running.
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(emptyLayout);
        }
    }
}
