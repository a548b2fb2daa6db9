/*
 * Builds the drawer's item tree from the contact cache: local accounts with their groups as
 * children, starred and trash entries as top-level items, and works accounts as further top-level
 * items. makeDrawerManager reuses and clears an adapter's tree manager when one is given,
 * otherwise it creates an in-memory one, and then fills it through a TreeBuilder. The add methods
 * can also run with isReset to replace only their own item types. The presenter remembers the
 * top-level item that matches the default sync account, so later expand requests reuse it until
 * clearDefaultAccountItem is called.
 */
package com.nhn.android.contacts.ui.main;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.ui.group.DrawerGroupItemAdapter;
import com.nhn.android.contacts.ui.group.DrawerItem;
import com.nhn.android.contacts.ui.group.DrawerItemType;
import com.nhn.android.contacts.ui.group.tree.InMemoryTreeStateManager;
import com.nhn.android.contacts.ui.group.tree.TreeBuilder;
import com.nhn.android.contacts.ui.group.tree.TreeNodeInfo;
import com.nhn.android.contacts.ui.group.tree.TreeStateManager;

import java.util.List;

class ContactsDrawerPresenter {

    private GroupBO groupBO = new GroupBO();
    private ContactsDrawerDisplay display;

    /**
     * Item found by expandDefaultAccount; null until a match is found, and again after
     * clearDefaultAccountItem.
     */
    private DrawerItem defaultAccountItem;

    private ContactsDrawerPresenter(ContactsDrawerDisplay view) {
        display = view;
    }

    public static ContactsDrawerPresenter newInstance(ContactsDrawerDisplay view) {
        return new ContactsDrawerPresenter(view);
    }

    public TreeStateManager<DrawerItem> makeDrawerManager(DrawerGroupItemAdapter adapter) {
        TreeStateManager<DrawerItem> result;
        // With no adapter a new manager is created. With an adapter, its manager is cleared and
        // refilled, so the adapter keeps the same manager instance.
        if (adapter == null) {
            result = new InMemoryTreeStateManager<DrawerItem>();
        } else {
            result = adapter.getManager();
            result.clear();
        }
        TreeBuilder<DrawerItem> builder = new TreeBuilder<DrawerItem>(result);
        ContactCache contactCache = ContactCacheManager.getInstance().getContactCache();
        // isReset is false because the manager was just created or cleared, so there are no old
        // nodes to remove.
        addLocalContactAccountWithGroup(contactCache, builder, false);
        addWorksContactAccount(contactCache, builder, false);
        return result;
    }

    public void addLocalContactAccountWithGroup(ContactCache contactCache, TreeBuilder<DrawerItem> builder, boolean isReset) {
        // On reset, the starred, trash and local-account nodes are removed before being added
        // again, leaving works nodes in place.
        if (isReset) {
            builder.removeTypeNodes(new DrawerItemType[]{DrawerItemType.STARRED, DrawerItemType.LOCAL_TRASH, DrawerItemType.LOCAL_ACCOUNT});
        }
        // Only the first LOCAL account is flagged as first; starred and trash items never are.
        boolean isFirstAccount = true;
        List<ContactAccount> localContactAccounts = contactCache.findAllLocalContactAccountsAndVirtualAccunts();
        for (ContactAccount each : localContactAccounts) {
            ContactAccountType contactAccountType = each.getContactAccountType();
            if (ContactAccountType.LOCAL == contactAccountType) {
                DrawerItem localItem = new DrawerItem(each, DrawerItemType.LOCAL_ACCOUNT);
                localItem.setFirst(isFirstAccount);
                isFirstAccount = false;
                builder.addRelation(null, localItem);
                List<Group> groups = contactCache.findAllGroups(each);
                for (Group group : groups) {
                    DrawerItem groupItem = new DrawerItem(each, group, DrawerItemType.LOCAL_GROUP);
                    builder.addRelation(localItem, groupItem);
                }
            } else if (ContactAccountType.LOCAL_STARRED == contactAccountType) {
                DrawerItem starredItem = new DrawerItem(each, DrawerItemType.STARRED);
                builder.addRelation(null, starredItem);
            } else if (ContactAccountType.SERVER_TRASH == contactAccountType) {
                // The trash item appears only in sync mode; accounts of any type other than these
                // three add nothing.
                if (ContactsSyncAccount.isSyncMode()) {
                    DrawerItem trashItem = new DrawerItem(each, DrawerItemType.LOCAL_TRASH);
                    builder.addRelation(null, trashItem);
                }
            }
        }
    }

