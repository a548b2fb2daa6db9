/*
 * Drives the quick-call tab. At construction it starts two loaders: one rebuilds the quick-call
 * cache from call logs and block entries, and the other reads the list that the display shows.
 * User actions such as dialing, opening details, checking items and removing checked items arrive
 * as method calls from the view. Action-mode and checked-count changes arrive as event-bus posts,
 * and they reach the subscribe methods only between registerEventbus and unregisterEventbus. Edit
 * mode and keypad-button visibility go out to the home screen on the same bus, and the context
 * must be an Activity because dialing and navigation cast it.
 */
package com.nhn.android.contacts.ui.home.quickcalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.home.ActionModeListener;
import com.nhn.android.contacts.ui.home.HomePresenter;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileView;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileViewMode;
import com.nhn.android.contacts.ui.home.keypad.ContactAdditionDialog;
import com.nhn.android.contacts.ui.home.quickcalls.model.CallLogLoadTask;
import com.nhn.android.contacts.ui.home.quickcalls.model.QuickCallBlocker;
import com.nhn.android.contacts.ui.home.quickcalls.model.QuickCallCache;
import com.nhn.android.contacts.ui.home.quickcalls.model.QuickCallLoadTask;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.tutorial.TutorialHelper;
import com.nhn.android.ncscontacts.R;
import com.squareup.otto.Subscribe;

import java.util.List;

public class QuickCallsPresenter {
    /**
     * Loader IDs come from the task classes' hash codes, so each ID is tied to its task class
     * instead of being a hand-picked constant.
     */
    private static final int QUICK_CALL_LOADER = QuickCallLoadTask.class.hashCode();
    private static final int CALL_LOG_LOADER = CallLogLoadTask.class.hashCode();
    /**
     * Only the call-log loader callback sets this and only the quick-call callback reads it, to
     * decide whether an empty quick-call list means loading is done.
     */
    private boolean isLoadFinishCallLog = false;

    private final QuickCallsDisplay display;
    private final ActionModeListener actionModeListener;
    private final Context context;
    private final QuickCallBlocker quickCallBlocker;
    private final QuickCallCache quickCallCache;

    /**
     * The view reads this flag; it becomes false only on ENABLED_WITH_BLOCKING_BUTTON_CLICK, and
     * ENABLED or DISABLED set it back to true.
     */
    private boolean isActionModeButtonEnabled = true;

    public QuickCallsPresenter(QuickCallsDisplay display, ActionModeListener actionMode, Context context,
                               LoaderManager loaderManager) {
        this.display = display;
        this.actionModeListener = actionMode;
        this.context = context;
        quickCallBlocker = new QuickCallBlocker(context.getContentResolver());
        quickCallCache = new QuickCallCache(context.getContentResolver());
        // initLoader reuses a loader this manager already holds under the same ID, and otherwise
        // builds one through the callbacks' onCreateLoader.
        loaderManager.initLoader(CALL_LOG_LOADER, null, new CallLogLoaderCallBacks());
        loaderManager.initLoader(QUICK_CALL_LOADER, null, new QuickCallLoaderCallBacks());
    }

    public boolean isActionModeButtonEnabled() {
        return isActionModeButtonEnabled;
    }

    /**
     * The click statistic is sent here and not in callToNumberOfPosition, so other callers of that
     * method dial without logging.
     */
    public void onClickProfileImageToCall(int position) {
        NClickHelper.send(AreaCode.FREQUENT_CALL, ClickCode.CALL);
        callToNumberOfPosition(position);
    }

    public void callToNumberOfPosition(int position) {
        RawContactsModel data = display.getListData(position);
        String phoneNumber = data.getFormattedPhoneNumber();
        // The cast requires the context to be an Activity; any other Context type throws
        // ClassCastException here.
        PhoneUtils.startDirectCallTo((Activity) context, phoneNumber);
    }

    public void changeCheck(int position, int checkedCount, boolean isChecked) {
        // The position indexes the action-mode listener's children, and each child must be a
        // CircularProfileView for this cast to hold.
        CircularProfileView profileView = (CircularProfileView) actionModeListener.getChildAt(position);

        if (isChecked) {
            profileView.setDrawables(CircularProfileViewMode.CHECKED);
        } else {
            profileView.setDrawables(CircularProfileViewMode.UNCHECKED);
        }

        // Unchecking the last item ends action mode; otherwise the title shows the new count, for
        // example 3 when three items are checked.
        if (checkedCount == 0) {
            actionModeListener.closeActionMode();
        } else {
            actionModeListener.shownActionModeTitle(checkedCount);
        }
    }

    public void startActionMode() {
        actionModeListener.startActionMode();
    }

    public void onClickMore(int position) {
        NClickHelper.send(AreaCode.FREQUENT_CALL, ClickCode.DETAIL);
        moveToDetail(position);
    }

    /**
     * Items flagged as new contacts open the add-contact dialog prefilled with their number, and
     * other items open the local contact view by raw contact ID with a slide-in animation.
     */
    public void moveToDetail(int position) {
        Activity activity = (Activity) context;
        RawContactsModel rawContacts = display.getListData(position);
        if (rawContacts.isNewContacts()) {
            ContactAdditionDialog dialog = ContactAdditionDialog.newInstacne(activity);
            dialog.setAddPhoneNumber(rawContacts.getFormattedPhoneNumber());
            dialog.show();
        } else {
            Intent intent = BaseEditContactActivityIntentCreator.createIntentForLocalContactView(
                    activity, rawContacts.getRawContactId());
            activity.startActivity(intent);
            // overridePendingTransition has to come right after startActivity to apply to that
            // transition.
            activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }
    }

