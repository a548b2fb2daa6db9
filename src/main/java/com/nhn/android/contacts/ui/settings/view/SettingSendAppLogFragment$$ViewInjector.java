/*
 * Binds the send-logs settings fragment's views from an inflated layout and wires clicks to its
 * handlers. inject runs after inflation, and reset clears the bound references when the view is
 * destroyed.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class SettingSendAppLogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.ui.settings.view.SettingSendAppLogFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error message.
    view = finder.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    // The debouncing listener drops rapid repeat taps, so one press calls the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBackButton();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_title, "field 'titleText'");
    target.titleText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.send_button, "method 'onClickSendLogsButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSendLogsButton();
        }
      });
  }

  /**
   * The send button is bound only to a method and has no field, so only the two bound fields are
   * nulled here.
   */
  public static void reset(com.nhn.android.contacts.ui.settings.view.SettingSendAppLogFragment target) {
    target.backButton = null;
    target.titleText = null;
  }
}
