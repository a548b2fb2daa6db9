/*
 * Binds CategoryFragment's layout views into its fields and connects its click handlers to its
 * methods. inject looks up each view by id in the source and casts it where the field type needs
 * it. It then attaches listeners that forward to the target. reset later clears the fields. inject
 * must run before any injected field is read, and reset leaves the attached listeners on their
 * views.
 */
package com.nhn.android.contacts.ui.category.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class CategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.ui.category.view.CategoryFragment target, Object source) {
    View view;
    // The description string names the field or method being bound, so a missing view fails with a
    // message saying which binding needed it.
    view = finder.findRequiredView(source, R.id.title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.toggle_button, "field 'toggleButton'");
    target.toggleButton = view;
    view = finder.findRequiredView(source, R.id.category_content_layout, "field 'contentLayout'");
    target.contentLayout = view;
    // One lookup serves both the listView field and the item click handler; only the position
    // argument is forwarded, and the adapter view, row view and id are dropped.
    view = finder.findRequiredView(source, R.id.category_list, "field 'listView' and method 'onItemClickList'");
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClickList(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.network_fail, "field 'networkFailedView' and method 'onClickRefresh'");
    target.networkFailedView = view;
    // The debouncing base class decides when doClick runs; some fragment handlers add their own
    // elapsed-time checks on top of it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickRefresh();
        }
      });
    view = finder.findRequiredView(source, R.id.category_download_start_button, "field 'startButton' and method 'onClickCompleteStart'");
    target.startButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickCompleteStart();
        }
      });
    view = finder.findRequiredView(source, R.id.category_download_start_button_number, "field 'startButtonNumber'");
    target.startButtonNumber = (TextView) view;
    // The previous button is bound only for its click method, so it has no field and nothing for
    // reset to clear.
    view = finder.findRequiredView(source, R.id.prev_button, "method 'onClickPrevButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickPrevButton();
        }
      });
  }

  /**
   * Nulls each injected field so the fragment drops its view references; the listeners set by
   * inject stay on the views.
   */
  public static void reset(com.nhn.android.contacts.ui.category.view.CategoryFragment target) {
    target.titleText = null;
    target.toggleButton = null;
    target.contentLayout = null;
    target.listView = null;
    target.networkFailedView = null;
    target.startButton = null;
    target.startButtonNumber = null;
  }
}
