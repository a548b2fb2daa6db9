/*
 * Binds the walkthrough fragment's pager and four page-indicator images from a layout source, and
 * later releases them. inject looks up each required view by id through the ButterKnife finder and
 * casts it into the matching field; reset nulls the same five fields so the fragment no longer
 * holds those views.
 */
package com.nhn.android.contacts.ui.firstworkflow.walkthrough;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class WalkThroughFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WalkThroughFragment target, Object source) {
    View view;
    // The quoted field name is passed to the finder so a missing id can be reported against the
    // field it was meant for.
    view = finder.findRequiredView(source, R.id.walkthrough_pager, "field 'pager'");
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
  /**
   * Clears exactly the fields inject sets.
   */
  public static void reset(WalkThroughFragment target) {
    target.pager = null;
    target.pageImage0 = null;
    target.pageImage1 = null;
    target.pageImage2 = null;
    target.pageImage3 = null;
  }
}
