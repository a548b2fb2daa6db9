/*
 * Copies the two views that the TutorialDrawerFragment layout provides into the fragment's fields,
 * and clears them again. Each lookup goes through Butter Knife's Finder, which fails with the
 * quoted field name if the id is absent.
 */
package com.nhn.android.contacts.ui.main.tutorial;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

// Generated code from Butter Knife. Do not modify!
public class TutorialDrawerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TutorialDrawerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_drawer_restore_text, "field 'bubbleText'");
    target.bubbleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tutorial_drawer_restore_button, "field 'restoreButton'");
    target.restoreButton = (View) view;
  }

  /**
   * Nulls both fields so the fragment does not keep views from a destroyed layout; fields must be
   * injected again before use.
   */
  public static void reset(TutorialDrawerFragment target) {
    target.bubbleText = null;
    target.restoreButton = null;
  }
}
