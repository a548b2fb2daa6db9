/*
 * Holds the drawer tutorial's decisions and reaches the screen only through the
 * TutorialDrawerDisplay interface. A tap sends a click statistic, posts TutorialFinishEvent.FINISH
 * on the shared event bus and then asks the display to finish. The step check closes the tutorial
 * and toggles the drawer whenever the tutorial is not at DRAWER_SEND_AND_RECEIVE.
 */
package com.nhn.android.contacts.ui.main.tutorial;

import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.home.quickcalls.tutorial.TutorialQuickCallsPresenter;
import com.nhn.android.contacts.ui.tutorial.TutorialHelper;

public class TutorialDrawerPresenter {
    private TutorialDrawerDisplay display;

    public interface TutorialDrawerDisplay extends BaseDisplay {
        void showGuideBackup();

        void finishDrawerTutorial();
        void toggleDrawer();
    }

    public TutorialDrawerPresenter(TutorialDrawerDisplay display) {
        this.display = display;
    }

    public void showGuideBackup() {
        display.showGuideBackup();
    }

    public void onClickTutorialView() {
        NClickHelper.send(AreaCode.TUTORIAL, ClickCode.BACKUP);

        EventBusProvider.getEventBus().post(TutorialQuickCallsPresenter.TutorialFinishEvent.FINISH);
        display.finishDrawerTutorial();
    }

    public void finishDrawerTutorialIfInvalidTutorialStep() {
        // Any step other than the drawer step, including one already finished, ends the overlay
        // and toggles the drawer.
        if (TutorialHelper.getCurrentStep() != TutorialHelper.TutorialStep.DRAWER_SEND_AND_RECEIVE) {
            display.finishDrawerTutorial();
            display.toggleDrawer();
        }
    }
}
