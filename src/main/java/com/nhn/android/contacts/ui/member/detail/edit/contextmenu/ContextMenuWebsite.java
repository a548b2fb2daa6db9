/*
 * Website-type menu with work, individual and ect entries; it holds no state and only supplies its
 * layout and registers the three ids through setClickListener.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;

import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.ncscontacts.R;

public class ContextMenuWebsite extends BaseContextMenuDialog {

    public ContextMenuWebsite(Activity context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.website_type_context_menu;
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.website_type_work);
        setClickListener(R.id.website_type_individual);
        setClickListener(R.id.website_type_ect);
    }
}
