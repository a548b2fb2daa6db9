/*
 * Attaches the fragment's progress bar, found by id in the given root view, to its field, and
 * detaches it again in unbind. Each binding may be unbound only once, and a second call throws.
 */
package com.nhn.android.contacts.tfui.firstworkflow.straightencontacts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class ReformContactsFragment_ViewBinding implements Unbinder {
    private ReformContactsFragment target;

    @UiThread
    public ReformContactsFragment_ViewBinding(ReformContactsFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target before the field is reset makes any later unbind call fail the null
        // check.
        ReformContactsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
    }
}
