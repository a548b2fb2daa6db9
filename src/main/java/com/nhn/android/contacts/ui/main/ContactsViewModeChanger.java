/*
 * Switches the member screen between NORMAL, EDIT and WORKS view modes by updating the fragment's
 * mode and swapping which title bar and toolbar are visible. The constructor caches views from the
 * fragment view and chooses the list toolbar variant for the service environment, hiding the other
 * one. The public changeModeTo methods all go through changeMode, which does nothing if the mode
 * is unchanged. When both modes are local-account modes it flips the list's edit state; when only
 * one is, it asks the fragment to reload the list. The title bar and then the toolbar are updated,
 * and the toolbar step also recomputes the refresh button.
 */
package com.nhn.android.contacts.ui.main;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.ui.member.ContactsItemAdapter;
import com.nhn.android.contacts.ui.member.ContactsViewMode;
import com.nhn.android.contacts.ui.search.SearchLocationSupport;
import com.nhn.android.ncscontacts.R;

import junit.framework.Assert;

public class ContactsViewModeChanger {

    private final ContactsMemberFragment memberFragment;

    private final ListView contactsListView;

    private final View titleBar;

    private final View titleBarForEdit;

    private final View listToolbar;

    private final View editToolbar;

    private final View worksToolbar;

    private final View titleBarAllCheckButton;

    private final View toolbarDivider;

    private final View refreshButton;

    private final View arrangeBadge;

    /**
     * Needs the fragment view already created, since every field is looked up from it.
     */
    public ContactsViewModeChanger(ContactsMemberFragment memberFragement) {
        super();

        memberFragment = memberFragement;

        View containerView = memberFragement.getView();
        contactsListView = (ListView) containerView.findViewById(R.id.contacts_list);
        titleBar = containerView.findViewById(R.id.titlebar_contacts_list);
        titleBarForEdit = containerView.findViewById(R.id.titlebar_contacts_edit);
        refreshButton = containerView.findViewById(R.id.toolbar_contacts_list_sync);
        arrangeBadge = containerView.findViewById(R.id.toolbar_contacts_list_arrange_more_btn_badge);
        View listToolBar = containerView.findViewById(R.id.toolbar_contacts_list);
        View listToolBarForWe = containerView.findViewById(R.id.toolbar_contacts_list_for_we);
        if (ServiceEnvironment.isNaver()) {
            listToolbar = listToolBar;
            listToolBarForWe.setVisibility(View.GONE);
            // Called only for Naver, after refreshButton and arrangeBadge have been assigned
            // above, because it reads both.
            setRefreshButtonVisiblity();
        } else if (ServiceEnvironment.isWorksFamily()) {
            listToolbar = listToolBarForWe;
            listToolBar.setVisibility(View.GONE);
        } else {
            listToolbar = null;
            // listToolbar is final and the assertion is not known to the compiler to throw, so the
            // null assignment keeps the field definitely assigned; the failed assertion then
            // aborts construction for any other service type.
            Assert.assertTrue("지원하지 않는 Service Type입니다.", false);
        }
        editToolbar = containerView.findViewById(R.id.toolbar_contacts_edit);
        worksToolbar = containerView.findViewById(R.id.toolbar_works_list);
        titleBarAllCheckButton = containerView.findViewById(R.id.titlebar_contacts_edit_all_checkbox);
        toolbarDivider = containerView.findViewById(R.id.toolbar_divider);
    }

    private void changeMode(ContactsViewMode viewMode) {

        final ContactsViewMode prevViewMode = memberFragment.getViewMode();

        // Re-requesting the current mode skips everything, including title bar and toolbar
        // refreshes.
        if (viewMode != prevViewMode) {
            // The mode is stored before the list and bars are updated, so fragment methods called
            // below that read getViewMode see the new mode.
            memberFragment.setViewMode(viewMode);

            // If both the old and new modes report local-account mode, the list is kept and only
            // its edit state flips: on when the target is EDIT, off otherwise.
            if (prevViewMode.isLocalAccountMode() && viewMode.isLocalAccountMode()) {
                toggleEditMode(ContactsViewMode.EDIT == viewMode);

            } else if (prevViewMode.isLocalAccountMode() != viewMode.isLocalAccountMode()) {
                // If exactly one of the two modes is a local-account mode, the list content is
                // reloaded for the new mode.
                memberFragment.updateMemberList(viewMode, true);
            }

            changeTitleBar(viewMode);
            changeToolBar(viewMode);
        }
    }

