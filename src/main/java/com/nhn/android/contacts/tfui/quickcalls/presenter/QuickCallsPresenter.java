/*
 * Connects the quick-calls list display, the host's action mode and the app event bus. The
 * constructor starts two loaders: one runs a call-log task that yields no data, and one yields the
 * quick-call list. display.onLoadFinished fires when the call-log task finishes, or when the list
 * loader returns items. Call, detail and remove actions read list items by position from the
 * display. Entering or leaving edit mode posts bus events that lock or unlock the home pager. The
 * @Subscribe methods receive events only between registerEventbus and unregisterEventbus.
 */
package com.nhn.android.contacts.tfui.quickcalls.presenter;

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
import com.nhn.android.contacts.tfui.common.model.RawContactsModel;
import com.nhn.android.contacts.tfui.common.widget.CircularProfileView;
import com.nhn.android.contacts.tfui.common.widget.CircularProfileViewMode;
import com.nhn.android.contacts.tfui.home.presenter.HomePresenter;
import com.nhn.android.contacts.tfui.home.view.ActionModeListener;
import com.nhn.android.contacts.tfui.keypad.view.ContactAdditionDialog;
import com.nhn.android.contacts.tfui.quickcalls.model.CallLogLoadTask;
import com.nhn.android.contacts.tfui.quickcalls.model.QuickCallBlocker;
import com.nhn.android.contacts.tfui.quickcalls.model.QuickCallCache;
import com.nhn.android.contacts.tfui.quickcalls.model.QuickCallLoadTask;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.tutorial.TutorialHelper;
import com.nhn.android.ncscontacts.R;
import com.squareup.otto.Subscribe;

import java.util.List;

public class QuickCallsPresenter {

    /**
     * Loader IDs come from the classes' hash codes, so they stay fixed within one process.
     */
    private static final int QUICK_CALL_LOADER = QuickCallLoadTask.class.hashCode();
    private static final int CALL_LOG_LOADER = CallLogLoadTask.class.hashCode();

    private final Context context;
    private final QuickCallsDisplay display;
    private final ActionModeListener actionModeListener;
    private final QuickCallBlocker quickCallBlocker;
    private final QuickCallCache quickCallCache;

    /**
     * Set once the call-log task completes, so an empty quick-call list can still end the loading
     * state.
     */
    private boolean isLoadFinishCallLog = false;
    /**
     * Becomes false only on ENABLED_WITH_BLOCKING_BUTTON_CLICK, and any other action-mode event
     * sets it back to true.
     */
    private boolean isActionModeButtonEnabled = true;

    public QuickCallsPresenter(QuickCallsDisplay display, ActionModeListener actionModeListener, Context context,
            LoaderManager loaderManager) {
        this.display = display;
        this.actionModeListener = actionModeListener;
        this.context = context;
        // Both helpers work through the same content resolver from the given context.
        this.quickCallBlocker = new QuickCallBlocker(context.getContentResolver());
        this.quickCallCache = new QuickCallCache(context.getContentResolver());

        loaderManager.initLoader(CALL_LOG_LOADER, null, new CallLogLoaderCallBacks());
        loaderManager.initLoader(QUICK_CALL_LOADER, null, new QuickCallLoaderCallBacks());
    }

    public boolean isActionModeButtonEnabled() {
        return isActionModeButtonEnabled;
    }

    public void onClickProfileImageToCall(int position) {
        NClickHelper.send(AreaCode.FREQUENT_CALL, ClickCode.CALL);
        callToNumberOfPosition(position);
    }

    public void callToNumberOfPosition(int position) {
        String phoneNumber = display.getListData(position).getFormattedPhoneNumber();
        // Requires the context to be an Activity; moveToDetail has the same precondition.
        PhoneUtils.startDirectCallTo((Activity) context, phoneNumber);
    }

