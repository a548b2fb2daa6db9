/*
 * Hosts the picker fragment plus a close and a new button; tapping a contact or the new button
 * opens an edit screen for a result, and a RESULT_OK from either edit screen closes the picker,
 * passing that result code back. externalMode is fixed once in onCreate and chooses the intent
 * builder for both paths. finish is overridden, so every exit, including the result path, first
 * hides the fragment's keyboard.
 */
package com.nhn.android.contacts.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.ui.common.contactpicker.view.ContactPickerFragment;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.ncscontacts.R;

/**
 * Lets the user pick one contact to edit (with the "phone_number" extra added to it), or create a
 * new one. Started by an outside insert-or-edit intent (it has an action) it edits or creates
 * with that intent's data.
 */
public class ContactPickerActivity extends BaseFragmentActivity implements ContactPickerFragment.OnContactsItemClickListener,
        View.OnClickListener {

    /**
     * Request codes of the two edit screens this picker starts; onActivityResult reacts only to
     * these two.
     */
    private static final int REQUEST_NEW = 40000;
    private static final int REQUEST_EDIT = 50000;

    /**
     * True when the launching intent carries any action. The whole intent then goes to the
     * external builders, instead of only its "phone_number" extra.
     */
    private boolean externalMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity may already have finished during its own onCreate; building the screen
        // is skipped then.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.select_single_contact_layout);
        externalMode = getIntent().getAction() != null;
        findViewById(R.id.select_single_contact_close).setOnClickListener(this);
        findViewById(R.id.select_single_contact_new).setOnClickListener(this);
    }

    @Override
    public void onItemClick(SearchContact contact) {
        Intent intent;
        if (externalMode) {
            // The launching intent is passed along so the edit screen receives the outside
            // request's data together with the chosen contact id.
            intent = BaseEditContactActivityIntentCreator.createIntentForExternalEdit(this, getIntent(), contact.getId());
        } else {
            // If the "phone_number" extra is absent, null is passed on.
            intent = BaseEditContactActivityIntentCreator.createIntentForLocalContactEdit(this, contact.getId(),
                    getIntent().getStringExtra("phone_number"));
        }
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.select_single_contact_close) {
            finish();
        } else if (view.getId() == R.id.select_single_contact_new) {
            Intent intent;
            if (externalMode) {
                intent = BaseEditContactActivityIntentCreator.createIntentForExternalNew(this, getIntent());
            } else {
                // A new local contact goes to the default account and to the all-contacts group
                // id.
                intent = BaseEditContactActivityIntentCreator.createIntentForNewContact(this, getIntent().getStringExtra("phone_number"),
                        ContactsSyncAccount.getDefaultContactAccount(), SystemGroupId.ALL_GROUP_ID.getGroupId());
            }
            startActivityForResult(intent, REQUEST_NEW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved new or edited contact closes the picker; a cancelled edit keeps it open.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_NEW || requestCode == REQUEST_EDIT)) {
            // Only the code is set, with no data intent, so the caller learns that something was
            // saved but not which contact.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void finish() {
        // The fragment is looked up by its layout id; if it is null, the keyboard step is skipped
        // and the activity still finishes.
        ContactPickerFragment fragment = (ContactPickerFragment) getSupportFragmentManager().findFragmentById(R.id.select_single_contact_fragment);
        if (fragment != null) {
            fragment.hideKeyboard();
        }
        super.finish();
    }
}
