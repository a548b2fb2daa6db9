/*
 * Messenger-type menu whose layout holds line, facebook, twitter, etc and custom entries. It keeps
 * no state and has no per-show logic; it only supplies its layout and registers those five ids
 * through setClickListener.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;

import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.ncscontacts.R;

public class ContextMenuMessenger extends BaseContextMenuDialog {
    public ContextMenuMessenger(Activity context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.messenger_type_context_menu;
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.messenger_type_line);
        setClickListener(R.id.messenger_type_facebook);
        setClickListener(R.id.messenger_type_twitter);
        setClickListener(R.id.messenger_type_etc);
        setClickListener(R.id.messenger_type_custom);
    }
}
