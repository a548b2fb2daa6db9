/*
 * Binds a SettingAccountPickerFragment to its back button, title text and account list.
 * Back-button clicks go to onClickBackButton and list taps go to onItemClickAccountList. The
 * constructor fills the fragment's three fields and attaches two listeners. unbind() nulls those
 * fields, removes both listeners, and throws if it is called a second time.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class SettingAccountPickerFragment_ViewBinding implements Unbinder {
  private SettingAccountPickerFragment target;

  private View viewPreferenceBack;

  private View viewAccountList;

  /**
   * Throws IllegalStateException, naming the quoted field or method, if source lacks any of these
   * ids or if the account list is not a ListView.
   */
  @UiThread
  public SettingAccountPickerFragment_ViewBinding(final SettingAccountPickerFragment target,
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
    view = Utils.findRequiredView(source, R.id.account_listview, "field 'listView' and method 'onItemClickAccountList'");
    target.listView = Utils.castView(view, R.id.account_listview, "field 'listView'", ListView.class);
    viewAccountList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position reaches the fragment; the parent, row view and row id are dropped. For
        // example, tapping the third row calls onItemClickAccountList(2).
        target.onItemClickAccountList(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAccountPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing, so a second unbind() fails the check above.
    this.target = null;

    target.backButton = null;
    target.titleText = null;
    target.listView = null;

    viewPreferenceBack.setOnClickListener(null);
    viewPreferenceBack = null;
    ((AdapterView<?>) viewAccountList).setOnItemClickListener(null);
    viewAccountList = null;
  }
}
