/*
 * Checks the built resources and manifest against the code. The main layout must inflate, its id
 * must equal the value written in the hand-maintained R source file, and every component class the
 * manifest declares must load.
 */
package com.nhn.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceTableTest {

    @Test
    public void launcherLayoutInflatesWithTheHandWrittenId() throws Exception {
        // Inflation throws if the id does not name a layout, which fails the test before the id
        // comparison.
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.naver_contacts_main, null);
        assertNotNull(view);

        // The path is relative to the working directory, so the test must run from the module's
        // root.
        String handWritten = new String(Files.readAllBytes(
                Paths.get("src/main/java/com/nhn/android/ncscontacts/R.java")), StandardCharsets.UTF_8);
        // The pattern accepts hex or decimal, and Long.decode reads both, so "0x10" and "16" each
        // give 16. Decoding as long and then casting keeps hex ids above Integer.MAX_VALUE, which
        // wrap to the same negative int that R holds.
        Matcher matcher = Pattern.compile("int naver_contacts_main\\s*=\\s*(0x[0-9a-f]+|\\d+);").matcher(handWritten);
        assertEquals(true, matcher.find());
        assertEquals((int) Long.decode(matcher.group(1)).longValue(), R.layout.naver_contacts_main);
    }

    @Test
    public void everyComponentTheManifestDeclaresIsBuilt() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        List<ComponentInfo> components = new ArrayList<>();
        for (ComponentInfo[] kind : new ComponentInfo[][] {info.activities, info.services, info.receivers, info.providers}) {
            components.addAll(Arrays.asList(kind));
        }
        for (ComponentInfo component : components) {
            // Passing false loads each class without running its static initializers; a declared
            // class that was not built throws ClassNotFoundException and fails the test.
            Class.forName(component.name, false, getClass().getClassLoader());
        }
    }
}
