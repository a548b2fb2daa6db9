/*
 * Binds a contact list screen to its fragment. The constructor finds the back button, title,
 * select-all toggle, delete button and contact list in the root view and stores them in the
 * fragment's fields. It forwards back, select-all, delete and list-item taps to the fragment. The
 * four views with listeners are kept here, so unbind can detach them after clearing the fragment's
 * fields; a second unbind throws.
 */
package com.nhn.android.contacts.ui.useless.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class UselessContactsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is what marks the bindings as released.
     */
    private UselessContactsFragment target;
    private View viewDeleteButton;
    private View viewAllCheckBox;
    private View viewPrevButton;
    private View viewContactsList;

    @UiThread
    public UselessContactsFragment_ViewBinding(final UselessContactsFragment target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.preference_back, "field 'prevButton' and method 'onClickPrevButton'");
        target.prevButton = view;
        this.viewPrevButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPrevButton();
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.preference_title, "field 'titleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.preference_all_checkbox, "field 'allCheckBox' and method 'onClickAllCheckBox'");
        // castView throws IllegalStateException if the view at this id is not a ToggleButton. The
        // click listener goes on the same reference that fills the field.
        target.allCheckBox = Utils.castView(view, R.id.preference_all_checkbox, "field 'allCheckBox'", ToggleButton.class);
        this.viewAllCheckBox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAllCheckBox();
            }
        });
        // deleteButton is a plain View field, so it is assigned without a cast.
        view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'onClickDeleteButton'");
        target.deleteButton = view;
        this.viewDeleteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.useless_contacts_list, "field 'listView' and method 'onItemClickContactList'");
        target.listView = Utils.castView(view, R.id.useless_contacts_list, "field 'listView'", ListView.class);
        this.viewContactsList = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClickContactList(position);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UselessContactsFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.prevButton = null;
            target.titleText = null;
            target.allCheckBox = null;
            target.deleteButton = null;
            target.listView = null;
            // Listeners are removed through the retained views, because the fragment's fields were
            // just nulled.
            this.viewPrevButton.setOnClickListener(null);
            this.viewPrevButton = null;
            this.viewAllCheckBox.setOnClickListener(null);
            this.viewAllCheckBox = null;
            this.viewDeleteButton.setOnClickListener(null);
            this.viewDeleteButton = null;
            ((AdapterView<?>) this.viewContactsList).setOnItemClickListener(null);
            this.viewContactsList = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
