/*
 * Checks two paths of the Seshat agent under Robolectric, configuring it only through static calls
 * on SeshatAgent. The first test sets the context, minimum level, app key and crash-report switch,
 * initializes the agent, logs one line above and one below the minimum, then reads the current
 * session's journal file from disk to see which lines were kept. The second test asks for the
 * earlier session's archive to be sent when there is none, first on Wi-Fi and then on mobile data.
 * It records any exception thrown on any thread while it does so.
 */
package com.navercorp.seshat.androidagent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.navercorp.seshat.androidagent.internal.logging.LogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SeshatAgentTest {

    @Test
    public void logLinesAtOrAboveTheMinimumLevelGoToTheSessionJournal() throws Exception {
        // Every setting is made before initialize(), and the test requires initialize() to return
        // true before anything is logged.
        SeshatAgent.setContext(RuntimeEnvironment.getApplication());
        SeshatAgent.setMinimumLogLevel(Level.INFO);
        SeshatAgent.setAppKey("app-key");
        SeshatAgent.setCrashReportEnabled(false);
        assertTrue(SeshatAgent.initialize());

        // The info line passes the INFO minimum, and the debug line below it must be dropped, as
        // the assertion on "cursor closed" checks.
        Log.i("Sync", "12 contacts uploaded");
        Log.d("Sync", "cursor closed");

        // The journal sits in the current file appender's session directory under the fixed name
        // "session.log.journal". It is read straight after logging with no wait, so the test
        // relies on the lines already being in the file.
        File journal = new File(LogManager.getInstance().getCurrentFileAppender().getSessionDirectory(), "session.log.journal");
        String text = new String(Files.readAllBytes(journal.toPath()), StandardCharsets.UTF_8);
        // The whole journal is the failure message, so a failing run shows exactly what was
        // written; the tag and message must appear together as "|Sync|12 contacts uploaded".
        assertTrue(text, text.contains("|4|") && text.contains("|Sync|12 contacts uploaded"));
        assertFalse(text, text.contains("cursor closed"));
        // Besides the logged lines, the journal must also hold a "*" and a "seshat_agent_version"
        // entry.
        assertTrue(text, text.contains("*") && text.contains("seshat_agent_version"));
    }

    @Test
    public void sendingTheEarlierSessionWhenThereIsNoneCrashesNothing() throws Exception {
        SeshatAgent.setContext(RuntimeEnvironment.getApplication());
        // Precondition: no archive from an earlier session exists, so neither send below has
        // anything to upload.
        assertNull(LogManager.getInstance().getLastSessionLogArchive());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<Throwable> thrown = new ArrayList<Throwable>();
        // The process-wide default handler is saved and replaced with one that only collects
        // throwables. An exception on a background send thread is then kept for the check at the
        // end instead of being lost; the finally block puts the old handler back.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            // on Wi-Fi the send runs on its own thread at once
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // The live threads are captured before the send, so that threads started by the send
            // can be told apart afterwards.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            SeshatAgent.sendPreviousSessionLogArchive(null);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only new threads at minimum priority are waited for, each for at most 5000 ms,
                // so a stuck thread cannot hang the test.
                if (!before.contains(thread) && thread.getPriority() == Thread.MIN_PRIORITY) {
                    thread.join(5000);
                }
            }
            // on mobile data there is no archive whose size to ask about first
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            // This call is not followed by any wait, so an exception thrown directly by it leaves
            // the try block and fails the test.
            SeshatAgent.sendPreviousSessionLogArchive(null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // The collected list is the failure message, and it must be empty.
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
