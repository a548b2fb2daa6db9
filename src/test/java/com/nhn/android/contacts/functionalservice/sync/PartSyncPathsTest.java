package com.nhn.android.contacts.functionalservice.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLogDAO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Arrays;

/**
 * Part-sync paths on the HTTP client of the device: Android's own HttpURLConnection (its OkHttp), which
 * Robolectric leaves out for the JVM's. Android's client escapes the characters of a query that a URL may
 * not hold raw; the JVM's sends them as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class PartSyncPathsTest extends SyncServerTestBase {

    /**
     * Only "http" goes through Android's handler; returning null leaves every other protocol to
     * the JVM's own handlers.
     */
    @BeforeClass
    public static void androidHttpClient() {
        // each test class runs in a JVM of its own
        URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new com.android.okhttp.HttpHandler() : null);
    }

    @Test
    public void aContactChangedOnBothSidesTakesTheServerVersion() throws Exception {
        // After one sync both sides hold the same contact, so the device edit and the server edit
        // below are two changes to one synced contact.
        long kim = firstSync();
        ContentValues name = new ContentValues();
        name.put(StructuredName.GIVEN_NAME, "Kim Minsu");
        name.put(StructuredName.DISPLAY_NAME, "Kim Minsu");
        resolver.update(Data.CONTENT_URI, name, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                new String[]{String.valueOf(kim), StructuredName.CONTENT_ITEM_TYPE});
        // The server edit is made on a deep copy and stored through saveContactFromWeb, not by
        // changing the node contactsOf returned.
        server.saveContactFromWeb(USER, ((ObjectNode) server.contactsOf(USER).get(0).deepCopy())
                .set("name", new ObjectMapper().readTree("{\"firstName\":\"Kim Minho\",\"displayName\":\"Kim Minho\"}")));

        requestedSync();

        // The server side wins: the device shows the server's name and the server keeps it.
        assertEquals(Arrays.asList("Kim Minho"), deviceNames());
        assertEquals("Kim Minho", server.contactsOf(USER).get(0).path("name").path("displayName").asText());
    }

    @Test
    public void aGroupDeletedOnTheDeviceSendsItsMembersGroupMapping() throws Exception {
        firstSync();
        new GroupBO().deleteGroup(friends);

        requestedSync();

        assertTrue(server.groupsOf(USER).isEmpty());
        // Deleting the group also takes its number off the member contact on the server.
        assertEquals(0, server.contactsOf(USER).get(0).path("groupNos").size());
        // Once the deletion has gone up, the local change log is left empty.
        assertEquals(0, new LocalChangeLogDAO().selectAllCount());
    }
}
