/*
 * Binds a SettingLocationSearchFragment to its back button, title, description text, toggle and
 * progress bar. Clicks on the back button and the toggle are sent to the fragment. The constructor
 * fills five fragment fields and attaches two click listeners. unbind() nulls all five fields and
 * detaches both listeners, and a second call throws.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class SettingLocationSearchFragment_ViewBinding implements Unbinder {
  private SettingLocationSearchFragment target;

  private View viewPreferenceBack;

  private View viewLocationSearchChecker;

  @UiThread
  public SettingLocationSearchFragment_ViewBinding(final SettingLocationSearchFragment target,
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
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.preference_item_location_search_description, "field 'descriptionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preference_item_location_search_checker, "field 'checkbox' and method 'onClickCheckBox'");
    // castView requires a ToggleButton here; any other widget under this id throws before the
    // field is set.
    target.checkbox = Utils.castView(view, R.id.preference_item_location_search_checker, "field 'checkbox'", ToggleButton.class);
    viewLocationSearchChecker = view;
    // A click listener, not a checked-change listener, so onClickCheckBox gets no checked value
    // and is not called when the state is set from code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckBox();
      }
    });
    // Looked up as a plain View with no type check or listener.
    target.progressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingLocationSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeat unbind() throws instead of touching the already-cleared fields
    // again.
    this.target = null;

    target.backButton = null;
    target.titleText = null;
    target.descriptionText = null;
    target.checkbox = null;
    target.progressBar = null;

    viewPreferenceBack.setOnClickListener(null);
    viewPreferenceBack = null;
    viewLocationSearchChecker.setOnClickListener(null);
    viewLocationSearchChecker = null;
  }
}
