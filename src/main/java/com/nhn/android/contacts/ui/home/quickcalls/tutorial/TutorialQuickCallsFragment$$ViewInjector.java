/*
 * Binds the tutorial fragment's view fields to the views found by id in `source`, and routes their
 * click and long-click events to fragment methods. `inject` looks up each id in turn, casts it to
 * the field's type where needed, and attaches a listener where the id also has a handler. `reset`
 * drops the field references afterwards. `inject` needs the fragment's layout to already contain
 * every id it looks up.
 */
package com.nhn.android.contacts.ui.home.quickcalls.tutorial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class TutorialQuickCallsFragment$$ViewInjector {
  /**
   * `findRequiredView` fails when an id is absent from `source`. The quoted string names the field
   * or method that needed it, so the failure message points at the missing binding.
   */
  public static void inject(ButterKnife.Finder finder, final TutorialQuickCallsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_contacts_list, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_click_image, "field 'callingClickView' and method 'onClickCallingView'");
    target.callingClickView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap on
    // the hand icon reaches `onClickCallingView` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCallingView();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_click_small_image, "field 'contactDetailClickView' and method 'onClickContactDetail'");
    target.contactDetailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickContactDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_calling_bubble_layout, "field 'callingBubbleViewGroup'");
    target.callingBubbleViewGroup = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_calling_bubble_text, "field 'callingBubbleText'");
    target.callingBubbleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_contact_detail_bubble_layout, "field 'contactDetailBubbleViewGroup'");
    target.contactDetailBubbleViewGroup = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_contact_detail_bubble_text, "field 'contactDetailBubbleText'");
    target.contactDetailBubbleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_edit_mode_bubble_layout, "field 'editModeBubbleViewGroup'");
    target.editModeBubbleViewGroup = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_edit_mode_bubble_text, "field 'editModeBubbleText'");
    target.editModeBubbleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_long_click_image, "field 'longClickView' and method 'onClickEditModeClickView'");
    target.longClickView = view;
    // The long-click uses a plain listener, because its boolean result must come from the
    // fragment. A true return consumes the press, so no ordinary click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onClickEditModeClickView();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_direct_call_layout, "field 'callViewLayout'");
    target.callViewLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.tutorial_quick_calls_direct_call, "field 'callingView'");
    target.callingView = view;
    // The finish button only gets a handler and is not stored in any field, which is why `reset`
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tutorial_finish, "method 'onClickTutorialFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTutorialFinish();
      }
    });
  }

  /**
   * Clears only the fragment's references. The listeners attached in `inject` stay on the views
   * themselves.
   */
  public static void reset(TutorialQuickCallsFragment target) {
    target.gridView = null;
    target.callingClickView = null;
    target.contactDetailClickView = null;
    target.callingBubbleViewGroup = null;
    target.callingBubbleText = null;
    target.contactDetailBubbleViewGroup = null;
    target.contactDetailBubbleText = null;
    target.editModeBubbleViewGroup = null;
    target.editModeBubbleText = null;
    target.longClickView = null;
    target.callViewLayout = null;
    target.callingView = null;
  }
}
