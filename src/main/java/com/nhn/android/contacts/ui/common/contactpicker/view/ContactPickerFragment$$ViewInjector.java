/*
 * Binds the views of a ContactPickerFragment layout to the fragment's fields and wires its click
 * handlers. inject looks up each id in source, casts the view to the field's type and assigns it.
 * For three ids it also attaches a debouncing listener that calls the matching fragment method.
 * reset clears the six fields again, so the fragment stops holding the views.
 */
package com.nhn.android.contacts.ui.common.contactpicker.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.ncscontacts.R;

public class ContactPickerFragment$$ViewInjector {
  /**
   * source is the root the lookups run against; the fragment passes its inflated view.
   * findRequiredView fails if an id is missing, and the quoted text names the field or method in
   * that error. DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
   */
  public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.ui.common.contactpicker.view.ContactPickerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result_header, "field 'searchHeaderView'");
    target.searchHeaderView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.search_list, "field 'searchListView'");
    target.searchListView = (IndexableListView) view;
    view = finder.findRequiredView(source, R.id.search_keyword_text, "field 'searchKeywordTextView'");
    target.searchKeywordTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_result_empty, "field 'searchResultEmptyView' and method 'onClickSearchReslutEmptyView'");
    target.searchResultEmptyView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSearchReslutEmptyView();
        }
      });
    view = finder.findRequiredView(source, R.id.search_clear_button, "field 'clearButton' and method 'onClickClear'");
    target.clearButton = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickClear();
        }
      });
    view = finder.findRequiredView(source, R.id.search_result_header_text, "field 'searchResultHeaderText'");
    target.searchResultHeaderText = (TextView) view;
    // right_button is bound only for its click, so it has no field, and reset leaves it alone.
    view = finder.findRequiredView(source, R.id.right_button, "method 'onClickSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSearch();
        }
      });
  }

  /**
   * Must match the field list in inject: every field assigned there is set to null here.
   */
  public static void reset(com.nhn.android.contacts.ui.common.contactpicker.view.ContactPickerFragment target) {
    target.searchHeaderView = null;
    target.searchListView = null;
    target.searchKeywordTextView = null;
    target.searchResultEmptyView = null;
    target.clearButton = null;
    target.searchResultHeaderText = null;
  }
}
