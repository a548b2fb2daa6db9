/*
 * Binds AccountPickerFragment's views from a given source. It stores the progress bar view and
 * wires the next button to onClickNext through a debouncing click listener. It also forwards list
 * item clicks to onItemClickAccountList with the raw list position. reset clears the stored
 * progress bar field.
 */
package com.nhn.android.contacts.ui.firstworkflow.account;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class AccountPickerFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AccountPickerFragment target, Object source) {
        View view;
        // findRequiredView throws when the id is absent; the quoted text names the binding in that
        // error.
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        target.progressBar = view;
        view = finder.findRequiredView(source, R.id.select_account_next_button, "method 'onClickNext'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickNext();
                    }
                });
        view = finder.findRequiredView(source, R.id.select_account_list, "method 'onItemClickAccountList'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        // This position counts the list's header rows; the fragment subtracts them
                        // before using it as an adapter index.
                        target.onItemClickAccountList(p2);
                    }
                });
    }

    public static void reset(AccountPickerFragment target) {
        target.progressBar = null;
    }
}
