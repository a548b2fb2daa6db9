/*
 * Starts the main screen on the home tab through DeviceAccountScreensTest and finds the tutorial
 * frame inside the quick calls tab's view and inside the drawer fragment's view. The completed
 * flag in ContactsPreference decides whether the overlay shows on a later start, so each test
 * asserts that flag after the dismissing action. The drawer test sets TutorialHelper's current
 * step directly and opens the drawer by posting an event on the bus instead of a swipe.
 */
package com.nhn.android.contacts.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.ui.main.tutorial.TutorialDrawerFragment;
import com.nhn.android.contacts.ui.tutorial.TutorialHelper;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tutorial overlays: the quick calls one shows on the home screen until it is dismissed, then not again;
 * the drawer one shows when the drawer opens at its step, and a tap on it ends the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends DeviceAccountScreensTest {

    @Test
    public void tutorialShowsUntilDismissed() {
        View frame = quickCallsTab(startMain(ContactsDrawerFragment.DrawerMenuType.HOME)).getView()
                .findViewById(R.id.tutorial_fragment_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("first step: the calling guide", View.VISIBLE,
                frame.findViewById(R.id.tutorial_quick_calls_click_image).getVisibility());

        // The finish control both hides the frame and records the tutorial as completed in
        // preferences.
        frame.findViewById(R.id.tutorial_finish).performClick();
        settle();
        assertEquals(View.GONE, frame.getVisibility());
        assertTrue(ContactsPreference.getInstance().isTutorialCompleted());

        // A second start of the main screen reads the completed flag, so its tab's frame stays
        // hidden.
        View again = quickCallsTab(startMain(ContactsDrawerFragment.DrawerMenuType.HOME)).getView()
                .findViewById(R.id.tutorial_fragment_frame);
        assertEquals(View.GONE, again.getVisibility());
    }

    @Test
    public void drawerTutorialShowsAtItsStepAndATapEndsTheTutorial() {
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.HOME);
        View quickCallsFrame = quickCallsTab(activity).getView().findViewById(R.id.tutorial_fragment_frame);
        // what the quick calls tutorial does once its edit mode step is closed
        TutorialHelper.setCurrentStep(TutorialHelper.TutorialStep.DRAWER_SEND_AND_RECEIVE);
        // Posting OPEN on the shared event bus opens the drawer. The drawer's tutorial shows only
        // because the current step was set just before.
        EventBusProvider.getEventBus().post(ContactsMainActivity.DrawerToggleEvent.OPEN);
        settle();
        Fragment drawer = activity.getSupportFragmentManager().findFragmentByTag(ContactsFragmentTag.FRAGMENT_DRAWER.getTag());
        View drawerFrame = drawer.getView().findViewById(R.id.tutorial_fragment_frame);
        assertEquals(View.VISIBLE, drawerFrame.getVisibility());
        // The overlay is a child fragment of the drawer, tagged with its class's simple name.
        Fragment overlay = drawer.getChildFragmentManager().findFragmentByTag(TutorialDrawerFragment.class.getSimpleName());

        // A click on the overlay's root view is the user's tap that ends the tutorial.
        overlay.getView().performClick();
        settle();
        assertEquals(View.GONE, drawerFrame.getVisibility());
        // The quick calls frame, looked up before the drawer opened, is hidden as well once the
        // tutorial ends from the drawer.
        assertEquals(View.GONE, quickCallsFrame.getVisibility());
        assertTrue(ContactsPreference.getInstance().isTutorialCompleted());
    }
}
