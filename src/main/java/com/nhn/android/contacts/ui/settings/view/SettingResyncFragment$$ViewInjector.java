/*
 * Binds SettingResyncFragment's back button, title text and resync button from the inflated view,
 * sends the two clicks to the fragment's handlers, and reset clears the two stored fields again.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class SettingResyncFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingResyncFragment target, Object source) {
    View view;
    // The back view is both stored and given a click listener; the description string labels the
    // error when the view is missing.
    view = finder.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBackButton();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.preference_title, "field 'titleText'");
    // The resync button only gets a listener and is never stored, so reset has nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.setting_resync_button, "method 'onClickResyncButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickResyncButton();
        }
      });
  }

  public static void reset(SettingResyncFragment target) {
    target.backButton = null;
    target.titleText = null;
  }
}