    private void toggleEditMode(boolean isEditMode) {
        contactsListView.setChoiceMode(isEditMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        // Clearing choices stops checks from an earlier edit session from reappearing when edit
        // mode is entered again.
        contactsListView.clearChoices();

        ContactsItemAdapter memberListAdapter = memberFragment.getMemberListAdapter();
        if (memberListAdapter != null) {
            // The adapter may not exist yet, so it is skipped when null, but the list is repainted
            // either way.
            memberFragment.getMemberListAdapter().setEditMode(isEditMode);
        }
        memberFragment.repaintMemberList();

        // The sliding drawer is disabled while editing and enabled again on leaving edit mode.
        memberFragment.setSlidingDrawerEnabled(!isEditMode);
        setSearchTextViewHint(isEditMode);
    }

    public void setSearchTextViewHint(boolean isEditMode) {
        // The search box is looked up in the activity rather than the fragment view. In edit mode
        // the hint gets false and the current group name; otherwise it gets true and no group
        // name.
        TextView searchKeywordTextView = (TextView) memberFragment.getActivity().findViewById(
            R.id.contacts_list_search_keyword);

        if (isEditMode) {
            SearchLocationSupport.setSearchTextViewHint(
                memberFragment.getActivity(),
                searchKeywordTextView,
                false,
                memberFragment.getCurrentStatus().getGroupName());
        } else {
            SearchLocationSupport.setSearchTextViewHint(
                memberFragment.getActivity(),
                searchKeywordTextView,
                true,
                null);
        }
    }

    public void changeModeToEdit() {
        changeMode(ContactsViewMode.EDIT);
    }

    public void changeModeToWorks() {
        changeMode(ContactsViewMode.WORKS);
    }

    public void changeModeToNormal() {
        changeMode(ContactsViewMode.NORMAL);
    }

    private void changeTitleBar(ContactsViewMode viewMode) {
        if (ContactsViewMode.NORMAL == viewMode) {

            titleBar.setVisibility(View.VISIBLE);
            titleBarForEdit.setVisibility(View.GONE);
            memberFragment.updateTitlebar();

        } else if (ContactsViewMode.EDIT == viewMode) {

            titleBar.setVisibility(View.GONE);
            titleBarForEdit.setVisibility(View.VISIBLE);
            titleBarAllCheckButton.setVisibility(View.VISIBLE);
            memberFragment.resetToggleCheckAllButton();
            memberFragment.updateTitlebar();

        } else if (ContactsViewMode.WORKS == viewMode) {

            // WORKS shows the same normal title bar as NORMAL.
            titleBar.setVisibility(View.VISIBLE);
            titleBarForEdit.setVisibility(View.GONE);
            memberFragment.updateTitlebar();
        }
    }

    private void changeToolBar(ContactsViewMode viewMode) {
        if (ContactsViewMode.NORMAL == viewMode) {

            // NORMAL refreshes toolbar content through the fragment, EDIT through
            // changeToolbarEditMenu, and WORKS only swaps visibility.
            listToolbar.setVisibility(View.VISIBLE);
            editToolbar.setVisibility(View.GONE);
            worksToolbar.setVisibility(View.GONE);
            toolbarDivider.setVisibility(View.VISIBLE);

            memberFragment.updateToolbar();

        } else if (ContactsViewMode.EDIT == viewMode) {

            listToolbar.setVisibility(View.GONE);
            editToolbar.setVisibility(View.VISIBLE);
            worksToolbar.setVisibility(View.GONE);
            toolbarDivider.setVisibility(View.GONE);

            memberFragment.changeToolbarEditMenu();

        } else if (ContactsViewMode.WORKS == viewMode) {

            listToolbar.setVisibility(View.GONE);
            editToolbar.setVisibility(View.GONE);
            worksToolbar.setVisibility(View.VISIBLE);
            toolbarDivider.setVisibility(View.VISIBLE);
        }

        // Runs after every mode change, because sync mode can change between visits.
        setRefreshButtonVisiblity();
    }

    public void setRefreshButtonVisiblity() {

        // Nothing is changed while the fragment reports it cannot handle UI.
        if (!memberFragment.cannotHandleUi()) {
            final int visiblity;
            final float rightMargin;

            // In sync mode the refresh button shows and the badge sits 20 dp from the right.
            // Otherwise the button is gone and the margin widens to 35 dp.
            if (ContactsSyncAccount.isSyncMode()) {
                visiblity = View.VISIBLE;
                rightMargin = 20;

            } else {
                visiblity = View.GONE;
                rightMargin = 35;
            }

            refreshButton.setVisibility(visiblity);

            // The cast requires the badge's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrangeBadge.getLayoutParams();

            // Converts dp to pixels by screen density, truncating: at density 1.5, 35 dp gives
            // 52.5, stored as 52 px.
            params.rightMargin = (int) (rightMargin * memberFragment.getResources().getDisplayMetrics().density);
            arrangeBadge.setLayoutParams(params);
        }
    }

}
