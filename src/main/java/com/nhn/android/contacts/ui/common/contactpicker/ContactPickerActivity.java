/*
 * Hosts a ContactPickerFragment and opens the edit screen for the contact the fragment reports, or
 * opens a new-contact screen from the new button. onCreate reads the PickMode from the launching
 * intent to set external mode. External mode chooses the external start methods, which are passed
 * all the intent extras, over the general ones, which are passed only the "phone_number" extra; it
 * also decides whether the new button is visible. Request codes 40000 (new) and 50000 (edit) tie
 * each launch to onActivityResult. On RESULT_OK that method passes the result code back and closes
 * the picker.
 */
package com.nhn.android.contacts.ui.common.contactpicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.functionalservice.account.AccountHelper;
import com.nhn.android.contacts.ContactGroups;
import com.nhn.android.contacts.ui.common.ContactBaseActivity;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.EditEntryType;
import com.nhn.android.contacts.ui.member.detail.edit.EditMode;
import com.nhn.android.contacts.data.item.ContactItem;
import com.nhn.android.contacts.pick.PickMode;

/**
 * Lets the user pick a single contact to edit, or create a new one.
 */
public class ContactPickerActivity extends ContactBaseActivity implements ContactPickerFragment.ContactSelectListener {

    /**
     * Bound in onCreate. It is shown only in external mode and is otherwise GONE.
     */
    @BindView(R.id.select_single_contact_new)
    View newButton;

    /**
     * Found by id in onCreate and null if the layout has no such fragment, which is why finish
     * checks it.
     */
    private ContactPickerFragment fragment;
    private boolean externalMode;

    @Override
    public void finish() {
        // The search keyboard is hidden before the activity closes.
        if (fragment != null) {
            fragment.hideKeyboard();
        }
        super.finish();
        // Called after super.finish, so the close animates with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onContactSelected(ContactItem contactItem) {
        if (externalMode) {
            // 50000 is the edit request code that onActivityResult matches.
            BaseEditContactActivity.startForExternalEdit(this, EditEntryType.EXTERNAL_EDIT, EditMode.EDIT, contactItem.getId(),
                    getIntent().getExtras(), 50000);
        } else {
            BaseEditContactActivity.startForEdit(this, EditEntryType.GENERAL_EDIT, EditMode.EDIT, contactItem.getId(),
                    getIntent().getStringExtra("phone_number"), 50000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the new or edit screen ends the picker. If the editor is
        // cancelled, the picker stays open for another choice.
        if (resultCode == RESULT_OK && (requestCode == 40000 ||
                requestCode == 50000)) {
            setResult(resultCode);
            finish();
        }
    }

    @OnClick(R.id.select_single_contact_close)
    public void onClickClose() {
        finish();
    }

    @OnClick(R.id.select_single_contact_new)
    public void onClickNew() {
        if (externalMode) {
            // 40000 is the new-contact request code that onActivityResult matches.
            BaseEditContactActivity.startForExternalNew(this, EditEntryType.EXTERNAL_NEW, EditMode.EDIT, AccountHelper.getCurrentAccount(),
                    getIntent().getExtras(), 40000);
        } else {
            // A new contact starts in the current account and in the all-groups group id.
            BaseEditContactActivity.startForNew(this, EditEntryType.NEW_CONTACT, EditMode.EDIT,
                    AccountHelper.getCurrentAccount(), ContactGroups.ALL_GROUP_ID.getValue(), getIntent().getStringExtra("phone_number"),
                    40000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_single_contact_layout);
        // This must follow setContentView, or the bound ids would not exist yet.
        ButterKnife.bind(this);
        fragment = (ContactPickerFragment) getSupportFragmentManager().findFragmentById(R.id.select_single_contact_fragment);

        PickMode pickMode = PickMode.fromIntent(getIntent());
        // Any pick mode other than NOT_SUPPORTED counts as external, for example a launch that
        // carries a supported pick mode.
        externalMode = (pickMode != PickMode.NOT_SUPPORTED);

        newButton.setVisibility(externalMode ? View.VISIBLE : View.GONE);
    }
}
