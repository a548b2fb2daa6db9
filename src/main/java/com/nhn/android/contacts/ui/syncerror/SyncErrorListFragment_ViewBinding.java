/*
 * Binds a sync-error list fragment to its layout. The constructor finds the list, progress
 * overlay, two sub-texts and list title inside the given root view and stores them in the
 * fragment's fields. It then sends taps on the title-bar close view to the fragment's close
 * handler. unbind undoes all of this and may run only once.
 */
package com.nhn.android.contacts.ui.syncerror;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class SyncErrorListFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; when it is null, the bindings have already been cleared.
     */
    private SyncErrorListFragment target;
    /**
     * Kept so unbind can remove the close view's click listener, since the fragment has no field
     * for that view.
     */
    private View viewTitlebarClose;

    @UiThread
    public SyncErrorListFragment_ViewBinding(final SyncErrorListFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the quoted field if source
        // lacks the id or the view has another type. A layout change therefore fails here, not
        // later as a null field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sync_error_list, "field 'recyclerView'", RecyclerView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ViewGroup.class);
        target.subText1 = Utils.findRequiredViewAsType(source, R.id.sync_error_contact_sub_text1, "field 'subText1'", TextView.class);
        target.subText2 = Utils.findRequiredViewAsType(source, R.id.sync_error_contact_sub_text2, "field 'subText2'", TextView.class);
        target.recyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.sync_error_list_title, "field 'recyclerViewTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.titlebar_close, "method 'onClickCloseButton'");
        this.viewTitlebarClose = view;
        // The debouncing listener drops a tap that arrives while an earlier debounced click is
        // still pending, so a fast double tap closes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloseButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling this.target first makes any later unbind reach the
        // exception below.
        SyncErrorListFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.recyclerView = null;
            target.progressbar = null;
            target.subText1 = null;
            target.subText2 = null;
            target.recyclerViewTitle = null;
            this.viewTitlebarClose.setOnClickListener(null);
            this.viewTitlebarClose = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
