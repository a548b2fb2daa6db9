/*
 * Runs the sync jobs against the server, resolver, user and error list inherited from
 * SyncServerTestBase. Most tests do a first sync, change a contact on one side, run a requested
 * sync and read the result on the other side. Server contacts and groups are Jackson JSON nodes
 * read by path. One test instead sets the device's status and blocking on the server and compares
 * the SyncErrorEvent values gathered in errors, in the order they were raised.
 */
package com.nhn.android.contacts.functionalservice.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.auth.block.LossPhoneBO;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** The sync jobs against the contacts-server stand-in, signed in through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest extends SyncServerTestBase {
    @Test
    public void firstSyncUploadsTheDeviceContactsAndGroups() {
        // After the first sync, the first uploaded contact's name.firstName and the first uploaded
        // group's name must match the device data.
        firstSync();
        assertEquals("Kim Min", server.contactsOf(USER).get(0).path("name").path("firstName").asText());
        assertEquals("Friends", server.groupsOf(USER).get(0).path("name").asText());
    }

    @Test
    public void aContactChangedOnTheDeviceGoesUpOnTheNextSync() throws Exception {
        // firstSync returns the raw contact id that the update's selection below uses.
        long kim = firstSync();
        ContentValues name = new ContentValues();
        name.put(StructuredName.GIVEN_NAME, "Kim Minsu");
        name.put(StructuredName.DISPLAY_NAME, "Kim Minsu");
        // The selection arguments limit the update to that raw contact's structured-name row,
        // changing both given and display name.
        resolver.update(Data.CONTENT_URI, name, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                new String[]{String.valueOf(kim), StructuredName.CONTENT_ITEM_TYPE});

        requestedSync();

        // The server's displayName field is checked, which is one of the two fields changed on the
        // device.
        assertEquals("Kim Minsu", server.contactsOf(USER).get(0).path("name").path("displayName").asText());
    }

    @Test
    public void aContactChangedOnTheServerComesDown() throws Exception {
        firstSync();
        // A deep copy of the stored contact with its name object replaced is saved as a web-side
        // edit, so the next requested sync must bring it down.
        server.saveContactFromWeb(USER, ((ObjectNode) server.contactsOf(USER).get(0).deepCopy())
                .set("name", new ObjectMapper().readTree("{\"firstName\":\"Kim Minsu\",\"displayName\":\"Kim Minsu\"}")));

        requestedSync();

        // The device must then hold exactly one contact name, the new one.
        assertEquals(Arrays.asList("Kim Minsu"), deviceNames());
    }

    @Test
    public void lostPhoneAndBlockedUserAnswersTakeEffect() {
        String deviceId = ContactsPreference.getInstance().getDeviceUniqueId();
        // With status 2 stored for this device id, LossPhoneBO reports a lost phone, as asserted,
        // and the next select-changed call raises LOSS_MOBILE_DEVICE.
        server.setDeviceStatus(USER, deviceId, 2);
        assertTrue(new LossPhoneBO().isLossPhone());
        new ContactApi().connectForSelectChanged();

        // Status 1 combined with a blocked user makes the second call raise AUTHENTICATION_FAIL
        // instead.
        server.setDeviceStatus(USER, deviceId, 1);
        server.setBlocked(USER, true);
        new ContactApi().connectForSelectChanged();

        // Exactly these two events must be present, in the order of the two calls.
        assertEquals(List.of(SyncErrorEvent.LOSS_MOBILE_DEVICE, SyncErrorEvent.AUTHENTICATION_FAIL), errors);
    }

    @Test
    public void aContactPhotoThatFailsToDownloadFailsTheSync() throws Exception {
        firstSync();
        // A photo with three bytes of Base64 content is saved on the copied contact.
        server.saveContactFromWeb(USER, ((ObjectNode) server.contactsOf(USER).get(0).deepCopy()).set("photos",
                new ObjectMapper().readTree("[{\"content\":\"" + Base64.getEncoder().encodeToString(new byte[] {1, 2, 3}) + "\"}]")));
        // The photo nodes returned by contactsOf are then rewritten in place to a URL on port 1 of
        // the loopback address, without another save.
        for (JsonNode each : server.contactsOf(USER).get(0).path("photos")) {
            ((ObjectNode) each).put("content", "http://127.0.0.1:1/photo/kim.jpg"); // the photo host is unreachable
        }

        requestedSync();

        // The failed download must raise exactly one error, FAIL_MANUAL_PART_SYNC.
        assertEquals(List.of(SyncErrorEvent.FAIL_MANUAL_PART_SYNC), errors);
    }
}
