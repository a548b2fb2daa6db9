/*
 * Drives the contact list's expandable more-menu: it builds a MoreMenuContactMain for the
 * fragment's activity, routes item selections to fragment actions with click logging and
 * preference updates, and mirrors the menu's visibility into expandedState and the fragment's
 * background. initMenu, or showDuplicateBadge which calls it lazily, must run first, because the
 * other menu methods use the manager without a null check.
 */
package com.nhn.android.contacts.ui.main;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.ncscontacts.R;

public class ContactsExpandableMenuHandler {
    private final ContactsMemberFragment memberFragment;

    private MoreMenuContactMain contactMainMoreMenuManager;
    private boolean expandedState = false;
    /**
     * Stays Integer.MIN_VALUE until toggleExpandedState receives one of the two accepted toolbar
     * ids.
     */
    private int menuId = Integer.MIN_VALUE;
    public ContactsExpandableMenuHandler(ContactsMemberFragment memberFragment) {
        this.memberFragment = memberFragment;
    }

    public boolean isExpandedState() {
        return expandedState;
    }

    public void initMenu() {
        initContactMainMoreMenu();
    }

    private void initContactMainMoreMenu() {
        contactMainMoreMenuManager = new MoreMenuContactMain(memberFragment.getActivity());
        contactMainMoreMenuManager.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
            @Override
            public void onItemSelected(int menuId) {
                // Selections that arrive while the fragment is not resumed are dropped, so no
                // screen is started and no badge or preference changes.
                if (memberFragment.isResumed()) {
                    ContactsPreference contactPreference = ContactsPreference.getInstance();
                    if (menuId == R.id.more_menu_duplicate_button) {
                        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.MERGE);
                        // The stored new-duplicate count is reset to Integer.MIN_VALUE, and the
                        // badge is hidden before the cleanup screen opens.
                        contactPreference.setNewDuplicationContact(Integer.MIN_VALUE);
                        hideDuplicateBadge();
                        memberFragment.startDuplicatesCleanActivity();
                    } else if (menuId == R.id.more_menu_unnecessary_button) {
                        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.USELESS_CLEAN);
                        // Clears the new-useless flag and its badge before showing the rearrange
                        // view, mirroring the duplicate branch.
                        contactPreference.setNewUselessContact(false);
                        showUnneccesaryBadge(false);
                        memberFragment.showRearrangeUselessView();
                    } else if (menuId == R.id.more_menu_group_message) {
                        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.GROUP_SMS);
                        memberFragment.startGroupSmsForCurrentGroup();
                    } else if (menuId == R.id.more_menu_group_mail) {
                        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.GROUP_MAIL);
                        memberFragment.startGroupEmail();
                    }
                }
            }

            @Override
            public void onHide() {
                // Resetting here on every hide keeps expandedState and the fragment's background
                // correct however the menu was closed.
                expandedState = false;
                memberFragment.setMoreMenuBackground(expandedState);
            }
        });
    }

    public void showDuplicateBadge(int count) {
        // Only the duplicate badge creates the menu on demand, so a count can arrive before
        // initMenu has run.
        if (contactMainMoreMenuManager == null) {
            initMenu();
        }
        contactMainMoreMenuManager.showDuplicateBadge(count);
    }

    public void hideDuplicateBadge() {
        contactMainMoreMenuManager.hideDuplicateBadge();
    }

    public void showUnneccesaryBadge(boolean show) {
        contactMainMoreMenuManager.showUnneccesaryBadge(show);
    }

    public void toggleExpandedState(int menuId) {
        // Any other id is ignored and leaves menuId, expandedState and the background unchanged.
        if (menuId == R.id.toolbar_contacts_list_group_connect || menuId == R.id.toolbar_contacts_list_arrange_more) {
            this.menuId = menuId;
            contactMainMoreMenuManager.toggle();
            // Read back from the manager after toggle instead of negating the flag, so the state
            // matches actual visibility.
            expandedState = contactMainMoreMenuManager.isVisible();
            contactMainMoreMenuManager.showWhichMenu(menuId);
            memberFragment.setMoreMenuBackground(expandedState);
        }
    }

    public int getMenuId() {
        return menuId;
    }

    public void collapseExpandedMenu() {
        // Does nothing when the menu is already hidden.
        if (contactMainMoreMenuManager.isVisible()) {
            contactMainMoreMenuManager.hide();
        }
    }
}
