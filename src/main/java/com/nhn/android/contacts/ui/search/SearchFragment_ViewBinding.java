/*
 * Connects a SearchFragment to the views of its inflated layout and sends their events to the
 * fragment's handler methods. The constructor looks up each view by id in source, stores most of
 * them in the fragment's fields, and attaches click, item-click and text-change listeners. It
 * keeps a private reference to every view that gets a listener. unbind() undoes this by nulling
 * the fragment's view fields and detaching every listener, and it may run only once per instance.
 */
package com.nhn.android.contacts.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Receives the bound views; unbind() nulls it, and that null is how a repeated unbind() is
   * detected.
   */
  private SearchFragment target;

  private View viewSearchResultEmpty;

  private View viewSearchList;

  private View viewSearchListDimmed;

  private View viewSearchKeywordText;

  /**
   * Kept because removeTextChangedListener needs the very instance that was added; a fresh watcher
   * would not match, and this one would stay attached.
   */
  private TextWatcher viewSearchKeywordTextWatcher;

  private View viewSearchClearButton;

  private View viewRightButton;

  /**
   * Must run on the main thread, like any View access. Each findRequiredView call throws
   * IllegalStateException, with the quoted field or method text in its message, if source lacks
   * the id. A layout missing any of these ids therefore fails here instead of leaving a null
   * field.
   */
  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.searchHeaderView = Utils.findRequiredView(source, R.id.search_result_header, "field 'searchHeaderView'");
    target.groupText = Utils.findRequiredViewAsType(source, R.id.search_result_header_group_text, "field 'groupText'", TextView.class);
    target.searchResultHeaderText = Utils.findRequiredViewAsType(source, R.id.search_result_header_text, "field 'searchResultHeaderText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_result_empty, "field 'searchResultEmptyView' and method 'onResultEmpty'");
    target.searchResultEmptyView = view;
    viewSearchResultEmpty = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click it
    // ignores further clicks on any debounced view until a re-enable step it posts to the main
    // thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResultEmpty();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_list, "field 'searchListView' and method 'onItemClick'");
    // castView throws if the view under this id is not a ListView, so the field is never set to
    // the wrong widget type.
    target.searchListView = Utils.castView(view, R.id.search_list, "field 'searchListView'", ListView.class);
    // The raw View is kept for unbind(), which casts it back to AdapterView to clear the
    // item-click listener.
    viewSearchList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // All four arguments are forwarded unchanged, so the fragment gets the tapped position and
        // row id directly.
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_list_dimmed, "field 'searchListDimmedView' and method 'onDimmedClicked'");
    target.searchListDimmedView = view;
    viewSearchListDimmed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDimmedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_keyword_text, "field 'searchKeywordTextView' and method 'onTextChanged'");
    target.searchKeywordTextView = Utils.castView(view, R.id.search_keyword_text, "field 'searchKeywordTextView'", EditText.class);
    viewSearchKeywordText = view;
    // Only onTextChanged is forwarded, and the before and after callbacks do nothing. The fragment
    // sees each edit once, with its start, the replaced length and the inserted count.
    viewSearchKeywordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchKeywordTextWatcher);
    view = Utils.findRequiredView(source, R.id.search_clear_button, "field 'searchKeywordClearButton' and method 'onSearchTextClear'");
    target.searchKeywordClearButton = Utils.castView(view, R.id.search_clear_button, "field 'searchKeywordClearButton'", ImageButton.class);
    viewSearchClearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchTextClear();
      }
    });
    // Bound as plain Views with no type check or listener, so unbind() only has to null them on
    // the fragment.
    target.progressBar = Utils.findRequiredView(source, R.id.search_load_progress_bar, "field 'progressBar'");
    target.notConnectedTextView = Utils.findRequiredView(source, R.id.search_result_not_connected_text, "field 'notConnectedTextView'");
    // Bound only for its click handler. No fragment field receives this view, so viewRightButton
    // is the only reference unbind() can use to detach it.
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onDoneClicked'");
    viewRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeat call is rejected even if a later step here
    // throws.
    this.target = null;

    // Nulling the fragment's fields stops the fragment from holding these views after unbinding.
    target.searchHeaderView = null;
    target.groupText = null;
    target.searchResultHeaderText = null;
    target.searchResultEmptyView = null;
    target.searchListView = null;
    target.searchListDimmedView = null;
    target.searchKeywordTextView = null;
    target.searchKeywordClearButton = null;
    target.progressBar = null;
    target.notConnectedTextView = null;

    // Detaching each listener drops the view's link to an anonymous listener that captured target;
    // the private reference is then nulled.
    viewSearchResultEmpty.setOnClickListener(null);
    viewSearchResultEmpty = null;
    ((AdapterView<?>) viewSearchList).setOnItemClickListener(null);
    viewSearchList = null;
    viewSearchListDimmed.setOnClickListener(null);
    viewSearchListDimmed = null;
    ((TextView) viewSearchKeywordText).removeTextChangedListener(viewSearchKeywordTextWatcher);
    // Dropped only after the removal above, because that removal needs this same instance.
    viewSearchKeywordTextWatcher = null;
    viewSearchKeywordText = null;
    viewSearchClearButton.setOnClickListener(null);
    viewSearchClearButton = null;
    viewRightButton.setOnClickListener(null);
    viewRightButton = null;
  }
}
