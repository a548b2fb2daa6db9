/*
 * Binds the help screen's views to the fragment's fields and wires its click handlers. Back and
 * service help are bound both as fields and as click handlers. The resync and help layouts are
 * fields only, because the fragment changes their visibility. Bug report, send logs and the resync
 * item are click handlers only. reset nulls the five bound fields but leaves the listeners on the
 * views.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class SettingCustomerServiceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingCustomerServiceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    // Each listener is debounced, so a quick double tap does not open the same screen or browser
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBackButton();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.preference_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.preference_item_service_help, "field 'serviceView' and method 'onClickServiceHelp'");
    target.serviceView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickServiceHelp();
        }
      });
    // The resync layout is the container whose visibility the fragment sets; the clickable resync
    // item inside it is bound separately below.
    view = finder.findRequiredView(source, R.id.preference_item_resync_layout, "field 'resyncView'");
    target.resyncView = view;
    view = finder.findRequiredView(source, R.id.preference_item_help_layout, "field 'helpView'");
    target.helpView = view;
    // Bug report and send logs are bound only for their clicks, so the fragment holds no field for
    // them.
    view = finder.findRequiredView(source, R.id.preference_item_bug_report, "method 'onClickBugReport'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBugReport();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_item_send_logs, "method 'onClickSendLogs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSendLogs();
        }
      });
    // This click goes to onClickResync, which checks the backup state before asking the presenter
    // to resync.
    view = finder.findRequiredView(source, R.id.preference_item_resync, "method 'onClickResync'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickResync();
        }
      });
  }

  public static void reset(SettingCustomerServiceFragment target) {
    target.backButton = null;
    target.titleText = null;
    target.serviceView = null;
    target.resyncView = null;
    target.helpView = null;
  }
}
