/*
 * Wraps SignInTestBase's setup and teardown with DeviceContactsFixture's, so each search test
 * starts with fresh device contacts and ends with them torn down. It adds two helpers: found
 * renders what the search list shows, and waitFor polls a condition while running the main looper.
 */
package com.nhn.android.contacts.ui.search;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.SignInTestBase;
import com.nhn.android.contacts.functionalservice.search.SearchContact;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** The total search's tests: the stand-ins of SignInTestBase and the device contacts; what the search list shows. */
public abstract class SearchTestBase extends SignInTestBase {

    @Override
    @Before
    public void setUp() throws Exception {
        // The sign-in setup runs before the device contacts are set up.
        super.setUp();
        DeviceContactsFixture.setUp();
    }

    @Override
    @After
    public void tearDown() {
        super.tearDown();
        DeviceContactsFixture.tearDown();
    }

    /** Category, name and the given detail of each contact the search list shows. */
    protected static List<String> found(ListView list, Function<SearchContact, String> detail) {
        List<String> found = new ArrayList<>();
        // A list with no adapter yet gives an empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SearchContact) {
                SearchContact each = (SearchContact) item;
                // Each entry is category, display name and detail joined by spaces, for example
                // "LOCATION Cafe Near 10 Teheran-ro, Seoul" when getAddress is the detail.
                found.add(each.getSearchItemCategory() + " " + each.getDisplayName() + " " + detail.apply(each));
            }
        }
        return found;
    }

    /**
     * Polls for up to 20 seconds, running all queued main-looper work and sleeping 20 ms between
     * checks. On timeout it returns without failing, so the caller's next assertion reports the
     * problem. The final idle runs any work posted after the last check.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
