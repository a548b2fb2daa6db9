/*
 * View contract through which the drawer presenter expands a drawer item.
 */
package com.nhn.android.contacts.ui.main;

import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.group.DrawerItem;

interface ContactsDrawerDisplay extends BaseDisplay {

    void expandDrawerItem(DrawerItem item);

}
