/*
 * Long-press menu for an email address on the contact detail screen, with set-primary, to-mail,
 * copy and send entries. Callers put the address in the title, then trim entries with
 * initAccountType and setPrimaryButton. Both methods only ever hide views, so an entry hidden once
 * stays hidden for this dialog instance.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.RepresentTypeCode;
import com.nhn.android.ncscontacts.R;

public class ContextMenuLongClickMail extends BaseContextMenuDialog {
    public ContextMenuLongClickMail(Activity context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.contact_detail_mail_longclick_context_menu;
    }

    public void setTitleMail(String mail) {
        TextView title = (TextView)findViewById(R.id.contact_detail_longclick_mail_title);
        title.setText(mail);
    }

    public void initAccountType(boolean isWorksContactsType) {
        // For works contacts it hides set-primary, send and the bottom line, and copy takes the
        // bottom-item background so it is styled as the lowest entry.
        if (isWorksContactsType) {
            findViewById(R.id.contact_detail_longclick_mail_setprimary).setVisibility(View.GONE);
            findViewById(R.id.contact_detail_longclick_send).setVisibility(View.GONE);
            findViewById(R.id.contextmenu_bottom_line).setVisibility(View.GONE);
            findViewById(R.id.contact_detail_longclick_copy).setBackgroundResource(R.drawable.selector_context_menu_bottom_item_bkgrnd_grey);
        }
    }

    public void setPrimaryButton(RepresentTypeCode representTypeCode) {
        // Set-primary is hidden only when this address is already EMAIL_PRIMARY; a null code
        // throws NullPointerException.
        if (representTypeCode.equals(RepresentTypeCode.EMAIL_PRIMARY)) {
            findViewById(R.id.contact_detail_longclick_mail_setprimary).setVisibility(View.GONE);
        }
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.contact_detail_longclick_mail_setprimary);
        setClickListener(R.id.contact_detail_longclick_mail_tomail);
        setClickListener(R.id.contact_detail_longclick_copy);
        setClickListener(R.id.contact_detail_longclick_send);
    }
}
