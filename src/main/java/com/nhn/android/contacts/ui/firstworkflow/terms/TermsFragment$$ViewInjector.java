/*
 * Binds TermsFragment's views. inject looks up the progress bar and the complete button in the
 * given source, failing if either is missing. It assigns the bar to the fragment and routes button
 * clicks through a debouncing listener to onClickCompleteButton. reset clears the bar reference.
 */
package com.nhn.android.contacts.ui.firstworkflow.terms;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class TermsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TermsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.terms_complete_button, "method 'onClickCompleteButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCompleteButton();
        }
      });
  }

  /**
   * Only the field is cleared; the button keeps its click listener.
   */
  public static void reset(TermsFragment target) {
    target.progressBar = null;
  }
}
