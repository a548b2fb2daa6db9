/*
 * Phone-type menu whose layout lists mobile, work, home, home fax, work fax and ect entries. It
 * keeps no state and only registers the item ids through setClickListener.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;

import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.ncscontacts.R;

public class ContextMenuPhone extends BaseContextMenuDialog {
    public ContextMenuPhone(Activity context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.phone_type_context_menu;
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.phone_type_mobile);
        setClickListener(R.id.phone_type_work);
        setClickListener(R.id.phone_type_home);
        setClickListener(R.id.phone_type_fax_home);
        setClickListener(R.id.phone_type_fax_work);
        setClickListener(R.id.phone_type_fax_home);
        setClickListener(R.id.phone_type_ect);
    }
}
