/*
 * Binds the views of a CategoryFragment layout to that fragment's fields and sends list, refresh,
 * start and back clicks to its handlers. Each view is found by id in the source view and is
 * required, so a missing id makes construction fail. Each view that gets a listener is also kept
 * in a field of this binding, so unbind can detach the listener after it has nulled the fragment's
 * fields. unbind works once; after that it throws.
 */
package com.nhn.android.contacts.ui.category.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CategoryFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null means the bindings were already cleared.
     */
    private CategoryFragment target;

    /**
     * Views that carry listeners, kept here so unbind can detach them without using the target's
     * fields. The back button exists only here.
     */
    private View viewListView;
    private View viewNetworkFailed;
    private View viewStartButton;
    private View viewPrevButton;

    @UiThread
    public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
        this.target = target;

        View view;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
        // The toggle button and the content layout are bound as plain Views. Neither gets a
        // listener in this binding.
        target.toggleButton = Utils.findRequiredView(source, com.nhn.android.addressbookbackup.R.id.toggle_button, "field 'toggleButton'");
        target.contentLayout = Utils.findRequiredView(source, com.nhn.android.addressbookbackup.R.id.category_content_layout, "field 'contentLayout'");
        view = Utils.findRequiredView(source, com.nhn.android.addressbookbackup.R.id.category_list, "field 'listView' and method 'onItemClickList'");
        // The view is cast to ListView for the field, and the uncast reference is kept for
        // clearing the item listener later.
        target.listView = Utils.castView(view, com.nhn.android.addressbookbackup.R.id.category_list, "field 'listView'", ListView.class);
        viewListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the row position reaches onItemClickList. The parent, the row view and the
                // row id are dropped.
                target.onItemClickList(p2);
            }
        });

        view = Utils.findRequiredView(source, com.nhn.android.addressbookbackup.R.id.network_fail, "field 'networkFailedView' and method 'onClickRefresh'");
        target.networkFailedView = view;
        viewNetworkFailed = view;
        // The debouncing listener ignores a click that comes right after an earlier one, so a
        // quick double tap triggers one refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRefresh();
            }
        });

        view = Utils.findRequiredView(source, com.nhn.android.addressbookbackup.R.id.category_download_start_button, "field 'startButton' and method 'onClickCompleteStart'");
        // The start button is both stored on the fragment and wired to onClickCompleteStart.
        target.startButton = view;
        viewStartButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCompleteStart();
            }
        });

        // The count label beside the start button is bound as a TextView with no listener.
        target.startButtonNumber = Utils.findRequiredViewAsType(source, com.nhn.android.addressbookbackup.R.id.category_download_start_button_number, "field 'startButtonNumber'", TextView.class);
        // The back button gets a handler only, with no fragment field.
        view = Utils.findRequiredView(source, com.nhn.android.addressbookbackup.R.id.prev_button, "method 'onClickPrevButton'");
        viewPrevButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPrevButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryFragment target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.toggleButton = null;
        target.contentLayout = null;
        target.listView = null;
        target.networkFailedView = null;
        target.startButton = null;
        target.startButtonNumber = null;

        ((AdapterView<?>) viewListView).setOnItemClickListener(null);
        viewListView = null;
        viewNetworkFailed.setOnClickListener(null);
        viewNetworkFailed = null;
        viewStartButton.setOnClickListener(null);
        viewStartButton = null;
        viewPrevButton.setOnClickListener(null);
        viewPrevButton = null;
    }
}
