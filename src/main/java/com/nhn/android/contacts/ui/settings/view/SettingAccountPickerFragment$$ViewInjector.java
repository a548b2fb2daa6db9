/*
 * Binds the account picker screen's back button, title and list to the fragment's fields and wires
 * their events. A back tap calls onClickBackButton, and a row tap calls onItemClickAccountList.
 * inject needs the inflated layout as source; reset clears the three fields.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class SettingAccountPickerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingAccountPickerFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    // The debouncing listener filters out quick repeat taps, so the fragment is not popped twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBackButton();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.preference_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.account_listview, "field 'listView' and method 'onItemClickAccountList'");
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on; the tapped view and the row id are dropped, and the
          // adapter returns 0 as the id of every row.
          target.onItemClickAccountList(p2);
        }
      });
  }

  public static void reset(SettingAccountPickerFragment target) {
    target.backButton = null;
    target.titleText = null;
    target.listView = null;
  }
}
