/*
 * Binds the terms screen's views to a TermsFragment: it looks up the progress bar and the complete
 * button under the given root view, forwards debounced button clicks to onClickCompleteButton, and
 * undoes both in unbind, which may run only once per binding.
 */
package com.nhn.android.contacts.ui.firstworkflow.terms;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class TermsFragment_ViewBinding implements Unbinder {
  private TermsFragment target;

  private View completeButtonView;

  @UiThread
  public TermsFragment_ViewBinding(final TermsFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.terms_complete_button, "method 'onClickCompleteButton'");
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCompleteButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsFragment target = this.target;
    // Clearing target before the views are touched means a second call to unbind throws rather
    // than working on a button reference already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
