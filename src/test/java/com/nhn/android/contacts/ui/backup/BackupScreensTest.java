package com.nhn.android.contacts.ui.backup;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.sync.SyncServerTestBase;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Backup and restore driven on the backup screen of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BackupScreensTest extends SyncServerTestBase {

    private ContactsMainActivity main;

    @Test
    public void backupUploadsAndRestoreDownloadsIntoTheDeviceContacts() throws Exception {
        long kim = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        // Detection records Kim as a local change, so the backup includes him.
        new ChangeProcessor().detectLocalChange(); // as after sign-in
        grantEssentialPermissions();
        main = Robolectric.buildActivity(ContactsMainActivity.class).setup().get();
        // Opens the backup screen from the drawer.
        tap(main, R.id.drawer_backup_restore_layout);

        tap(main, R.id.backup_upload_button);
        // The combining mode is chosen in the upload dialog.
        tap(main, R.id.upload_mode_dialog_combining_button);
        startedBackupServiceRuns();
        // The server now holds Kim under the user's contacts.
        assertEquals("Kim Min", server.contactsOf(USER).get(0).path("name").path("firstName").asText());

        // the phone loses Kim, and Lee is added on the web: restoring brings both into the device contacts
        tap(main, R.id.backup_upload_complete_button);
        // Kim is deleted straight from the device contacts, outside the program's screens.
        resolver.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, kim), null, null);
        server.saveContactFromWeb(USER, new ObjectMapper().readTree("{\"name\":{\"firstName\":\"Lee Ha\"}}"));
        // The deletion is detected before restoring, as it would be on the next start.
        new ChangeProcessor().detectLocalChange(); // as at the next start, after sign-in
        tap(main, R.id.backup_download_button);
        waitFor(() -> "2".equals(((TextView) main.findViewById(R.id.backup_download_total_count_text)).getText().toString())); // the server's count, which the start button reads
        tap(main, R.id.backup_download_start_button);
        waitFor(() -> main.findViewById(R.id.category_list) != null
                && ((ListView) main.findViewById(R.id.category_list)).getCount() > 0
                && main.findViewById(R.id.category_download_start_button).isEnabled()); // the server's categories, not the ones shown while loading
        // No categories are unchecked, so the restore covers everything on the server.
        tap(main, R.id.category_download_start_button); // every category
        startedBackupServiceRuns();

        // Kim comes back from the server and Lee arrives from the web, in this order.
        assertEquals(Arrays.asList("Kim Min", "Lee Ha"), deviceNames());
    }
}
