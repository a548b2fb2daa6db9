/*
 * Attaches the category contact fragment's views to its fields and routes their events to the
 * fragment's handler methods. inject looks up each view by id in source, stores it in the target
 * field and, for clickable views, installs a listener that forwards to the fragment. It must run
 * after the layout holding these ids exists. reset clears the same fields so the fragment stops
 * holding views once its layout is gone.
 */
package com.nhn.android.contacts.ui.category.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class CategoryContactsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CategoryContactsFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field and method
    // in that failure message.
    view = finder.findRequiredView(source, R.id.contacts_list, "field 'listView' and method 'onItemClick'");
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.toggle_button, "field 'toggleButton' and method 'onClickTitleCheckBox'");
    target.toggleButton = (ToggleButton) view;
    // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a double
    // tap fires onClickTitleCheckBox once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTitleCheckBox((ToggleButton)p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loaing_indicator, "field 'loaingIndicator'");
    target.loaingIndicator = view;
    view = finder.findRequiredView(source, R.id.network_fail, "field 'networkFailedView' and method 'onClickRefresh'");
    target.networkFailedView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickRefresh();
        }
      });
    // The previous button is only bound to a handler and no field keeps it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.prev_button, "method 'onClickPrevButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickPrevButton();
        }
      });
  }

  public static void reset(CategoryContactsFragment target) {
    target.listView = null;
    target.titleTextView = null;
    target.toggleButton = null;
    target.loaingIndicator = null;
    target.networkFailedView = null;
  }
}