    /**
     * Disabling pager paging and tabs keeps the home pager on this list until endEditing enables
     * both again.
     */
    public void startEditing() {
        display.changeEditMode(true);
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.DISABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.DISABLED);
    }

    public void endEditing() {
        display.changeEditMode(false);
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.ENABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.ENABLED);
    }

    /**
     * The checked numbers are blocked first and their cache rows deleted next, so they leave the
     * list at once; the new block rows go to the URI the call-log loader observes, so later
     * rebuilds keep excluding them.
     */
    public void onClickRremoveCheckedQuickCalls() {
        List<RawContactsModel> checkedQuickCalls = display.getCheckedQuickCalls();

        quickCallBlocker.addBlockedQuickCalls(checkedQuickCalls);
        quickCallCache.deleteCaches(checkedQuickCalls);

        display.clearCheck();
    }

    public void toggleShowingKeypadButton(boolean isShown) {
        HomePresenter.ShowingKeypadButtonEvent event;
        if (isShown) {
            event = HomePresenter.ShowingKeypadButtonEvent.SHOWN;
        } else {
            // HIDEN is the constant's name as HomePresenter defines it.
            event = HomePresenter.ShowingKeypadButtonEvent.HIDEN;
        }
        EventBusProvider.getEventBus().post(event);
    }

    public boolean isTutorialCompleted() {
        return TutorialHelper.isTutorialCompleted();
    }

    public boolean isShowingTutorial() {
        return TutorialHelper.isShowingTutorial();
    }

    @Subscribe
    public void subscribeEditMode(QuickCallsActionModeEvent event) {
        // Only the blocking variant disables the action-mode button, and any other event value
        // leaves both state and action mode untouched.
        if (event == QuickCallsActionModeEvent.ENABLED) {
            isActionModeButtonEnabled = true;
            actionModeListener.startActionMode();
        } else if (event == QuickCallsActionModeEvent.DISABLED) {
            isActionModeButtonEnabled = true;
            actionModeListener.closeActionMode();
        } else if (event == QuickCallsActionModeEvent.ENABLED_WITH_BLOCKING_BUTTON_CLICK) {
            isActionModeButtonEnabled = false;
            actionModeListener.startActionMode();
        }
    }

    @Subscribe
    public void showActionModeTitle(ActionModeCheckedCountEvent event) {
        // Unlike changeCheck, this only updates the title and never closes action mode, even at a
        // count of zero.
        actionModeListener.shownActionModeTitle(event.getCheckedCount());
    }

    public void registerEventbus() {
        EventBusProvider.register(this);
    }

    public void unregisterEventbus() {
        EventBusProvider.unregister(this);
    }

    public enum QuickCallsActionModeEvent {
        ENABLED, DISABLED, ENABLED_WITH_BLOCKING_BUTTON_CLICK
    }

    /**
     * The view implements this interface: getListData and getCheckedQuickCalls supply the items
     * the presenter acts on, and onLoadFinished ends the display's loading state.
     */
    public interface QuickCallsDisplay extends BaseDisplay {
        List<RawContactsModel> getCheckedQuickCalls();

        void refreshList();

        void changeEditMode(boolean isEditMode);

        void replaceListItems(List<RawContactsModel> rawContactList);

        void clearCheck();

        RawContactsModel getListData(int position);

        void onLoadFinished();
    }

    /**
     * This loader delivers no data and only rewrites the cache as a side effect, so finishing just
     * records completion and ends loading.
     */
    private class CallLogLoaderCallBacks implements LoaderManager.LoaderCallbacks<Void> {
        @Override
        public Loader<Void> onCreateLoader(int id, Bundle args) {
            return new CallLogLoadTask(context);
        }

        @Override
        public void onLoadFinished(Loader<Void> loader, Void data) {
            // The flag is set before notifying so that an empty quick-call result delivered later
            // also counts as finished.
            isLoadFinishCallLog = true;
            display.onLoadFinished();
        }

        @Override
        public void onLoaderReset(Loader<Void> loader) {
        }
    }

    private class QuickCallLoaderCallBacks implements LoaderManager.LoaderCallbacks<List<RawContactsModel>> {
        @Override
        public Loader<List<RawContactsModel>> onCreateLoader(int id, Bundle args) {
            return new QuickCallLoadTask(context);
        }

        @Override
        public void onLoadFinished(Loader<List<RawContactsModel>> loader, List<RawContactsModel> data) {
            // The list is replaced on every delivery, even an empty one. Loading ends only if
            // there are items or the call-log loader has finished; an empty list that arrives
            // first leaves loading on, and CallLogLoaderCallBacks ends it later.
            display.replaceListItems(data);

            // QuickCall 이력이 없는 경우에도 Loading을 완료하기 위해
            // CallLog까지 Load가 끝나서 호출이 되었다면 Loading을 중단하도록 한다.
            if (data.size() > 0 || isLoadFinishCallLog) {
                display.onLoadFinished();
            }
        }

        @Override
        public void onLoaderReset(Loader<List<RawContactsModel>> loader) {
            // The reset does not clear the items here; it only asks the display to refresh.
            display.refreshList();
        }
    }
}
