package com.nhn.android.contacts.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quick calls tutorial overlay: shown on the home screen until it is dismissed, then not again. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends DeviceAccountScreensTest {

    @Test
    public void tutorialShowsUntilDismissed() {
        View frame = quickCallsTab(startMain(ContactsDrawerFragment.DrawerMenuType.HOME)).getView()
                .findViewById(R.id.tutorial_fragment_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("first step: the calling guide", View.VISIBLE,
                frame.findViewById(R.id.tutorial_quick_calls_click_image).getVisibility());

        frame.findViewById(R.id.tutorial_finish).performClick();
        settle();
        assertEquals(View.GONE, frame.getVisibility());
        assertTrue(ContactsPreference.getInstance().isTutorialCompleted());

        View again = quickCallsTab(startMain(ContactsDrawerFragment.DrawerMenuType.HOME)).getView()
                .findViewById(R.id.tutorial_fragment_frame);
        assertEquals(View.GONE, again.getVisibility());
    }
}
