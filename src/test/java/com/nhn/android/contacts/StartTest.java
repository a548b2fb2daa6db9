/*
 * Checks that a fresh start with nobody signed in goes from the launcher activity straight to the
 * sign-in activity, using StartProgram.walk.
 */
package com.nhn.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    @Test
    public void launcherOpensTheSignInScreenWhenNobodyIsSignedIn() throws Exception {
        // Robolectric creates the Test-prefixed application subclass, which passes this check.
        assertTrue(RuntimeEnvironment.getApplication() instanceof NaverContactsApplication);

        // A limit of 2 stops the walk after the sign-in screen, whatever it starts next.
        List<String> screens = StartProgram.walk(2);

        assertEquals(Arrays.asList("com.nhn.android.contacts.activity.NaverContactsActivity",
                "com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity"), screens);
    }
}
