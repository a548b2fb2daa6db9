/*
 * Routes button clicks and list item taps on the trash screen to TrashFragment. Buttons are
 * matched by view id, and most actions first send an NClick log and then call the fragment. Item
 * taps and the check-all toggle refresh the title and toolbar afterwards. The two register methods
 * attach this single instance as the listener to a view or to the list.
 */
package com.nhn.android.contacts.ui.trash;

import android.view.View;
import android.widget.AdapterView;

import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.ncscontacts.R;

public class TrashFragmentEventHandler implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final TrashFragment trashFragment;

    public TrashFragmentEventHandler(TrashFragment trashFragment) {
        this.trashFragment = trashFragment;
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.trash_drawer_toggle_button) {
            // The drawer toggle casts the host activity, so the fragment must be attached to a
            // ContactsMainActivity.
            NClickHelper.send(AreaCode.MENU, ClickCode.BUTTON);
            ((ContactsMainActivity)trashFragment.getActivity()).toggle();
        } else if ( viewId == R.id.trash_all_restore_button) {
            NClickHelper.send(AreaCode.TRASH, ClickCode.RESTORE_ALL);
            trashFragment.showAllRestoreAlertView();
        } else if (viewId == R.id.trash_partial_restore_button) {
            NClickHelper.send(AreaCode.TRASH, ClickCode.RESTORE);
            // Partial restore and partial delete each prepare a schedule first and then send the
            // request, in that order.
            trashFragment.initScheduleForPartialRestore();
            trashFragment.requestRestore();
        } else if (viewId == R.id.trash_delete_button) {
            NClickHelper.send(AreaCode.TRASH, ClickCode.DELETE_OUT);
            trashFragment.initScheduleForPartialDelete();
            trashFragment.requestDelete();
        } else if (viewId == R.id.load_more_button) {
            trashFragment.loadMore();
        } else if (viewId == R.id.trash_checkbox_all_layout) {
            trashFragment.toggleCheckAll();
            trashFragment.refreshTitle();
            trashFragment.refreshToolbar();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IndexableListView listView = (IndexableListView)parent;
        // Writes back the list's current checked state for the position, then refreshes the title,
        // toolbar and check-all box to match.
        listView.setItemChecked(position, listView.isItemChecked(position));
        trashFragment.refreshTitle();
        trashFragment.refreshToolbar();
        trashFragment.refreshCheckAll();
    }

    /**
     * id must name a view inside parentView, because the listener is set directly on whatever
     * findViewById returns.
     */
    public void registEventListener(View parentView, int id) {
        View view = parentView.findViewById(id);
        view.setOnClickListener(this);
    }

    public void registListEventListener(IndexableListView listView) {
       listView.setOnItemClickListener(this);
    }

}
