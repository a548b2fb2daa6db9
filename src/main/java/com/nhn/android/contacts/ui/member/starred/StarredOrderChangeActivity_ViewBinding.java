/*
 * Connects a StarredOrderChangeActivity to its layout: it stores the TouchListView in the activity
 * and makes clicks on the done view call onDone. unbind clears both, and it may be called only
 * once.
 */
package com.nhn.android.contacts.ui.member.starred;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.ui.common.TouchListView;

public class StarredOrderChangeActivity_ViewBinding implements Unbinder {
  private StarredOrderChangeActivity target;

  private View doneView;

  @UiThread
  public StarredOrderChangeActivity_ViewBinding(StarredOrderChangeActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarredOrderChangeActivity_ViewBinding(final StarredOrderChangeActivity target,
      View source) {
    this.target = target;

    View view;
    // listView gets no listener here, so only the done view needs a private reference for unbind.
    target.listView = Utils.findRequiredViewAsType(source, R.id.starred_contacts_list, "field 'listView'", TouchListView.class);
    view = Utils.findRequiredView(source, R.id.starred_contacts_titlebar_done, "method 'onDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarredOrderChangeActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // The listener captures the activity, so it is removed before the reference is dropped.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
