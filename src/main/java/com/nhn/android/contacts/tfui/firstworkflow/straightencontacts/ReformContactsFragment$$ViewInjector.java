/*
 * Binds the fragment's progress bar to the view with id progressbar in the inflated layout;
 * findRequiredView fails if that view is absent. reset clears the reference again, so the fragment
 * stops holding a view that has been torn down.
 */
package com.nhn.android.contacts.tfui.firstworkflow.straightencontacts;

import android.view.View;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class ReformContactsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.tfui.firstworkflow.straightencontacts.ReformContactsFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        target.progressBar = view;
    }

    public static void reset(com.nhn.android.contacts.tfui.firstworkflow.straightencontacts.ReformContactsFragment target) {
        target.progressBar = null;
    }
}
