/*
 * Binds the walkthrough pager and its four page-indicator images to a WalkThroughFragment, and
 * nulls them again in reset. findRequiredView throws if the layout lacks one of these ids.
 */
package com.nhn.android.contacts.tfui.firstworkflow.walkthrough;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class WalkThroughFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, WalkThroughFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.walkthrough_pager, "field 'pager'");
    // The casts throw ClassCastException if the layout gives these ids other view types, so the
    // layout and these field types must match.
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.walkthrough_page_image0, "field 'pageImage0'");
    target.pageImage0 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.walkthrough_page_image1, "field 'pageImage1'");
    target.pageImage1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.walkthrough_page_image2, "field 'pageImage2'");
    target.pageImage2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.walkthrough_page_image3, "field 'pageImage3'");
    target.pageImage3 = (ImageView) view;
  }

  public static void reset(WalkThroughFragment target) {
    target.pager = null;
    target.pageImage0 = null;
    target.pageImage1 = null;
    target.pageImage2 = null;
    target.pageImage3 = null;
  }
}
