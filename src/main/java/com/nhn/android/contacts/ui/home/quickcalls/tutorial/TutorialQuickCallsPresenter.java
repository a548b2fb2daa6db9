/*
 * Runs the quick-calls tutorial as a chain of steps. Each showGuide method records the current
 * step in TutorialHelper and asks the display to show a guide. The calling, detail and edit-mode
 * click handlers report a click code and advance only when the stored step matches their own.
 * Steps are sequenced by animation-end callbacks from the display: calling guide, calling
 * animation, contact-detail guide, edit mode, closing edit mode, and then, after a delay, the
 * drawer step. The rest of the screen is switched off and back on by posting events on the shared
 * bus. The presenter must be registered on that bus to receive the show-edit-mode and finish
 * events.
 */
package com.nhn.android.contacts.ui.home.quickcalls.tutorial;

import android.os.Handler;

import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.home.HomePresenter;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.quickcalls.ActionModeCheckedCountEvent;
import com.nhn.android.contacts.ui.home.quickcalls.QuickCallsPresenter;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.tutorial.TutorialHelper;
import com.squareup.otto.Subscribe;

import java.util.List;

public class TutorialQuickCallsPresenter {

    /**
     * Posted as the action-mode checked count when startEditMode runs.
     */
    public static final int CHECKED_COUNT = 1;
    /**
     * Wait in milliseconds between leaving edit mode and opening the drawer for the next tutorial
     * step.
     */
    public static final int SHOW_GUIDE_DRAWER_DELAY_IN_MILLIS = 700;

    private TutorialQuickCallsDisplay display;

    public TutorialQuickCallsPresenter(TutorialQuickCallsDisplay display) {
        this.display = display;
    }

    /**
     * Returns the sample contacts TutorialHelper builds for the tutorial list.
     */
    public List<RawContactsModel> makeDummyItems() {
        return TutorialHelper.makeDummyContacts();
    }

    /**
     * Posts DISABLED for the drawer, the action-bar buttons, the pager tabs and pager paging.
     * enableActionBarAndTabs posts the four matching ENABLED events, and finishTutorial calls it.
     */
    public void disableActionBarAndTabs() {
        EventBusProvider.getEventBus().post(ContactsMainActivity.DrawerEnableEvent.DISABLED);
        EventBusProvider.getEventBus().post(HomePresenter.ActionBarButtonEvent.DISABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.DISABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.DISABLED);
    }

    public void enableActionBarAndTabs() {
        EventBusProvider.getEventBus().post(ContactsMainActivity.DrawerEnableEvent.ENABLED);
        EventBusProvider.getEventBus().post(HomePresenter.ActionBarButtonEvent.ENABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.ENABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.ENABLED);
    }

    /**
     * The step is set before the guide appears because onClickCallingView acts only while the step
     * is QUICK_CALL_CALLING.
     */
    public void showGuideCalling() {
        TutorialHelper.setCurrentStep(TutorialHelper.TutorialStep.QUICK_CALL_CALLING);
        display.showGuideCalling();
    }

