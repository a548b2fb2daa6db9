/*
 * Long-press menu for a phone number, with set-primary, call, SMS, copy and send entries. Callers
 * put the number in the title, then trim entries with initAccountType and setPrimaryButton.
 * Neither method ever makes a view visible again, so trimming is one-way for a given dialog
 * instance.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.RepresentTypeCode;
import com.nhn.android.ncscontacts.R;

/**
 * 전화번호 뷰에 롱 클릭시 발생하는 다이얼로그
 */

public class ContextMenuLongClickPhone extends BaseContextMenuDialog {

    public ContextMenuLongClickPhone(Activity context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.contact_detail_phone_longclick_context_menu;
    }

    public void setTitlePhone(String phone) {
        TextView title = (TextView)findViewById(R.id.contact_detail_longclick_phone_title);
        title.setText(phone);
    }

    public void initAccountType(boolean isWorksContactType) {
        // For works contacts it hides set-primary, send and the bottom line, and restyles copy
        // with the bottom-item background so it is styled as the lowest entry.
        if (isWorksContactType) {
            findViewById(R.id.contact_detail_longclick_phone_setprimary).setVisibility(View.GONE);
            findViewById(R.id.contact_detail_longclick_send).setVisibility(View.GONE);
            findViewById(R.id.contextmenu_bottom_line).setVisibility(View.GONE);
            findViewById(R.id.contact_detail_longclick_copy).setBackgroundResource(R.drawable.selector_context_menu_bottom_item_bkgrnd_grey);
        }
    }

    public void setPrimaryButton(RepresentTypeCode representTypeCode) {
        // Set-primary is hidden only when this number is already PHONE_PRIMARY; a null code throws
        // NullPointerException.
        if (representTypeCode.equals(RepresentTypeCode.PHONE_PRIMARY)) {
            findViewById(R.id.contact_detail_longclick_phone_setprimary).setVisibility(View.GONE);
        }
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.contact_detail_longclick_phone_setprimary);
        setClickListener(R.id.contact_detail_longclick_phone_call);
        setClickListener(R.id.contact_detail_longclick_phone_tosms);
        setClickListener(R.id.contact_detail_longclick_copy);
        setClickListener(R.id.contact_detail_longclick_send);
    }
}
