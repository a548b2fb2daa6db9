/*
 * Wires the terms settings layout to SettingTermsFragment. inject finds four required views,
 * stores them in the fragment, and attaches debounced click listeners. The back button calls
 * onClickBackButton, and the two terms rows call onClickInformationTerms and onClickLocationTerms.
 * reset clears the four fields.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class SettingTermsFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SettingTermsFragment target, Object source) {
    View view;
    // findRequiredView raises an error carrying this description if the id is absent, so every one
    // of these views must exist in the inflated layout.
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
    view = finder.findRequiredView(source, R.id.preference_title, "field 'titleText'");
    target.titleText = (TextView) view;
    // Both terms rows are plain Views, so the whole row area receives the click.
    view = finder.findRequiredView(source, R.id.preference_item_information_terms, "field 'informationTermsView' and method 'onClickInformationTerms'");
    target.informationTermsView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickInformationTerms();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_item_location_terms, "field 'locationTermsView' and method 'onClickLocationTerms'");
    target.locationTermsView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLocationTerms();
        }
      });
  }

  /**
   * Called from onDestroyView. The listeners stay on the detached views, but the fragment no
   * longer refers to them.
   */
  public static void reset(SettingTermsFragment target) {
    target.backButton = null;
    target.titleText = null;
    target.informationTermsView = null;
    target.locationTermsView = null;
  }
}
