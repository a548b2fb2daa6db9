/*
 * Binds the settings main layout to SettingMainFragment. Each of the thirteen fields is filled by
 * a required lookup, and ten views get click listeners that forward to the fragment's handlers.
 * Seven of those rows (notification, login, customer service, software info, passcode, default
 * account, sync) are bound only to a method and are never stored. reset nulls exactly the thirteen
 * fields inject assigned and leaves the listeners on the old views.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class SettingMainFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingMainFragment target, Object source) {
    View view;
    // Header close button: it is kept as a field so the fragment can make it visible, and it is
    // also wired to onClickCloseButton.
    view = finder.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onClickCloseButton'");
    target.closeButton = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so the host
    // activity's finish is not requested twice by a fast double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCloseButton();
        }
      });
    // The notice and sync containers are only shown or hidden by service type, so they need no
    // listener.
    view = finder.findRequiredView(source, R.id.setting_notice_layout, "field 'noticeView'");
    target.noticeView = view;
    view = finder.findRequiredView(source, R.id.setting_sync_layout, "field 'syncModeView'");
    target.syncModeView = view;
    // The location row is both a field, so its visibility can be set, and a click target that
    // opens the location search screen.
    view = finder.findRequiredView(source, R.id.setting_item_search_location, "field 'searchLocationView' and method 'onClickLocationSearchArea'");
    target.searchLocationView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLocationSearchArea();
        }
      });
    // The terms row follows the same pattern: it is a field for visibility and a click target that
    // opens the terms screen.
    view = finder.findRequiredView(source, R.id.setting_item_terms, "field 'termsView' and method 'onClickTerms'");
    target.termsView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTerms();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_new_notice_icon, "field 'newNoticeIcon'");
    target.newNoticeIcon = view;
    // Each cast below assumes the layout declares a TextView under that id; another view type
    // would raise ClassCastException during inject.
    view = finder.findRequiredView(source, R.id.setting_do_login, "field 'loginInfoSubText'");
    target.loginInfoSubText = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_item_login_option, "field 'loginUserIdText'");
    target.loginUserIdText = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_item_software_info_option, "field 'softwareInfoText'");
    target.softwareInfoText = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_item_passcode_setting, "field 'userPasscodeText'");
    target.userPasscodeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_item_current_default_account_name, "field 'defaultAccountNameText'");
    target.defaultAccountNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_item_sync_option, "field 'syncModeText'");
    target.syncModeText = (TextView) view;
    // The field name keeps its spelling here because it must match the fragment's declaration
    // exactly.
    view = finder.findRequiredView(source, R.id.setting_item_search_location_option, "field 'locationSeachSetiingText'");
    target.locationSeachSetiingText = (TextView) view;
    // From here on the local view is reused only to attach a listener, and the row is not stored,
    // so reset has nothing to clear for these seven.
    view = finder.findRequiredView(source, R.id.setting_item_notification, "method 'onClickNoticeArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickNoticeArea();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_item_login, "method 'onClickLoginInfoArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLoginInfoArea();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_item_customer_service, "method 'onClickCustomerServiceArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCustomerServiceArea();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_item_software_info, "method 'onClickSoftwareInfoArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSoftwareInfoArea();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_item_passcode, "method 'onClickPasscodeArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickPasscodeArea();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_item_default_account, "method 'onClickDefaultAccountArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDefaultAccountArea();
        }
      });
    // The fragment's sync handler checks the backup state before it lets the presenter open the
    // sync screen.
    view = finder.findRequiredView(source, R.id.setting_item_sync, "method 'onClickSyncModeArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSyncModeArea();
        }
      });
  }

  /**
   * Runs from onDestroyView. It nulls every field set in inject, including the containers used
   * only for visibility.
   */
  public static void reset(SettingMainFragment target) {
    target.closeButton = null;
    target.noticeView = null;
    target.syncModeView = null;
    target.searchLocationView = null;
    target.termsView = null;
    target.newNoticeIcon = null;
    target.loginInfoSubText = null;
    target.loginUserIdText = null;
    target.softwareInfoText = null;
    target.userPasscodeText = null;
    target.defaultAccountNameText = null;
    target.syncModeText = null;
    target.locationSeachSetiingText = null;
  }
}
