/*
 * Connects a StarredAddActivity to its layout. It finds the title and keyword text views and the
 * indexable list, and routes list item taps, search box clicks and cancel clicks to the activity's
 * handlers. Views with listeners are also kept here so that unbind can detach them, and unbind may
 * run only once.
 */
package com.nhn.android.contacts.ui.member.starred;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.ui.common.IndexableListView;

public class StarredAddActivity_ViewBinding implements Unbinder {
  private StarredAddActivity target;

  private View listView;

  private View searchBoxView;

  private View cancelView;

  @UiThread
  public StarredAddActivity_ViewBinding(StarredAddActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarredAddActivity_ViewBinding(final StarredAddActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.starred_contacts_titlebar_group_name_text, "field 'titleView'", TextView.class);
    target.searchKeywordText = Utils.findRequiredViewAsType(source, R.id.contacts_list_search_keyword, "field 'searchKeywordText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.starred_add_contacts, "field 'listView' and method 'onItemClick'");
    // The one found view serves twice: castView types it for the activity field, and the raw
    // reference kept in listView is what unbind later uses.
    target.listView = Utils.castView(view, R.id.starred_add_contacts, "field 'listView'", IndexableListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Item taps go through a plain OnItemClickListener with no debouncing, and all four
        // arguments reach the activity unchanged.
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.contacts_list_searchbox, "method 'onSearch'");
    searchBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.starred_contacts_titlebar_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarredAddActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.searchKeywordText = null;
    // The activity field is cleared first; the private listView reference below still points at
    // the same view, so its item listener can be removed through the same AdapterView cast used to
    // set it.
    target.listView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    searchBoxView.setOnClickListener(null);
    searchBoxView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
