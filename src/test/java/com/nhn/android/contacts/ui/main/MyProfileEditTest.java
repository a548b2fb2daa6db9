/*
 * Drives the app from its start to the main screen, opens the user's profile from the drawer and
 * builds the edit screen from the recorded intent. It then checks two saves: one with both name
 * fields blank, which is refused with a toast, and one with a real name, which must reach the
 * server, add no raw contact on the device and show in the drawer. The app, the server, USER,
 * startToMainScreen and waitFor all come from FromStartTestBase.
 */
package com.nhn.android.contacts.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.nhn.android.contacts.ui.firstworkflow.FromStartTestBase;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My profile from the main screen's drawer: edit and save changes the profile, not the device contacts. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileEditTest extends FromStartTestBase {

    @Test
    public void savingTheProfileChangesItOnTheServerAndInTheDrawer() throws Exception {
        ContactsMainActivity main = startToMainScreen(null);
        waitFor(() -> main.findViewById(R.id.myprofile_info).isShown());
        main.findViewById(R.id.myprofile_info).performClick();
        // Under Robolectric the click only records the intent, so the test builds the profile
        // activity from that intent itself in order to drive it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        BaseEditContactActivity profile = Robolectric.buildActivity(BaseEditContactActivity.class, opened).setup().get();

        profile.findViewById(R.id.edit_contact_titlebar_edit_button).performClick();
        waitFor(() -> true);
        ((TextView) profile.findViewById(R.id.autocomplete_textview_firstname)).setText("");
        ((TextView) profile.findViewById(R.id.autocomplete_textview_lastname)).setText("");
        profile.findViewById(R.id.edit_contact_titlebar_save_button).performClick();
        waitFor(() -> true);
        // A profile with both names blank counts as an empty contact, so the save is refused and
        // shown as this toast instead of being sent.
        assertEquals(app.getString(R.string.toast_empty_contact), ShadowToast.getTextOfLatestToast());

        ((TextView) profile.findViewById(R.id.autocomplete_textview_firstname)).setText("Minsu");
        ((TextView) profile.findViewById(R.id.autocomplete_textview_lastname)).setText("Kim");
        profile.findViewById(R.id.edit_contact_titlebar_save_button).performClick();
        // Polls until the server holds a profile for USER whose first name is the new one. The
        // null check keeps path() from running before any profile exists.
        waitFor(() -> server.profileOf(USER) != null && "Minsu".equals(server.profileOf(USER).path("name").path("firstName").asText()));
        try (Cursor deviceContacts = app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null)) {
            // No raw contacts on the device after the save shows that the name went only to the
            // profile.
            assertEquals(0, deviceContacts.getCount());
        }
        // The name view is read from the main activity, not the edit screen. It must show both
        // saved parts, and its text doubles as the failure message so a mismatch shows what was
        // displayed.
        String shown = ((TextView) main.findViewById(R.id.myprofile_name)).getText().toString();
        assertTrue(shown, shown.contains("Minsu") && shown.contains("Kim"));
        // Saving does not close the profile screen.
        assertFalse(profile.isFinishing());
    }
}
