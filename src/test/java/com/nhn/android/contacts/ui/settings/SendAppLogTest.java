/*
 * Checks that the send-logs screen uploads the log a previous run left behind.
 * SettingsControlsTest.RunBefore seeds that log before startup. The test opens settings, then
 * customer service, then send logs. It sends first with no collector reachable and expects the
 * fail toast. It then starts a LogCollector, points the seshat.server property at it, and expects
 * the success toast. Finally it reads the stored archive: the gzipped session log must equal the
 * seeded line, the database must be included, the metadata must mark a user send, and the device's
 * accounts must appear in the app log.
 */
package com.nhn.android.contacts.ui.settings;

import static com.nhn.android.contacts.ui.settings.SettingsControlsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.navercorp.seshat.androidagent.SeshatAgent;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.ui.SetupTestApplication;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import seshat.standin.LogCollector;

/** Settings, customer service, send logs: the log the earlier run left goes to the log collector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsControlsTest.RunBefore.class)
public class SendAppLogTest {
    /**
     * Null until the test starts the collector; tearDown stops it only when it was started.
     */
    private LogCollector collector;

    /**
     * Clears the log-server property so it does not carry over to later tests in the same JVM.
     */
    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
        System.clearProperty("seshat.server");
        if (collector != null) {
            collector.stop();
        }
    }

    /** Taps send and, on mobile data, agrees to the charge; returns the toast the screen shows when the transfer ends. */
    private static String send(FragmentActivity activity) throws InterruptedException {
        // Resets the toast record so a toast from an earlier send is not mistaken for this one.
        ShadowToast.reset();
        tap(activity, R.id.send_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 200 times, idling the main looper and sleeping 25 ms each time, which gives
        // the transfer about five seconds to post its toast. Null comes back if no toast appeared.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendLogsUploadsTheEarlierRunsLog() throws Exception {
        SetupTestApplication.awaitStartup();
        DeviceContactsFixture.setUp();
        FragmentActivity activity = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity, R.id.setting_item_customer_service);
        tap(activity, R.id.preference_item_send_logs);

        // the collector down (under mvn test the setting points at a closed port)
        assertEquals(activity.getString(R.string.preference_send_logs_fail_toast), send(activity));

        // The collector starts only after the failed send. Its URL is read back from it rather
        // than fixed in the test.
        collector = new LogCollector().start(0);
        // Set before the second send so that upload goes to this collector.
        System.setProperty("seshat.server", collector.url());
        assertEquals(activity.getString(R.string.preference_send_logs_toast), send(activity));

        // Looked up by the app key and the earlier-run directory name that RunBefore writes under
        // seshat.
        LogCollector.Archive archive = collector.archive(SeshatAgent.getAppKey(), "earlier-run");
        assertNotNull("no archive of the earlier run", archive);
        // The journal RunBefore wrote is expected as a gzipped session.log. The key list is the
        // failure message when it is absent.
        byte[] log = archive.files.get("session.log.gz");
        assertNotNull(archive.files.keySet().toString(), log);
        String lines = new String(new GZIPInputStream(new ByteArrayInputStream(log)).readAllBytes(), StandardCharsets.UTF_8);
        // The decompressed log must equal the seeded line exactly, trailing newline included.
        assertEquals(SettingsControlsTest.RunBefore.EARLIER_LINE, lines);
        assertTrue(archive.files.keySet().toString(), archive.files.containsKey("NaverContacts.db.gz"));
        // The metadata must mark the send as one the user asked for.
        assertTrue(archive.metadata, archive.metadata.contains("\"seshat_send_type\":\"USER\""));
        // once sent, the device's contact accounts go to the app's log
        String accounts = ShadowLog.getLogsForTag("contacts_accounts").get(0).msg;
        // The first contacts_accounts entry starts with a separator followed by the device
        // fixture's phone account.
        assertTrue(accounts, accounts.startsWith(" | " + DeviceContactsFixture.PHONE_ACCOUNT));
    }
}
