/*
 * Shows the favorites grid and acts as the presenter's display. onActivityCreated creates the
 * presenter, which starts the loader, and the adapter, then wires the grid's listeners. Results
 * come back through clearList, addList, refreshList and stopLoading. A long click enters edit
 * mode. A drop leaves it and asks the presenter to save the new order, and edit-mode changes turn
 * the home pager's paging off or on. A single tap only records the call target; the call happens
 * on the adapter's long-press gesture. The empty-state button opens StarredAddActivity for a
 * result.
 */
package com.nhn.android.contacts.ui.home.favorite.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileView;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileViewMode;
import com.nhn.android.contacts.ui.home.common.widget.dynamicgrid.DynamicGridView;
import com.nhn.android.contacts.ui.home.favorite.presenter.FavoritePresenter;
import com.nhn.android.contacts.ui.member.starred.StarredAddActivity;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class FavoriteFragment extends BaseFragment implements FavoritePresenter.FavoriteDisplay {

    private static final String TAG = FavoriteFragment.class.getSimpleName();

    private FavoriteAdapter adapter;
    private FavoritePresenter presenter;

    @InjectView(R.id.progressbar)
    ViewGroup progressbar;
    @InjectView(R.id.empty)
    ViewGroup emptyLayout;
    @InjectView(R.id.favorite_list)
    DynamicGridView gridView;

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        // Fills gridView, emptyLayout and progressbar from the generated injector; they are used
        // in onActivityCreated, so this must happen here first.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The null checks keep one presenter and adapter per fragment instance; initGridView still
        // runs each time because the grid view is new after each injection.
        if (presenter == null) {
            presenter = new FavoritePresenter(this, getActivity(), getLoaderManager());

        }
        if (adapter == null) {
            adapter = new FavoriteAdapter(getActivity());

        }

        initGridView();
    }

    private void initGridView() {

        gridView.setAdapter(adapter);

        gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop(int from, int to) {
                // Edit mode ends on every drop, even one that changes nothing.
                gridView.stopEditMode();
                NLog.debug(TAG, "setOnDropListener : " + from + " => " + to);

                // -1 means the drop landed on no cell, and from == to means nothing moved; neither
                // is saved.
                if (to != -1 && from != to) {
                    // from and to are indexes in the filtered grid; the unfiltered list lets the
                    // presenter convert them.
                    presenter.changeSortFavoriteContacts(adapter.getOrgContactList(), from, to);
                }
            }
        });

        gridView.setOnEditModeChangeListener(new DynamicGridView.OnEditModeChangeListener() {
            @Override
            public void onEditModeChanged(boolean inEditMode) {
                if (inEditMode) {
                    presenter.pagerPagingDisable();
                } else {
                    presenter.pagerPagingEnable();
                }
                // The background follows the new mode after the pager events are posted.
                gridView.setBackgroundByEditMode();
            }
        });

        // The selected cell is drawn in FAVORITE_SELECTED mode just before its drag image is
        // captured, then set back to DEFAULT.
        gridView.setOnSelectedItemBitmapCreationListener(new DynamicGridView.OnSelectedItemBitmapCreationListener() {
            @Override
            public void onPreSelectedItemBitmapCreation(View selectedView, int position, long id) {
                ((CircularProfileView) selectedView).setDrawables(CircularProfileViewMode.FAVORITE_SELECTED);
            }

            @Override
            public void onPostSelectedItemBitmapCreation(View selectedView, int position, long id) {
                ((CircularProfileView) selectedView).setDrawables(CircularProfileViewMode.DEFAULT);
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long click, so the item click that sets a call
                // target does not also fire.
                NClickHelper.send(AreaCode.FAVORITE, ClickCode.EDIT);
                gridView.startEditMode(position);
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the position; the adapter's long-press gesture uses it to place the
                // call.
                adapter.setCallTargetPosition(position);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Assumes the host's menu already holds this item; findItem returns null otherwise.
        menu.findItem(R.id.menu_add_favorite_button).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.empty_add_button)
    void onClickFavoriteAddButton() {
        Intent intent = new Intent(getActivity(), StarredAddActivity.class);
        // The request code goes both as an extra and as the result code; the result returns to the
        // activity's onActivityResult, since the activity starts it.
        intent.putExtra("IntentRequestCode", ContactsRequestCode.REQUEST_CODE_ADD_FAVORITE);
        getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_ADD_FAVORITE);

        getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
            com.nhn.android.welogin.R.anim.activity_move_hold);
    }

    @OnClick(R.id.progressbar)
    public void onClickProgressbar() {
        // Tapping the progress overlay hides it, even before loading ends.
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public RawContactsModel getItemAtPosition(int position) {
        // The position indexes the filtered list the grid shows, not the unfiltered one.
        return (RawContactsModel) adapter.getItem(position);
    }

    @Override
    public void clearList() {
        adapter.clear();
    }

    @Override
    public void addList(List<RawContactsModel> contactslist) {
        adapter.addList(contactslist);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoading() {
        progressbar.setVisibility(View.GONE);
        // The empty view is attached only after the first load, so the empty layout does not show
        // while loading.
        if (gridView.getEmptyView() == null) {
            gridView.setEmptyView(emptyLayout);
        }
    }

}
