/*
 * Binds a SettingLicenseInfoFragment to its back button and title text, and sends back-button
 * clicks to onClickBackButton. unbind() nulls both fields, detaches the one click listener, and
 * throws if it is called again.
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

public class SettingLicenseInfoFragment_ViewBinding implements Unbinder {
  private SettingLicenseInfoFragment target;

  private View viewPreferenceBack;

  @UiThread
  public SettingLicenseInfoFragment_ViewBinding(final SettingLicenseInfoFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    viewPreferenceBack = view;
    // Debounced: a second click arriving before the main thread runs the posted re-enable step
    // does not call onClickBackButton again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackButton();
      }
    });
    // Throws IllegalStateException if the title id is missing or its view is not a TextView.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.preference_title, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingLicenseInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.titleText = null;

    viewPreferenceBack.setOnClickListener(null);
    viewPreferenceBack = null;
  }
}
