/*
 * Looks up the grid, empty layout and progress bar by id in the given source and assigns them to
 * the fragment's fields. It also routes clicks on the progress bar to onClickProgressbar. reset
 * nulls the same three fields.
 */
package com.nhn.android.contacts.ui.home.quickcalls;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.contacts.ui.common.widget.FooterGridView;
import com.nhn.android.ncscontacts.R;

public class QuickCallsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuickCallsFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description names the field in its
    // message.
    view = finder.findRequiredView(source, R.id.main_contacts_list, "field 'gridView'");
    target.gridView = (FooterGridView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
    target.emptyLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar' and method 'onClickProgressbar'");
    target.progressbar = (ViewGroup) view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before calling doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClickProgressbar();
        }
      });
  }

  public static void reset(QuickCallsFragment target) {
    target.gridView = null;
    target.emptyLayout = null;
    target.progressbar = null;
  }
}
