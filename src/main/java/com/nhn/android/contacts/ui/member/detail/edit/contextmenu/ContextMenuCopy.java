/*
 * Copy menu for a contact detail value, with an optional representative button above the copy
 * button. Callers set the title, the button text, the represent type and the element the menu was
 * opened for. setRepresentType shows or hides the representative button together with its divider
 * line. The stored element and type are kept only for callers to read back.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.RepresentTypeCode;
import com.nhn.android.ncscontacts.R;

public class ContextMenuCopy extends BaseContextMenuDialog {

    /**
     * The detail view the menu was opened for; it is only stored here for the caller to read back
     * through the getter.
     */
    private View contactDetailRepresentativeElement;
    private RepresentTypeCode representTypeCode;

    public View getContactDetailRepresentativeElement() {
        return contactDetailRepresentativeElement;
    }

    public void setContactDetailRepresentativeElement(View contactDetailRepresentativeElement) {
        this.contactDetailRepresentativeElement = contactDetailRepresentativeElement;
    }

    public RepresentTypeCode getRepresentType() {
        return representTypeCode;
    }

    public void setRepresentType(RepresentTypeCode representTypeCode) {
        this.representTypeCode = representTypeCode;
        // equals is called on the argument, so a null type throws NullPointerException. OTHERS
        // hides the button and its divider, and any other code shows both, so a reused dialog is
        // restored after an earlier OTHERS call.
        if (representTypeCode.equals(RepresentTypeCode.OTHERS)) {
            hideRepresentativeButton();
        } else {
            showRepresentativeButton();
        }
    }

    public ContextMenuCopy(Activity context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.context_menu_copy;
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.context_menu_copy_representative_button);
        setClickListener(R.id.context_menu_copy_copy_button);
    }

    public void setTitle(String title) {
        // The text goes straight into the layout's title view and is not stored anywhere else in
        // this class.
        TextView titleView = (TextView)findViewById(R.id.context_menu_copy_title);
        titleView.setText(title);
    }

    public void setRepresentativeText(String representative) {
        Button button = (Button)findViewById(R.id.context_menu_copy_representative_button);
        button.setText(representative);
    }

    private void hideRepresentativeButton() {
        View view = findViewById(R.id.context_menu_copy_representative_button);
        view.setVisibility(View.GONE);
        View divisionView = findViewById(R.id.context_menu_copy_division_line);
        divisionView.setVisibility(View.GONE);
    }

    private void showRepresentativeButton() {
        View view = findViewById(R.id.context_menu_copy_representative_button);
        view.setVisibility(View.VISIBLE);
        View divisionView = findViewById(R.id.context_menu_copy_division_line);
        divisionView.setVisibility(View.VISIBLE);
    }
}