    /**
     * The click code is sent on every call, but the animation chain runs only in the calling step;
     * in any other step the tap does nothing more.
     */
    public void onClickCallingView() {

        NClickHelper.send(AreaCode.TUTORIAL, ClickCode.CALL);

        if (TutorialHelper.getCurrentStep() == TutorialHelper.TutorialStep.QUICK_CALL_CALLING) {
            // The nested callbacks fix the order: hide the guide, play the calling animation, and
            // only when that ends move on to the contact-detail guide.
            display.showHidingGuideCallAnimation(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    display.hideGuideCall();
                    display.showCallingAnimation(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            showGuideContactDetail();
                        }
                    });
                }
            });
        }
    }

    /**
     * Hides the calling animation and moves the step to QUICK_CALL_CONTACT_DETAIL, which
     * onClickContactDetail checks.
     */
    public void showGuideContactDetail() {
        display.showHidingCallingAnimation();
        TutorialHelper.setCurrentStep(TutorialHelper.TutorialStep.QUICK_CALL_CONTACT_DETAIL);
        display.showGuideContactDetail();
    }

    public void onClickContactDetail() {
        NClickHelper.send(AreaCode.TUTORIAL, ClickCode.DETAIL);
        // Only in the contact-detail step does the tap hide the guide and, once the hiding
        // animation ends, open the contact detail screen.
        if (TutorialHelper.getCurrentStep() == TutorialHelper.TutorialStep.QUICK_CALL_CONTACT_DETAIL) {
            display.showHidingGuideContactDetailAnimation(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    display.hideGuideContactDetail();
                    display.startContactDetailActivity();
                }
            });
        }
    }

    /**
     * Reached from the GuideEditModeEvent subscriber below. It sets QUICK_CALL_EDIT_MODE so that
     * onClickEditModeClickView will act.
     */
    public void showGuideEditMode() {
        TutorialHelper.setCurrentStep(TutorialHelper.TutorialStep.QUICK_CALL_EDIT_MODE);
        display.showGuideEditMode();
    }

    /**
     * Returns true when the click was taken as the edit-mode tutorial step and false otherwise, so
     * the caller can tell whether the tutorial handled it.
     */
    public boolean onClickEditModeClickView() {

        NClickHelper.send(AreaCode.TUTORIAL, ClickCode.EDIT);

        boolean result = false;
        if (TutorialHelper.getCurrentStep() == TutorialHelper.TutorialStep.QUICK_CALL_EDIT_MODE) {
            result = true;
            display.showHidingGuideEditModeAnimation(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    display.hideGuideEditMode();
                    // startEditMode moves the step on to QUICK_CALL_CLOSING_EDIT_MODE before the
                    // closing guide is shown.
                    startEditMode();
                    display.showGuideClosingEditMode();
                }
            });
        }

        return result;
    }

    /**
     * Enters edit mode through events. It enables the quick-calls action mode with button clicks
     * blocked, reports CHECKED_COUNT checked items, and then switches the adapter to edit mode.
     */
    public void startEditMode() {
        TutorialHelper.setCurrentStep(TutorialHelper.TutorialStep.QUICK_CALL_CLOSING_EDIT_MODE);
        EventBusProvider.getEventBus().post(QuickCallsPresenter.QuickCallsActionModeEvent.ENABLED_WITH_BLOCKING_BUTTON_CLICK);
        EventBusProvider.getEventBus().post(ActionModeCheckedCountEvent.createEvent(CHECKED_COUNT));
        display.changeAdapterToEditMode();
    }

    /**
     * Leaves edit mode and starts the drawer step after SHOW_GUIDE_DRAWER_DELAY_IN_MILLIS. Unlike
     * the calling, detail and edit-mode handlers, it does not check the current step.
     */
    public void onClickCloseEditMode() {
        NClickHelper.send(AreaCode.TUTORIAL, ClickCode.EDIT_EXIT);
        closeActionModeForTutorial();
        display.changeAdapterToNormalMode();
        // A Handler built with no arguments binds to the calling thread's looper, so this method
        // must run on a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDrawerTutorial();
            }
        }, SHOW_GUIDE_DRAWER_DELAY_IN_MILLIS);
    }

    public void closeActionModeForTutorial() {
        EventBusProvider.getEventBus().post(QuickCallsPresenter.QuickCallsActionModeEvent.DISABLED);
    }

    /**
     * Sets the drawer step, re-enables the drawer that disableActionBarAndTabs turned off, and
     * asks for the drawer to open.
     */
    private void startDrawerTutorial() {
        TutorialHelper.setCurrentStep(TutorialHelper.TutorialStep.DRAWER_SEND_AND_RECEIVE);
        EventBusProvider.getEventBus().post(ContactsMainActivity.DrawerEnableEvent.ENABLED);
        EventBusProvider.getEventBus().post(ContactsMainActivity.DrawerToggleEvent.OPEN);
    }

    /**
     * Used when the tutorial is ended from inside action mode: the action mode is closed first,
     * then the shared finish steps run.
     */
    public void onClickTutorialFinishOnActionMode() {
        NClickHelper.send(AreaCode.TUTORIAL, ClickCode.EXIT);
        closeActionModeForTutorial();
        finishTutorial();
    }

    public void onClickTutorialFinish() {
        NClickHelper.send(AreaCode.TUTORIAL, ClickCode.EXIT);
        finishTutorial();
    }

    /**
     * Marks the step FINISHED and the tutorial completed in TutorialHelper. It restores the four
     * UI parts, removes the tutorial fragment and shows the keypad button. Both click handlers and
     * the TutorialFinishEvent subscriber end here.
     */
    public void finishTutorial() {
        TutorialHelper.setCurrentStep(TutorialHelper.TutorialStep.FINISHED);
        TutorialHelper.setTutorialCompleted();
        enableActionBarAndTabs();
        display.finishTutorialFragment();
        EventBusProvider.getEventBus().post(HomePresenter.ShowingKeypadButtonEvent.SHOWN);
    }

    public void registerEventbus() {
        EventBusProvider.register(this);
    }

    public void unregisterEventbus() {
        EventBusProvider.unregister(this);
    }

    /**
     * Bus entry for showing the edit-mode guide. SHOW is the only constant, and it forwards to the
     * no-argument overload.
     */
    @Subscribe
    public void showGuideEditMode(GuideEditModeEvent event) {
        if (event == GuideEditModeEvent.SHOW) {
            showGuideEditMode();
        }
    }

    /**
     * Lets other components end the tutorial by posting TutorialFinishEvent.FINISH.
     */
    @Subscribe
    public void finishTutorial(TutorialFinishEvent event) {
        if (event == TutorialFinishEvent.FINISH) {
            finishTutorial();
        }
    }

    public static enum GuideEditModeEvent {
        SHOW
    }

    public static enum TutorialFinishEvent {
        FINISH
    }

    /**
     * Every method that takes an AnimationEndListener must call it when its animation ends,
     * because the presenter starts the next step only from that callback.
     */
    public interface TutorialQuickCallsDisplay extends BaseDisplay {
        void showGuideCalling();

        void showGuideContactDetail();

        void showGuideEditMode();

        void showGuideClosingEditMode();

        void showHidingGuideCallAnimation(AnimationEndListener listener);

        void showCallingAnimation(AnimationEndListener listener);

        void showHidingGuideContactDetailAnimation(AnimationEndListener listener);

        void showHidingGuideEditModeAnimation(AnimationEndListener listener);

        void showHidingCallingAnimation();

        void changeAdapterToEditMode();

        void changeAdapterToNormalMode();

        void hideGuideCall();

        void hideGuideContactDetail();

        void hideGuideEditMode();

        void startContactDetailActivity();

        void finishTutorialFragment();
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
