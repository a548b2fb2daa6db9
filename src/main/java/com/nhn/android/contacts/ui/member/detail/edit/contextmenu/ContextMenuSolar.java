/*
 * Calendar-type menu for choosing solar or lunar; it supplies its layout and registers the two
 * item ids, and holds no state.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;

import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.ncscontacts.R;

public class ContextMenuSolar extends BaseContextMenuDialog {
    public ContextMenuSolar(Activity context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.date_solar_type_context_menu;
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.solar);
        setClickListener(R.id.lunar);
    }
}
