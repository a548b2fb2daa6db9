/*
 * Binds a SettingMainFragment to its settings menu. It assigns thirteen views to the fragment's
 * fields and attaches debounced click listeners to ten views, each calling one onClick handler on
 * the fragment. Three of the clickable views are also fragment fields; the other seven are held
 * only in this class. unbind() nulls the thirteen fields, detaches all ten listeners through the
 * private references, and throws IllegalStateException if it is called again.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class SettingMainFragment_ViewBinding implements Unbinder {
  private SettingMainFragment target;

  /**
   * These ten references exist so unbind() can reach every clicked view, including the seven the
   * fragment has no field for.
   */
  private View viewCloseButton;

  private View viewSearchLocation;

  private View viewTerms;

  private View viewNotification;

  private View viewLogin;

  private View viewCustomerService;

  private View viewSoftwareInfo;

  private View viewPasscode;

  private View viewDefaultAccount;

  private View viewSync;

  /**
   * Must run on the main thread. Every lookup is required, so a layout missing any of these ids
   * throws IllegalStateException whose message includes the quoted field or method text.
   */
  @UiThread
  public SettingMainFragment_ViewBinding(final SettingMainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onClickCloseButton'");
    target.closeButton = view;
    viewCloseButton = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After any of the
    // ten clicks, further taps on this screen are ignored until a re-enable step posted to the
    // main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseButton();
      }
    });
    target.noticeView = Utils.findRequiredView(source, R.id.setting_notice_layout, "field 'noticeView'");
    // Bound as plain Views without listeners. The clickable notification and sync items use
    // separate ids further down.
    target.syncModeView = Utils.findRequiredView(source, R.id.setting_sync_layout, "field 'syncModeView'");
    view = Utils.findRequiredView(source, R.id.setting_item_search_location, "field 'searchLocationView' and method 'onClickLocationSearchArea'");
    target.searchLocationView = view;
    viewSearchLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLocationSearchArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_terms, "field 'termsView' and method 'onClickTerms'");
    target.termsView = view;
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTerms();
      }
    });
    // A plain View field with no type check and no listener, assigned and later nulled like the
    // layout views above.
    target.newNoticeIcon = Utils.findRequiredView(source, R.id.setting_new_notice_icon, "field 'newNoticeIcon'");
    // These seven fields are typed as TextView, and findRequiredViewAsType throws if the view
    // under any of these ids has another type.
    target.loginInfoSubText = Utils.findRequiredViewAsType(source, R.id.setting_do_login, "field 'loginInfoSubText'", TextView.class);
    target.loginUserIdText = Utils.findRequiredViewAsType(source, R.id.setting_item_login_option, "field 'loginUserIdText'", TextView.class);
    target.softwareInfoText = Utils.findRequiredViewAsType(source, R.id.setting_item_software_info_option, "field 'softwareInfoText'", TextView.class);
    target.userPasscodeText = Utils.findRequiredViewAsType(source, R.id.setting_item_passcode_setting, "field 'userPasscodeText'", TextView.class);
    target.defaultAccountNameText = Utils.findRequiredViewAsType(source, R.id.setting_item_current_default_account_name, "field 'defaultAccountNameText'", TextView.class);
    target.syncModeText = Utils.findRequiredViewAsType(source, R.id.setting_item_sync_option, "field 'syncModeText'", TextView.class);
    target.locationSeachSetiingText = Utils.findRequiredViewAsType(source, R.id.setting_item_search_location_option, "field 'locationSeachSetiingText'", TextView.class);
    // From here on, views are bound only for their click handlers. No fragment field receives
    // them, and each id is tied to its action only by the handler it calls.
    view = Utils.findRequiredView(source, R.id.setting_item_notification, "method 'onClickNoticeArea'");
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoticeArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_login, "method 'onClickLoginInfoArea'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginInfoArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_customer_service, "method 'onClickCustomerServiceArea'");
    viewCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCustomerServiceArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_software_info, "method 'onClickSoftwareInfoArea'");
    viewSoftwareInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSoftwareInfoArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_passcode, "method 'onClickPasscodeArea'");
    viewPasscode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPasscodeArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_default_account, "method 'onClickDefaultAccountArea'");
    viewDefaultAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDefaultAccountArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_sync, "method 'onClickSyncModeArea'");
    viewSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSyncModeArea();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is cleared. The rest of the method still
    // reaches the fragment, while a repeat call sees null and throws.
    SettingMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these thirteen fields stops the fragment from keeping the views after unbinding.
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

    // Detaching each listener breaks the view's link to a listener that captured the final target;
    // the private reference is nulled right after.
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
    viewSearchLocation.setOnClickListener(null);
    viewSearchLocation = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
    viewSoftwareInfo.setOnClickListener(null);
    viewSoftwareInfo = null;
    viewPasscode.setOnClickListener(null);
    viewPasscode = null;
    viewDefaultAccount.setOnClickListener(null);
    viewDefaultAccount = null;
    viewSync.setOnClickListener(null);
    viewSync = null;
  }
}
