/*
 * Binds FavoriteFragment's views and click handlers. inject looks up the grid, the empty layout
 * and the progress bar by id and stores them in the fragment's fields. It also wires the progress
 * bar and the empty-state add button to the fragment's click methods. reset clears the three
 * stored view fields.
 */
package com.nhn.android.contacts.ui.home.favorite.view;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.contacts.ui.home.common.widget.dynamicgrid.DynamicGridView;
import com.nhn.android.ncscontacts.R;

public class FavoriteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.ui.home.favorite.view.FavoriteFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is absent; the text names the field or method for that
    // failure message.
    view = finder.findRequiredView(source, R.id.favorite_list, "field 'gridView'");
    target.gridView = (DynamicGridView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
    target.emptyLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar' and method 'onClickProgressbar'");
    target.progressbar = (ViewGroup) view;
    // The debouncing listener drops quick repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickProgressbar();
        }
      });
    view = finder.findRequiredView(source, R.id.empty_add_button, "method 'onClickFavoriteAddButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFavoriteAddButton();
        }
      });
  }

  /**
   * The add button is never stored in a field, so only three fields need clearing.
   */
  public static void reset(com.nhn.android.contacts.ui.home.favorite.view.FavoriteFragment target) {
    target.gridView = null;
    target.emptyLayout = null;
    target.progressbar = null;
  }
}
