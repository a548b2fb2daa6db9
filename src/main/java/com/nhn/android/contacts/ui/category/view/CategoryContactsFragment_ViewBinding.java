/*
 * Binds the views of a CategoryContactsFragment layout to that fragment's fields and sends list,
 * toggle, refresh and back clicks to its handler methods. The constructor finds each view by id
 * inside the given source view, fails if any is missing, and casts it where the field needs a
 * specific widget type. It keeps each view that gets a listener in its own field. unbind clears
 * the fragment's fields first and then detaches the listeners through those saved views. A binding
 * can be cleared only once, because a second unbind call throws.
 */
package com.nhn.android.contacts.ui.category.view;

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

public class CategoryContactsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind runs; null marks a binding that has already been cleared.
     */
    private CategoryContactsFragment target;

    /**
     * The views that carry listeners are kept here and not read back from the target, because the
     * back button has no target field and the target's fields are nulled before the listeners are
     * removed.
     */
    private View viewListView;
    private View viewToggleButton;
    private View viewNetworkFailed;
    private View viewPrevButton;

    @UiThread
    public CategoryContactsFragment_ViewBinding(final CategoryContactsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is absent, so a layout without
        // the contact list cannot be bound.
        view = Utils.findRequiredView(source, R.id.contacts_list, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.contacts_list, "field 'listView'", ListView.class);
        viewListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // All four item-click arguments (parent, row view, position, row id) go to the
                // handler unchanged.
                target.onItemClick(p0, p1, p2, p3);
            }
        });

        target.titleTextView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toggle_button, "field 'toggleButton' and method 'onClickTitleCheckBox'");
        target.toggleButton = Utils.castView(view, R.id.toggle_button, "field 'toggleButton'", ToggleButton.class);
        viewToggleButton = view;
        // ButterKnife's debouncing listener ignores a click that comes right after an earlier one,
        // so quick double taps call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam checks that the clicked view is a ToggleButton before the handler
                // receives it; the names and indexes given to it are used only in its error
                // message.
                target.onClickTitleCheckBox(Utils.castParam(v, "doClick", 0, "onClickTitleCheckBox", 0, ToggleButton.class));
            }
        });

        // The loading indicator is bound as a plain View, with no cast and no listener.
        target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
        view = Utils.findRequiredView(source, R.id.network_fail, "field 'networkFailedView' and method 'onClickRefresh'");
        target.networkFailedView = view;
        viewNetworkFailed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRefresh();
            }
        });

        // The back button gets a click handler but no field on the fragment.
        view = Utils.findRequiredView(source, R.id.prev_button, "method 'onClickPrevButton'");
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
        CategoryContactsFragment target = this.target;
        // This guard makes unbind single-use: a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.titleTextView = null;
        target.toggleButton = null;
        target.loadingIndicator = null;
        target.networkFailedView = null;

        ((AdapterView<?>) viewListView).setOnItemClickListener(null);
        viewListView = null;
        viewToggleButton.setOnClickListener(null);
        viewToggleButton = null;
        viewNetworkFailed.setOnClickListener(null);
        viewNetworkFailed = null;
        viewPrevButton.setOnClickListener(null);
        viewPrevButton = null;
    }
}
