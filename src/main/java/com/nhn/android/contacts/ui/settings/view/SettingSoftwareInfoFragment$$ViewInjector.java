/*
 * Binds SettingSoftwareInfoFragment's views from the inflated source. Ten views are stored in
 * fields, and four of them (back, mobile web, download center, app store) are also wired to click
 * handlers, while the license item only gets a listener. Each lookup uses findRequiredView, whose
 * description string labels the failure when a view is missing. reset nulls all ten stored fields.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class SettingSoftwareInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingSoftwareInfoFragment target, Object source) {
    View view;
    // The shared local view is reassigned at each lookup, so each listener is set on the view just
    // found before the next lookup replaces it.
    view = finder.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBackButton();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.preference_title, "field 'titleText'");
    // The three app-name views and marginView are only stored; the fragment decides their
    // visibility.
    view = finder.findRequiredView(source, R.id.preference_contacts_app_name_naver, "field 'naverView'");
    target.naverView = view;
    view = finder.findRequiredView(source, R.id.preference_contacts_app_name_ncs, "field 'ncsView'");
    target.ncsView = view;
    view = finder.findRequiredView(source, R.id.preference_contacts_app_name_works, "field 'worksView'");
    target.worksView = view;
    view = finder.findRequiredView(source, R.id.preference_sub_soeftware_info_item_mobile_web, "field 'mobileWebView' and method 'onClickMobileWeb'");
    target.mobileWebView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMobileWeb();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_sub_soeftware_info_item_download_center, "field 'downloadCenterView' and method 'onClickDownloadCenter'");
    target.downloadCenterView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickDownloadCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_sub_soeftware_info_margin_under_version, "field 'marginView'");
    target.marginView = view;
    target.currentVersionView = (TextView) finder.findRequiredView(source, R.id.preference_sub_software_info_current_version, "field 'currentVersionView'");
    // The field is a Button, so the view with this id must be a Button or the cast fails.
    view = finder.findRequiredView(source, R.id.preference_sub_soeftware_info_item_app_store, "field 'appStoreLinkButton' and method 'onClickUpdate'");
    target.appStoreLinkButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickUpdate();
        }
      });
    // The license item is never stored, so reset has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.preference_sub_soeftware_info_item_license, "method 'onClickLicense'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickLicense();
        }
      });
  }

  /**
   * Clears only the stored references; the listeners stay on the views themselves.
   */
  public static void reset(SettingSoftwareInfoFragment target) {
    target.backButton = null;
    target.titleText = null;
    target.naverView = null;
    target.ncsView = null;
    target.worksView = null;
    target.mobileWebView = null;
    target.downloadCenterView = null;
    target.marginView = null;
    target.currentVersionView = null;
    target.appStoreLinkButton = null;
  }
}
