/*
 * Binds a trash screen to its fragment. The constructor finds the title, select-all checkbox,
 * indexable contact list, load-more button with its text and loading image, empty-state view, and
 * restore and delete buttons inside the root view, and assigns them to the fragment's fields. It
 * also installs listeners that forward item clicks and button taps to the fragment's methods. The
 * seven views that carry listeners are kept here as well, so unbind can remove those listeners
 * after nulling the fragment's fields.
 */
package com.nhn.android.contacts.ui.trash;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.ui.common.IndexableListView;

public class TrashFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is how a repeated unbind is detected.
     */
    private TrashFragment target;
    /**
     * Views that carry listeners are kept here. The drawer toggle and the check-all layout have no
     * fragment field, and every listener must be detached in unbind.
     */
    private View viewDrawerToggleButton;
    private View viewCheckAllLayout;
    private View viewLoadMoreButton;
    private View viewContactsList;
    private View viewDeleteButton;
    private View viewAllRestoreButton;
    private View viewPartialRestoreButton;

    @UiThread
    public TrashFragment_ViewBinding(final TrashFragment target, View source) {
        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.trash_title, "field 'titleView'", TextView.class);
        target.checkAll = Utils.findRequiredViewAsType(source, R.id.trash_check_all, "field 'checkAll'", CheckBox.class);
        // The list is looked up once as a plain View. The same reference then fills the field
        // through a cast and also receives the item-click listener. castView throws
        // IllegalStateException if the view is not an IndexableListView.
        view = Utils.findRequiredView(source, R.id.trash_contacts_list, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.trash_contacts_list, "field 'listView'", IndexableListView.class);
        this.viewContactsList = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        // loadMoreButton is a plain View field, so no cast is needed; a debounced tap calls
        // loadMore.
        view = Utils.findRequiredView(source, R.id.load_more_button, "field 'loadMoreButton' and method 'loadMore'");
        target.loadMoreButton = view;
        this.viewLoadMoreButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loadMore();
            }
        });
        target.loadMoreButtonTextView = Utils.findRequiredViewAsType(source, R.id.load_more_msg, "field 'loadMoreButtonTextView'", TextView.class);
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingIndicator'", ImageView.class);
        // Checked for presence only, not type, because the field is a plain View.
        target.trashEmptyView = Utils.findRequiredView(source, R.id.trash_result_empty, "field 'trashEmptyView'");
        // The restore and delete buttons each follow the same steps: find, cast to Button, retain
        // for unbind, then attach a debounced tap handler.
        view = Utils.findRequiredView(source, R.id.trash_all_restore_button, "field 'allRestoreButton' and method 'onAllRestore'");
        target.allRestoreButton = Utils.castView(view, R.id.trash_all_restore_button, "field 'allRestoreButton'", Button.class);
        this.viewAllRestoreButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAllRestore();
            }
        });
        view = Utils.findRequiredView(source, R.id.trash_partial_restore_button, "field 'partialRestoreButton' and method 'onPartialRestore'");
        target.partialRestoreButton = Utils.castView(view, R.id.trash_partial_restore_button, "field 'partialRestoreButton'", Button.class);
        this.viewPartialRestoreButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPartialRestore();
            }
        });
        view = Utils.findRequiredView(source, R.id.trash_delete_button, "field 'deleteButton' and method 'onDelete'");
        target.deleteButton = Utils.castView(view, R.id.trash_delete_button, "field 'deleteButton'", Button.class);
        this.viewDeleteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDelete();
            }
        });
        // The drawer toggle and the check-all layout get click handlers only. The fragment holds
        // no reference to either view.
        view = Utils.findRequiredView(source, R.id.trash_drawer_toggle_button, "method 'onDrawerToggle'");
        this.viewDrawerToggleButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDrawerToggle();
            }
        });
        view = Utils.findRequiredView(source, R.id.trash_checkbox_all_layout, "method 'onCheckAll'");
        this.viewCheckAllLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckAll();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment's fields are nulled before the listeners are removed. The listeners come
        // off through the views retained here, so nulling first causes no problem.
        TrashFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.titleView = null;
            target.checkAll = null;
            target.listView = null;
            target.loadMoreButton = null;
            target.loadMoreButtonTextView = null;
            target.loadingIndicator = null;
            target.trashEmptyView = null;
            target.allRestoreButton = null;
            target.partialRestoreButton = null;
            target.deleteButton = null;
            ((AdapterView<?>) this.viewContactsList).setOnItemClickListener(null);
            this.viewContactsList = null;
            this.viewLoadMoreButton.setOnClickListener(null);
            this.viewLoadMoreButton = null;
            this.viewAllRestoreButton.setOnClickListener(null);
            this.viewAllRestoreButton = null;
            this.viewPartialRestoreButton.setOnClickListener(null);
            this.viewPartialRestoreButton = null;
            this.viewDeleteButton.setOnClickListener(null);
            this.viewDeleteButton = null;
            this.viewDrawerToggleButton.setOnClickListener(null);
            this.viewDrawerToggleButton = null;
            this.viewCheckAllLayout.setOnClickListener(null);
            this.viewCheckAllLayout = null;
            return;
        }
        // Reached when unbind is called a second time after it has already succeeded.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
