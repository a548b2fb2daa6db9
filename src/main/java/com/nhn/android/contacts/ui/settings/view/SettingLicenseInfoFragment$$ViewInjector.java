/*
 * Binds the license screen's back button and title to the fragment and sends back taps, debounced,
 * to onClickBackButton; reset nulls both fields.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class SettingLicenseInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingLicenseInfoFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the string names the field and method in
    // that error.
    view = finder.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBackButton();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.preference_title, "field 'titleText'");
  }

  public static void reset(SettingLicenseInfoFragment target) {
    target.backButton = null;
    target.titleText = null;
  }
}
