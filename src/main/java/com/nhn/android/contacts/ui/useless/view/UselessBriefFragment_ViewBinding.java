/*
 * Binds a summary fragment about contacts without a name or without a phone number to its layout.
 * The constructor takes the close button, title, two count texts, two tappable section title areas
 * and two delete buttons from the root view and puts them in the fragment's fields. It routes taps
 * on five of them to the fragment's matching handlers. Those five views are also kept here, so
 * unbind can strip their listeners once it has nulled the fragment's fields. Construction is
 * marked for the main thread, and unbind may run only once.
 */
package com.nhn.android.contacts.ui.useless.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class UselessBriefFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; when it is null, a second unbind throws.
     */
    private UselessBriefFragment target;
    private View viewCloseButton;
    private View viewNoPhoneTitleArea;
    private View viewDeleteNoPhoneButton;
    private View viewDeleteNoNameButton;
    private View viewNoNameTitleArea;

    @UiThread
    public UselessBriefFragment_ViewBinding(final UselessBriefFragment target, View source) {
        this.target = target;

        // Every clickable view here is a plain View field, so findRequiredView alone suffices and
        // no castView is needed. A missing id throws IllegalStateException with the quoted
        // description.
        View view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onClickCloseButton'");
        target.closeButton = view;
        this.viewCloseButton = view;
        // Debounced, so a tap that arrives while an earlier debounced click is still pending does
        // not call onClickCloseButton again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloseButton();
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.preference_title, "field 'titleText'", TextView.class);
        target.noNameContactCountText = Utils.findRequiredViewAsType(source, R.id.preference_section_title_no_name_count, "field 'noNameContactCountText'", TextView.class);
        // The no-name title area and its delete button have separate handlers, so tapping the
        // header and tapping delete reach different fragment methods.
        view = Utils.findRequiredView(source, R.id.preference_section_title_area_no_name, "field 'noNameTitleArea' and method 'onClickNoNameTitleArea'");
        target.noNameTitleArea = view;
        this.viewNoNameTitleArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNoNameTitleArea();
            }
        });
        view = Utils.findRequiredView(source, R.id.preference_sub_item_no_name_button, "field 'deleteNoNameButton' and method 'onClickDeleteNoName'");
        target.deleteNoNameButton = view;
        this.viewDeleteNoNameButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteNoName();
            }
        });
        // The no-phone section repeats the no-name pattern: count text, tappable title area, then
        // delete button, each bound in the same way.
        target.noPhoneContactCountText = Utils.findRequiredViewAsType(source, R.id.preference_section_title_no_phone_number_count, "field 'noPhoneContactCountText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.preference_section_title_area_no_phone_number, "field 'noPhoneTitleArea' and method 'onClickNoPhoneTitleArea'");
        target.noPhoneTitleArea = view;
        this.viewNoPhoneTitleArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNoPhoneTitleArea();
            }
        });
        view = Utils.findRequiredView(source, R.id.preference_sub_item_no_phone_button, "field 'deleteNoPhoneButton' and method 'onClickDeleteNoPhone'");
        target.deleteNoPhoneButton = view;
        this.viewDeleteNoPhoneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteNoPhone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local, then nulling the stored one, makes a second call fall
        // through to the exception.
        UselessBriefFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.closeButton = null;
            target.titleText = null;
            target.noNameContactCountText = null;
            target.noNameTitleArea = null;
            target.deleteNoNameButton = null;
            target.noPhoneContactCountText = null;
            target.noPhoneTitleArea = null;
            target.deleteNoPhoneButton = null;
            // Each retained view loses its listener so that a later tap can no longer call into
            // the fragment after unbind.
            this.viewCloseButton.setOnClickListener(null);
            this.viewCloseButton = null;
            this.viewNoNameTitleArea.setOnClickListener(null);
            this.viewNoNameTitleArea = null;
            this.viewDeleteNoNameButton.setOnClickListener(null);
            this.viewDeleteNoNameButton = null;
            this.viewNoPhoneTitleArea.setOnClickListener(null);
            this.viewNoPhoneTitleArea = null;
            this.viewDeleteNoPhoneButton.setOnClickListener(null);
            this.viewDeleteNoPhoneButton = null;
            return;
        }
        // Thrown when unbind runs again after the bindings were already released.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
