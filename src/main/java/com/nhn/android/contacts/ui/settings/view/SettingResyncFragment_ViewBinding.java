/*
 * Binds a SettingResyncFragment to its back button, title and resync button, and sends their
 * clicks to onClickBackButton and onClickResyncButton. unbind() nulls the two fragment fields,
 * detaches both listeners, and throws if it is called again.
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

public class SettingResyncFragment_ViewBinding implements Unbinder {
  private SettingResyncFragment target;

  private View viewPreferenceBack;

  private View viewResyncButton;

  @UiThread
  public SettingResyncFragment_ViewBinding(final SettingResyncFragment target, View source) {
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
    // Bound only for its handler. No fragment field holds this view, so viewResyncButton is the
    // one reference unbind() uses to detach it.
    view = Utils.findRequiredView(source, R.id.setting_resync_button, "method 'onClickResyncButton'");
    viewResyncButton = view;
    // Debounced: a second click arriving before the main thread runs the posted re-enable step
    // does not call onClickResyncButton again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickResyncButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingResyncFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeat unbind() fails the check above.
    this.target = null;

    target.backButton = null;
    target.titleText = null;

    viewPreferenceBack.setOnClickListener(null);
    viewPreferenceBack = null;
    viewResyncButton.setOnClickListener(null);
    viewResyncButton = null;
  }
}