    public void changeCheck(int position, int checkedCount, boolean isCheckBoxChecked) {
        // Position indexes the action-mode host's children, and that child is expected to be a
        // CircularProfileView.
        CircularProfileView profileView = (CircularProfileView) actionModeListener.getChildAt(position);

        if (isCheckBoxChecked) {
            profileView.setDrawables(CircularProfileViewMode.CHECKED);
        } else {
            profileView.setDrawables(CircularProfileViewMode.UNCHECKED);
        }
        // When the count drops to zero, action mode closes instead of showing a zero title.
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

    public void moveToDetail(int position) {
        final Activity activity = (Activity) context;
        RawContactsModel rawContacts = display.getListData(position);
        // A number with no saved contact opens an add-contact dialog prefilled with it. Otherwise
        // the local edit screen opens for that raw contact id.
        if (rawContacts.isNewContacts()) {
            ContactAdditionDialog dialog = ContactAdditionDialog.newInstacne(activity);
            dialog.setAddPhoneNumber(rawContacts.getFormattedPhoneNumber());
            dialog.show();
        } else {
            final Intent intent = BaseEditContactActivity.createLocalContactsIntent(activity, rawContacts
                    .getRawContactId());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }
    }

    public void startEditing() {
        display.changeEditMode(true);
        // Paging and tabs are disabled so the user stays on this page while editing; endEditing
        // enables them again.
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.DISABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.DISABLED);
    }

    public void endEditing() {
        display.changeEditMode(false);
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.ENABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.ENABLED);
    }

    public void onClickRremoveCheckedQuickCalls() {
        List<RawContactsModel> checkedQuickCalls = display.getCheckedQuickCalls();
        // The checked list is read once and used for both blocking and cache deletion, and only
        // then are the checks cleared.
        quickCallBlocker.addBlockedQuickCalls(checkedQuickCalls);
        quickCallCache.deleteCaches(checkedQuickCalls);
        display.clearCheck();
    }

    public void toggleShowingKeypadButton(boolean show) {
        HomePresenter.ShowingKeypadButtonEvent buttonEvent = (show) ? HomePresenter.ShowingKeypadButtonEvent.SHOWN
                : HomePresenter.ShowingKeypadButtonEvent.HIDEN;
        EventBusProvider.getEventBus().post(buttonEvent);
    }

    public boolean isTutorialCompleted() {
        return TutorialHelper.isTutorialCompleted();
    }

    public boolean isShowingTutorial() {
        return TutorialHelper.isShowingTutorial();
    }

    @Subscribe
    public void subscribeEditMode(QuickCallsActionModeEvent event) {
        // DISABLED also re-enables the button. Other values, including null, change nothing.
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
        actionModeListener.shownActionModeTitle(event.getCheckedCount());
    }

    public void registerEventbus() {
        EventBusProvider.register(this);
    }

    public void unregisterEventbus() {
        EventBusProvider.unregister(this);
    }

    public interface QuickCallsDisplay extends BaseDisplay {
        public void replaceListItems(List<RawContactsModel> dataList);

        public void refreshList();

        public void changeEditMode(boolean mode);

        public List<RawContactsModel> getCheckedQuickCalls();

        public void clearCheck();

        public RawContactsModel getListData(int position);

        public void onLoadFinished();

    }

    private class QuickCallLoaderCallBacks implements LoaderManager.LoaderCallbacks<List<RawContactsModel>> {
        @Override
        public Loader<List<RawContactsModel>> onCreateLoader(int id, Bundle args) {
            return new QuickCallLoadTask(context);
        }

        @Override
        public void onLoadFinished(Loader<List<RawContactsModel>> loader, List<RawContactsModel> data) {
            display.replaceListItems(data);
            // Example: an empty list arriving before the call-log task finishes leaves the loading
            // state in place. Once isLoadFinishCallLog is true, even an empty list finishes
            // loading.
            if (data.size() > 0 || isLoadFinishCallLog) {
                display.onLoadFinished();
            }
        }

        @Override
        public void onLoaderReset(Loader<List<RawContactsModel>> loader) {
            // Only redraws the list, without replacing its items.
            display.refreshList();

        }
    }

    private class CallLogLoaderCallBacks implements LoaderManager.LoaderCallbacks<Void> {

        @Override
        public Loader<Void> onCreateLoader(int id, Bundle args) {
            return new CallLogLoadTask(context);
        }

        @Override
        public void onLoadFinished(Loader<Void> loader, Void data) {
            // Signals completion whatever the list holds, and the flag lets later empty list
            // results finish loading too.
            isLoadFinishCallLog = true;
            display.onLoadFinished();
        }

        @Override
        public void onLoaderReset(Loader<Void> loader) {

        }
    }

    /**
     * Posted on the bus to drive action mode and the action-mode button state.
     */
    public static enum QuickCallsActionModeEvent {
        ENABLED, DISABLED, ENABLED_WITH_BLOCKING_BUTTON_CLICK
    }
}
