/*
 * Binds the call-log fragment's list, empty layout and progress overlay to its fields, and wires
 * the overlay's click to onClickProgressbar. inject must run after the fragment's layout is
 * inflated. reset nulls the three fields but does not remove the click listener from the overlay
 * view.
 */
package com.nhn.android.contacts.ui.home.calllog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class CallLogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CallLogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.call_log_list, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
    target.emptyLayout = (ViewGroup) view;
    // This lookup serves both the field and the click method, which is why the error text names
    // both.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar' and method 'onClickProgressbar'");
    target.progressbar = (ViewGroup) view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to the fragment.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickProgressbar();
        }
      });
  }

  public static void reset(CallLogFragment target) {
    target.listView = null;
    target.emptyLayout = null;
    target.progressbar = null;
  }
}
