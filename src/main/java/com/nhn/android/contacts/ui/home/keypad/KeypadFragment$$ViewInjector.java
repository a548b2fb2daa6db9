/*
 * Binds the keypad fragment's views from an inflated layout and routes their click and long-click
 * events to the fragment's handler methods. inject looks up each view by id, stores the ones the
 * fragment keeps as fields, and attaches listeners that call back into the same target. reset
 * later drops those stored references. inject must run before the fragment reads any of these
 * fields, and reset touches only the fields, leaving the listeners on the views.
 */
package com.nhn.android.contacts.ui.home.keypad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class KeypadFragment$$ViewInjector {
  /**
   * Every lookup is required: if source lacks an id, the finder fails and uses the quoted
   * description to name the missing field or handler, so the layout and the fragment must stay in
   * step. The local view variable is reused for each view that needs a listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.ui.home.keypad.KeypadFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keypad_display_text, "field 'inputNumberTextView', method 'onClickDisplayText', and method 'onLongClickDisplayText'");
    target.inputNumberTextView = (TextView) view;
    // The debouncing listener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDisplayText();
        }
      });
    // The handler's boolean is passed straight through. Returning true consumes the long press, so
    // no ordinary click is delivered after it.
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.onLongClickDisplayText();
        }
      });
    // Views that have no handler are cast and assigned directly. A wrong view type in the layout
    // fails here with a ClassCastException.
    target.dialpadLayout = (ViewGroup) finder.findRequiredView(source, R.id.dialpad_digits_table, "field 'dialpadLayout'");
    view = finder.findRequiredView(source, R.id.keypad_add_contact, "field 'addContactView' and method 'onClickAddContact'");
    target.addContactView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAddContact();
        }
      });
    target.noResultTextView = finder.findRequiredView(source, R.id.keypad_no_result_text, "field 'noResultTextView'");
    target.noResultBottomView = finder.findRequiredView(source, R.id.keypad_no_result_bottom_view, "field 'noResultBottomView'");
    target.contactListView = (ListView) finder.findRequiredView(source, R.id.keypad_contact_list, "field 'contactListView'");
    target.dialpadOpen = finder.findRequiredView(source, R.id.keypad_toggle_dialpad_open, "field 'dialpadOpen'");
    target.dialpadClose = finder.findRequiredView(source, R.id.keypad_toggle_dialpad_close, "field 'dialpadClose'");
    view = finder.findRequiredView(source, R.id.call_view, "field 'callView' and method 'onClickCall'");
    target.callView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCall();
        }
      });
    // Views bound only for a handler, like this one, are not stored on the target, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.keypad_close, "method 'onClickClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickClose();
        }
      });
    view = finder.findRequiredView(source, R.id.keypad_toggle_dialpad, "method 'onClickToggleDialpad'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickToggleDialpad();
        }
      });
    view = finder.findRequiredView(source, R.id.keypad_root_layout, "method 'onClickRootLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickRootLayout();
        }
      });
    // Delete needs both listeners on one view: a tap removes one character and a long press clears
    // the entry.
    view = finder.findRequiredView(source, R.id.keypad_delete, "method 'onClickDelete' and method 'onLongClickDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDelete();
        }
      });
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.onLongClickDelete();
        }
      });
  }

  /**
   * Nulls the nine stored view fields so the fragment stops referencing the old views. After this,
   * the fragment must not touch those fields until inject runs again.
   */
  public static void reset(com.nhn.android.contacts.ui.home.keypad.KeypadFragment target) {
    target.inputNumberTextView = null;
    target.dialpadLayout = null;
    target.addContactView = null;
    target.noResultTextView = null;
    target.noResultBottomView = null;
    target.contactListView = null;
    target.dialpadOpen = null;
    target.dialpadClose = null;
    target.callView = null;
  }
}
