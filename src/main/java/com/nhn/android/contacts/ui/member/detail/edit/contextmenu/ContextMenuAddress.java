/*
 * Address-type menu with work, home and ect entries; it holds no state, supplies a fixed layout
 * and registers the three item ids through setClickListener.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;

import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.ncscontacts.R;

public class ContextMenuAddress extends BaseContextMenuDialog {
    public ContextMenuAddress(Activity context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.address_type_context_menu;
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.address_type_work);
        setClickListener(R.id.address_type_home);
        setClickListener(R.id.address_type_ect);
    }
}
