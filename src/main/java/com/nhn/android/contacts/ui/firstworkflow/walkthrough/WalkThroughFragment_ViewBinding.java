/*
 * Binds the walkthrough screen's pager and its three page images to fields of a
 * WalkThroughFragment, looking each up by id under the given root view, and sets them back to null
 * in unbind. No listeners are attached, so unbinding only has to clear fields.
 */
package com.nhn.android.contacts.ui.firstworkflow.walkthrough;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class WalkThroughFragment_ViewBinding implements Unbinder {
  private WalkThroughFragment target;

  @UiThread
  public WalkThroughFragment_ViewBinding(WalkThroughFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so a layout
    // lacking any of these four views fails at bind time rather than later.
    target.pager = Utils.findRequiredViewAsType(source, R.id.walkthrough_pager, "field 'pager'", ViewPager.class);
    target.pageImage0 = Utils.findRequiredViewAsType(source, R.id.walkthrough_page_image0, "field 'pageImage0'", ImageView.class);
    target.pageImage1 = Utils.findRequiredViewAsType(source, R.id.walkthrough_page_image1, "field 'pageImage1'", ImageView.class);
    target.pageImage2 = Utils.findRequiredViewAsType(source, R.id.walkthrough_page_image2, "field 'pageImage2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkThroughFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.pageImage0 = null;
    target.pageImage1 = null;
    target.pageImage2 = null;
  }
}
