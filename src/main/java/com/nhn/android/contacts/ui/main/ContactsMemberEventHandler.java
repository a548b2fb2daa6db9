/*
 * Routes taps and list selections on the contact member screen to the fragment that owns them. The
 * constructor looks up the contacts list in the fragment's view, so the view must already exist.
 * initEventHandler must then run to register this one object as the click, item-click and
 * long-click listener for the list and a set of title bar and toolbar views. onClick maps each
 * view id to an optional NClickHelper analytics send followed by a fragment action, and
 * onItemClick acts according to the fragment's current view mode. Both ignore input while the
 * fragment is not resumed.
 */
package com.nhn.android.contacts.ui.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.ContactViewHolder;
import com.nhn.android.contacts.ui.member.ContactsViewMode;
import com.nhn.android.contacts.ui.member.WorksListItemAdapter;
import com.nhn.android.ncscontacts.R;

public class ContactsMemberEventHandler implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Tag for the NLog error written when a list row without a usable view holder is clicked.
     */
    private static final String TAG = ContactsMemberEventHandler.class.getSimpleName();

    private final ContactsMemberFragment memberFragment;

    private final ListView contactsListView;

    /**
     * getView() must be non-null here; building the handler before the fragment's view is created
     * throws a NullPointerException.
     */
    public ContactsMemberEventHandler(ContactsMemberFragment aMemberFragment) {
        memberFragment = aMemberFragment;
        contactsListView = (ListView) memberFragment.getView().findViewById(R.id.contacts_list);
    }

    /**
     * Call once after the fragment view exists. The Naver build registers the sync, edit, arrange
     * and group-connect buttons, and the works family registers group message, group mail and its
     * own edit button. The edit and works toolbars are registered in every environment.
     */
    public void initEventHandler() {

        contactsListView.setOnItemClickListener(this);
        contactsListView.setOnItemLongClickListener(this);

        setClickListener(R.id.contacts_list_search_keyword);
        setClickListener(R.id.contacts_list_group_area);

        setClickListener(R.id.titlebar_contact_list_toggle_button);
        setClickListener(R.id.titlebar_contacts_edit_all_checkbox);
        setClickListener(R.id.titlebar_new_contact_button);
        setClickListener(R.id.titlebar_new_starred_button);

        if (ServiceEnvironment.isNaver()) {
            setClickListener(R.id.toolbar_contacts_list_sync);
            setClickListener(R.id.toolbar_contacts_list_edit);
            setClickListener(R.id.toolbar_contacts_list_arrange_more);
            setClickListener(R.id.toolbar_contacts_list_group_connect);
        } else if (ServiceEnvironment.isWorksFamily()) {
            setClickListener(R.id.toolbar_button_group_message);
            setClickListener(R.id.toolbar_button_group_mail);
            setClickListener(R.id.toolbar_contacts_list_edit_for_we);
        }

        setClickListener(R.id.toolbar_contacts_edit_merge);
        setClickListener(R.id.toolbar_contacts_edit_copy);
        setClickListener(R.id.toolbar_contacts_edit_kicktout);
        setClickListener(R.id.toolbar_contacts_edit_delete);
        setClickListener(R.id.toolbar_contacts_edit_done);

        setClickListener(R.id.toolbar_works_list_sync);
        setClickListener(R.id.toolbar_works_list_group_message);
        setClickListener(R.id.toolbar_works_list_group_mail);
        setClickListener(R.id.toolbar_works_retry_network_connection);
        setClickListener(R.id.network_fail);
    }

    /**
     * findViewById returns null for an id missing from the layout, and the next line would then
     * throw, so every id passed here must be present in the fragment's view.
     */
    private void setClickListener(int id) {
        View view = memberFragment.getView().findViewById(id);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Clicks that arrive while the fragment is paused or stopped, for example during a
        // transition, are dropped so no activity start or mode change runs on an inactive
        // fragment.
        if (!memberFragment.isResumed()) {
            return;
        }

        final int clickedId = view.getId();

        if (clickedId == R.id.contacts_list_search_keyword) {
            memberFragment.startSearchActivity();

        } else if (clickedId == R.id.titlebar_contact_list_toggle_button) {
            NClickHelper.send(AreaCode.MENU, ClickCode.BUTTON);
            final ContactsMainActivity activity = (ContactsMainActivity) memberFragment.getActivity();
            activity.toggle();

        } else if (clickedId == R.id.titlebar_new_contact_button) {
            NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.ADD);
            memberFragment.startContactAddActivity();

        } else if (clickedId == R.id.titlebar_new_starred_button) {
            NClickHelper.send(AreaCode.STARRED_CONTACT, ClickCode.ADD);
            memberFragment.startStarredAddActivity();

        } else if (clickedId == R.id.toolbar_contacts_list_sync) {
            NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.REFRESH);
            memberFragment.performManualSync();

        } else if (clickedId == R.id.toolbar_contacts_list_edit || clickedId == R.id.toolbar_contacts_list_edit_for_we) {

            if (memberFragment.isStarredGroup()) {
                NClickHelper.send(AreaCode.STARRED_CONTACT, ClickCode.EDIT);
                memberFragment.startStarredOrderActivity();
            } else {
                NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.EDIT);
                memberFragment.changeModeToEdit();
            }

        } else if (clickedId == R.id.toolbar_contacts_list_arrange_more) {

            NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.REARRANGE);
            // Arrange and group-connect both pass the clicked id, and the fragment tells the two
            // expandable buttons apart by that id.
            memberFragment.onClickExpandableButton(clickedId);

        } else if (clickedId == R.id.toolbar_contacts_list_group_connect) {

            NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.GROUP_CONNECT);
            memberFragment.onClickExpandableButton(clickedId);

        } else if (clickedId == R.id.titlebar_contacts_edit_all_checkbox) {

            NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.ALL);
            memberFragment.toggleCheckAll(R.id.titlebar_contacts_edit_all_checkbox);

        } else if (clickedId == R.id.toolbar_contacts_edit_merge) {

            NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.MERGE);
            memberFragment.startEditContactActivityForMerge();

        } else if (clickedId == R.id.toolbar_contacts_edit_copy) {

            NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.MOVE);
            memberFragment.copyToAnotherGroups();

        } else if (clickedId == R.id.toolbar_contacts_edit_kicktout) {

            NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.UNGROUP);
            memberFragment.kickoutFromCurrentGroup();

        } else if (clickedId == R.id.toolbar_contacts_edit_delete) {

            NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.DELETE);
            memberFragment.deleteContacts();

        } else if (clickedId == R.id.toolbar_contacts_edit_done) {

            // Leaving edit mode through Done sends no analytics event.
            memberFragment.changeModeToNormal();
        }
        else if (clickedId == R.id.toolbar_works_list_sync) {
            NClickHelper.send(AreaCode.WORKS, ClickCode.REFRESH);
            memberFragment.refreshAllScreen();

        } else if (clickedId == R.id.network_fail) {
            // Tapping the network failure view reloads the list for the mode currently shown,
            // passing false where a mode change passes true.
            memberFragment.updateMemberList(memberFragment.getViewMode(), false);

        } else if (clickedId == R.id.toolbar_works_retry_network_connection) {
            memberFragment.retryFetchPage();

        } else if (clickedId == R.id.toolbar_works_list_group_message) {

            // The works group-message button and the contact-list group-message button call the
            // same fragment method; only the analytics area code differs, and the same holds for
            // the two group-mail buttons.
            NClickHelper.send(AreaCode.WORKS, ClickCode.GROUP_SMS);
            memberFragment.startGroupSmsForCurrentGroup();

        } else if (clickedId == R.id.toolbar_works_list_group_mail) {

            NClickHelper.send(AreaCode.WORKS, ClickCode.GROUP_MAIL);
            memberFragment.startGroupEmail();
        } else if (clickedId == R.id.toolbar_button_group_message) {

            // 문자그룹보내기
            NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.GROUP_SMS);
            memberFragment.startGroupSmsForCurrentGroup();

        } else if (clickedId == R.id.toolbar_button_group_mail) {

            // 메일 그룹 보내기
            NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.GROUP_MAIL);
            memberFragment.startGroupEmail();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

        if (!memberFragment.isResumed()) {
            return;
        }

        final ContactsViewMode viewMode = memberFragment.getViewMode();

        // Only the contacts list is handled; clicks from any other adapter view are ignored.
        if (contactsListView == listView) {

            if (ContactsViewMode.NORMAL == viewMode) {

                ContactViewHolder viewHolder = (ContactViewHolder) view.getTag();
                // Header rows take positions 0 to count-1. With 2 headers, (2-1) >= position
                // rejects positions 0 and 1; with no headers, -1 >= position is false for every
                // real row.
                boolean isHeaderviewPosition = (contactsListView.getHeaderViewsCount() - 1) >= position;

                if (isHeaderviewPosition || viewHolder == null) {
                    NLog.error(TAG, "ListView ViewHolder is NULL >> position: " + position);
                    return;
                }

                // The row is marked selected before the detail screen opens.
                view.setSelected(true);

                NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.LIST);
                
                memberFragment.startContactDetailActivity(
                    viewHolder.id,
                    viewHolder.domainId,
                    viewHolder.displayName,
                    viewHolder.thumbnailUrl);

            } else if (ContactsViewMode.EDIT == viewMode) {

                ContactViewHolder viewHolder = (ContactViewHolder) view.getTag();
                if (viewHolder != null) {
                    // In edit mode the list uses multiple-choice mode, and ListView flips the
                    // row's checked state before calling this listener, so the toggle button
                    // copies isItemChecked instead of toggling itself.
                    viewHolder.toggleButton.setChecked(contactsListView.isItemChecked(position));
                }

                // Runs even when the holder is null, so the fragment recounts checked rows on
                // every edit-mode click.
                memberFragment.handleContactListCheckStateChanged();

            } else if (ContactsViewMode.WORKS == viewMode) {

                // Works rows carry a different holder type and pass serverId where normal rows
                // pass id. A null tag is skipped silently here, unlike the logged case in NORMAL
                // mode.
                WorksListItemAdapter.WorksContactViewHolder viewHolder = (WorksListItemAdapter.WorksContactViewHolder) view
                    .getTag();

                if (viewHolder != null) {
                    // 주소록 상세보기로 Image URL, Name 전달
                    NClickHelper.send(AreaCode.WORKS, ClickCode.LIST);
                    memberFragment.startContactDetailActivity(
                        viewHolder.serverId,
                        viewHolder.domainId,
                        viewHolder.displayName,
                        viewHolder.thumbnailUrl);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
        // Returning true in edit mode consumes the long press. Other modes return false so it is
        // not consumed. Unlike the other handlers, this one does not check whether the fragment is
        // resumed.
        return ContactsViewMode.EDIT == memberFragment.getViewMode();
    }
}
