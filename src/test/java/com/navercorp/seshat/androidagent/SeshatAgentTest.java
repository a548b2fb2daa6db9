package com.navercorp.seshat.androidagent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.navercorp.seshat.androidagent.internal.logging.LogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SeshatAgentTest {

    @Test
    public void logLinesAtOrAboveTheMinimumLevelGoToTheSessionJournal() throws Exception {
        SeshatAgent.setContext(RuntimeEnvironment.getApplication());
        // With INFO as the minimum, the Log.i line is kept and the Log.d line is dropped.
        SeshatAgent.setMinimumLogLevel(Level.INFO);
        SeshatAgent.setAppKey("app-key");
        SeshatAgent.setCrashReportEnabled(false);
        assertTrue(SeshatAgent.initialize());

        Log.i("Sync", "12 contacts uploaded");
        Log.d("Sync", "cursor closed");

        // The journal is read right after logging, so the test depends on lines being written
        // before Log.i returns.
        File journal = new File(LogManager.getInstance().getCurrentFileAppender().getSessionDirectory(), "session.log.journal");
        String text = new String(Files.readAllBytes(journal.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("|4|") && text.contains("|Sync|12 contacts uploaded"));
        assertFalse(text, text.contains("cursor closed"));
        // Besides the log lines, the journal must also hold a "*" entry and the agent version.
        assertTrue(text, text.contains("*") && text.contains("seshat_agent_version"));
    }
}
