/*
 * Binds the new and close buttons of a ContactPickerActivity and sends their clicks to onClickNew
 * and onClickClose. Both views are required, and each is kept here so unbind can detach its
 * listener. A binding can be cleared only once.
 */
package com.nhn.android.contacts.ui.common.contactpicker;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class ContactPickerActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null marks a binding that has already been cleared.
     */
    private ContactPickerActivity target;

    private View viewNewButton;
    private View viewCloseButton;

    @UiThread
    public ContactPickerActivity_ViewBinding(ContactPickerActivity target) {
        // The one-argument form searches the window's decor view, so ids anywhere in the
        // activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactPickerActivity_ViewBinding(final ContactPickerActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.select_single_contact_new, "field 'newButton' and method 'onClickNew'");
        target.newButton = view;
        viewNewButton = view;
        // The debouncing listener ignores a tap that comes right after another, so a double tap
        // opens one new-contact screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNew();
            }
        });

        // The close button gets a handler only, with no activity field.
        view = Utils.findRequiredView(source, R.id.select_single_contact_close, "method 'onClickClose'");
        viewCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactPickerActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newButton = null;

        // The listeners are removed through the saved views, because newButton on the activity was
        // already nulled.
        viewNewButton.setOnClickListener(null);
        viewNewButton = null;
        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
    }
}