    /**
     * Counts every entry in the list, so entries of types other than LOCAL, such as the starred
     * and trash accounts the loop above handles, are counted too.
     */
    public int getLocalContactAccountCount() {
        List<ContactAccount> localContactAccounts = ContactCacheManager.getInstance().getContactCache().findAllLocalContactAccountsAndVirtualAccunts();
        return localContactAccounts.size();
    }

    public boolean isEmptyLocalContactAccount() {
        return !ContactCacheManager.getInstance().getContactCache().hasLocalContactAccounts();
    }

    /**
     * Returns before any change when the ServiceEnvironment check is true, so no works nodes are
     * removed or added.
     */
    public void addWorksContactAccount(ContactCache contactCache, TreeBuilder<DrawerItem> builder, boolean isReset) {
        if (ServiceEnvironment.isNaver()) return;
        if (isReset) {
            builder.removeTypeNodes(new DrawerItemType[]{DrawerItemType.WORKS_ACCOUNT});
        }

        DrawerItem beforeItem = null;
        List<ContactAccount> worksContactAccounts = contactCache.findAllWorksContactAccount();
        for (ContactAccount worksAccount : worksContactAccounts) {
            DrawerItem worksItem = new DrawerItem(worksAccount, DrawerItemType.WORKS_ACCOUNT);
            // Only the first works item is flagged as first. It is added with addBeforeRelation
            // and no sibling, and each later item goes through addRelation with the previous works
            // item as the third argument.
            worksItem.setFirst(beforeItem == null);
            if (beforeItem == null) {
                builder.addBeforeRelation(null, worksItem, null);
            } else {
                builder.addRelation(null, worksItem, beforeItem);
            }
            beforeItem = worksItem;
        }
    }

    /**
     * Uses the remembered item if there is one. Otherwise it searches the top-level items of the
     * adapter's tree for the one whose account equals the default sync account, then remembers and
     * expands it. Nothing happens when there is no default account or no match.
     */
    public void expandDefaultAccount(DrawerGroupItemAdapter adapter) {
        if (defaultAccountItem != null) {
            display.expandDrawerItem(defaultAccountItem);
        } else {
            Account defaultAccount = ContactsSyncAccount.getDefaultContactAccount();
            if (defaultAccount != null) {
                TreeStateManager<DrawerItem> manager = adapter.getManager();
                // getNodeInfo(null) yields the root, so only top-level items are searched, never
                // their groups.
                TreeNodeInfo<DrawerItem> topNodeInfo = manager.getNodeInfo(null);
                List<DrawerItem> childrenNodes = manager.getChildren(topNodeInfo.getId());
                for (DrawerItem each : childrenNodes) {
                    if (defaultAccount.equals(each.getAccount().getAccount())) {
                        defaultAccountItem = each;
                        display.expandDrawerItem(each);
                        return;
                    }
                }
            }
        }
    }

    public void clearDefaultAccountItem() {
        defaultAccountItem = null;
    }

    /**
     * Resolves the current default sync account to its local ContactAccount through the contact
     * cache.
     */
    ContactAccount getDefaultContactAccount() {
        Account account = ContactsSyncAccount.getDefaultContactAccount();
        return ContactCacheManager.getInstance().getContactCache().findLocalContactAccount(account);
    }

    /**
     * Looks up the works ContactAccount for the given domain id in the contact cache.
     */
    ContactAccount getWorksAccount(long domainId) {
        ContactAccount worksContactAccount = ContactCacheManager.getInstance().getContactCache().findWorksContactAccount(domainId);
        return worksContactAccount;
    }

}
