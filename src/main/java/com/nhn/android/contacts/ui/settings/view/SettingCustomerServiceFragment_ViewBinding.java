/*
 * Binds a SettingCustomerServiceFragment to its settings screen: a back button, a title, a
 * service-help item, two layout views, and bug-report and resync items. Four views get debounced
 * click listeners, each calling the matching fragment handler. Five views are stored in the
 * fragment's fields. unbind() nulls those five fields and removes the four listeners through the
 * private references kept for the clicked views.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class SettingCustomerServiceFragment_ViewBinding implements Unbinder {
  private SettingCustomerServiceFragment target;

  private View viewPreferenceBack;

  private View viewServiceHelp;

  private View viewBugReport;

  private View viewResync;

  @UiThread
  public SettingCustomerServiceFragment_ViewBinding(final SettingCustomerServiceFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    viewPreferenceBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackButton();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.preference_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preference_item_service_help, "field 'serviceView' and method 'onClickServiceHelp'");
    target.serviceView = view;
    viewServiceHelp = view;
    // The debounce flag is shared with every other debounced listener. Clicks arriving before the
    // main thread runs the posted re-enable step are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickServiceHelp();
      }
    });
    // These layout ids differ from the clickable preference_item_resync and
    // preference_item_bug_report ids bound below, and they get no listener.
    target.resyncView = Utils.findRequiredView(source, R.id.preference_item_resync_layout, "field 'resyncView'");
    target.helpView = Utils.findRequiredView(source, R.id.preference_item_help_layout, "field 'helpView'");
    // The bug-report and resync items are bound only for their handlers. No fragment field points
    // to them, so viewBugReport and viewResync are what let unbind() detach them.
    view = Utils.findRequiredView(source, R.id.preference_item_bug_report, "method 'onClickBugReport'");
    viewBugReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBugReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.preference_item_resync, "method 'onClickResync'");
    viewResync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickResync();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws here because the first call cleared target.
    SettingCustomerServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.titleText = null;
    target.serviceView = null;
    target.resyncView = null;
    target.helpView = null;

    // Each listener is cleared before its reference is nulled; nulling first would leave the
    // listener attached with no way to reach it.
    viewPreferenceBack.setOnClickListener(null);
    viewPreferenceBack = null;
    viewServiceHelp.setOnClickListener(null);
    viewServiceHelp = null;
    viewBugReport.setOnClickListener(null);
    viewBugReport = null;
    viewResync.setOnClickListener(null);
    viewResync = null;
  }
}
