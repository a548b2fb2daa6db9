/*
 * Binds the views of a ContactsMemberFragment layout to its fields and routes their clicks to its
 * handler methods, using ButterKnife's Finder to look views up in source. inject must run once the
 * layout exists. It looks up each id with findRequiredView, which throws with the given
 * description when the view is absent, casts where the field type needs it, and attaches
 * listeners. reset nulls only the fields that inject assigned. Listeners stay on the views, and
 * views bound only for a click handler have no field to clear.
 */
package com.nhn.android.contacts.ui.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.ncscontacts.R;

/**
 * Holds only static methods and no state. The target fragment's fields and handler methods must
 * stay non-private, because they are reached directly from this class, which sits in the same
 * package.
 */
public class ContactsMemberFragment$$ViewInjector {
  /**
   * The lookups run one after another, so the first missing id throws and every binding after it
   * is left unset. Each lookup reuses the single view variable, and each listener captures the
   * final target rather than the view.
   */
  public static void inject(ButterKnife.Finder finder, final ContactsMemberFragment target, Object source) {
    View view;
    // One lookup serves three bindings: the memberListView field, the item-click handler and the
    // item-long-click handler. The description string names all three so a failure report lists
    // everything that depends on this id.
    view = finder.findRequiredView(source, R.id.contacts_list, "field 'memberListView', method 'onContactListViewItemClick', and method 'onContactListViewItemLongClick'");
    target.memberListView = (IndexableListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Forwards the parent, row view, position and row id unchanged. The position counts the
          // list's header rows, so the handler has to subtract or compare against the header count
          // itself.
          target.onContactListViewItemClick(p0, p1, p2, p3);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The handler's boolean goes straight back to the AdapterView as the answer to whether
          // the long press was consumed. ContactsMemberFragment returns true only in EDIT mode.
          return target.onContactListViewItemLongClick(p0, p1, p2, p3);
        }
      });
    // This view and the next five are plain field bindings with no listener. The TextView and
    // ProgressBar casts fail at once if the layout holds another widget type under these ids.
    view = finder.findRequiredView(source, R.id.empty_group_text, "field 'emptyMemberIndicator'");
    target.emptyMemberIndicator = (TextView) view;
    view = finder.findRequiredView(source, R.id.sync_progress_bar, "field 'syncProgressBar'");
    target.syncProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.titlebar_contacts_list, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.titlebar_contacts_edit, "field 'titleBarForEdit'");
    target.titleBarForEdit = view;
    view = finder.findRequiredView(source, R.id.toolbar_contacts_edit, "field 'editToolbar'");
    target.editToolbar = view;
    view = finder.findRequiredView(source, R.id.toolbar_works_list, "field 'worksToolbar'");
    target.worksToolbar = view;
    view = finder.findRequiredView(source, R.id.titlebar_contacts_edit_all_checkbox, "field 'titleBarAllCheckButton' and method 'onTitleBarAllCheckClick'");
    target.titleBarAllCheckButton = view;
    // DebouncingOnClickListener is the ButterKnife listener that drops clicks arriving in quick
    // succession, so one tap cannot start the same action twice. Each handler below overrides
    // doClick, not onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The handler receives the clicked view so it can read the toggle's id and its checked
          // state.
          target.onTitleBarAllCheckClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
    target.toolbarDivider = view;
    view = finder.findRequiredView(source, R.id.toolbar_contacts_list_sync, "field 'refreshButton' and method 'onToolBarContactListRefreshClick'");
    target.refreshButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The refresh handler takes no argument, so the clicked view is dropped.
          target.onToolBarContactListRefreshClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_list_arrange_more_btn_badge, "field 'arrangeBadge'");
    target.arrangeBadge = view;
    // Bound only for its click handler. No field is assigned, so reset has nothing to null for
    // this view or for any later view whose description names only a method.
    view = finder.findRequiredView(source, R.id.contacts_list_search_keyword, "method 'onSearchTextViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSearchTextViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_contact_list_toggle_button, "method 'onTitleBarDrawerMenuToggleClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTitleBarDrawerMenuToggleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_new_contact_button, "method 'onTitleBarNewContactClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTitleBarNewContactClick();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_new_starred_button, "method 'onTitleBarNewStarredContactClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTitleBarNewStarredContactClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_list_edit, "method 'onToolBarLocalContactListEditClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onToolBarLocalContactListEditClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_list_edit_for_we, "method 'onToolBarWorksContactListEditClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onToolBarWorksContactListEditClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_list_arrange_more, "method 'onToolBarArrangeContactsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The arrange and group-connect handlers both receive the view, because the fragment
          // uses its id to pick which expandable menu to toggle.
          target.onToolBarArrangeContactsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_list_group_connect, "method 'onToolBarGroupConnectClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onToolBarGroupConnectClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_edit_merge, "method 'onEditBarContactsMergeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditBarContactsMergeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_edit_copy, "method 'onEditBarGroupMoveClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditBarGroupMoveClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_edit_kicktout, "method 'onEditBarGroupClearClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditBarGroupClearClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_edit_delete, "method 'onEditBarContactsDeleteClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditBarContactsDeleteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_edit_done, "method 'onEditBarCloseClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditBarCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_works_list_sync, "method 'onWorksToolBarContactListRefreshClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWorksToolBarContactListRefreshClick();
        }
      });
    view = finder.findRequiredView(source, R.id.network_fail, "method 'onWorksNetworkFailClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWorksNetworkFailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_works_retry_network_connection, "method 'onWorksNetworkReconnectionClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWorksNetworkReconnectionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_works_list_group_message, "method 'onWorksToolBarGroupMessageClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWorksToolBarGroupMessageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_works_list_group_mail, "method 'onWorksToolBarGroupMailClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWorksToolBarGroupMailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_button_group_message, "method 'onToolBarGroupMessageClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onToolBarGroupMessageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_button_group_mail, "method 'onToolBarGroupMailClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onToolBarGroupMailClick();
        }
      });
  }

  /**
   * Nulls exactly the eleven fields that inject assigned, in the same order. It does not remove
   * listeners, so the views keep calling the target until they are discarded.
   */
  public static void reset(ContactsMemberFragment target) {
    target.memberListView = null;
    target.emptyMemberIndicator = null;
    target.syncProgressBar = null;
    target.titleBar = null;
    target.titleBarForEdit = null;
    target.editToolbar = null;
    target.worksToolbar = null;
    target.titleBarAllCheckButton = null;
    target.toolbarDivider = null;
    target.refreshButton = null;
    target.arrangeBadge = null;
  }
}
