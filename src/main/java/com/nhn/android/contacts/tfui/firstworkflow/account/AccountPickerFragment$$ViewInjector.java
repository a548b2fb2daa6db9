/*
 * Binds AccountPickerFragment's views by resource id: it assigns the progress bar field and wires
 * the next button and account-list clicks to the fragment's handlers. inject must run on an
 * inflated layout, since every lookup is required and fails if the id is missing. reset clears the
 * field again.
 */
package com.nhn.android.contacts.tfui.firstworkflow.account;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class AccountPickerFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AccountPickerFragment target, Object source){
        View view;

        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        target.progressBar = view;

        view = finder.findRequiredView(source, R.id.select_account_next_button, "method 'onClickNext'");
        // Debounced so that a burst of taps on next does not call onClickNext repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickNext();
            }
        });

        ((AdapterView<?>)finder.findRequiredView(source, R.id.select_account_list, "method 'onItemClickAccountList'")).setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the raw list position, which still counts header views; the fragment
                // subtracts them.
                target.onItemClickAccountList(position);
            }
        });
    }

    public static void reset(AccountPickerFragment target) {
        target.progressBar = null;
    }
}
