/*
 * Signs in through SignInTestBase before each test. The test then seeds three places on the test
 * server, grants location and phone permissions, simulates a GPS fix, turns location search on and
 * agrees the location terms. Typing an address must list only the places on it, ordered by
 * distance from the fix, and a click on the first must open its detail in BaseEditContactActivity.
 * The main looper is paused, so waitFor is what runs queued main-thread work while it polls.
 */
package com.nhn.android.contacts.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.ContactsSearchLeverage;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.sync.SyncJobsTest;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Total search with location search on: an address finds the places on it, nearest first, and a place opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyncJobsTest.Host.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationSearchTest extends SearchTestBase {

    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        signInOnTheSignInScreen(null, USER, "right-pass");
        // Sign-in completes asynchronously, and the later steps need a logged-in handler.
        waitFor(() -> LoginHandlerFactory.loginHandler().isLoggedIn());
    }

    @Test
    public void findsThePlacesOnAnAddressAndOpensOne() throws Exception {
        server.addPlace("Cafe Far", "02-300-3000", "300 Teheran-ro, Seoul", "cafe", 127.0600, 37.5080);
        server.addPlace("Cafe Near", "02-100-1000", "10 Teheran-ro, Seoul", "cafe", 127.0280, 37.4980);
        server.addPlace("Bakery", "02-200-2000", "5 Jongno, Seoul", "bakery", 126.9780, 37.5700);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        // The fix that places are ranked against.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(127.0276);
        here.setLatitude(37.4979);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        ContactsPreference.getInstance().setSearchLocationOption(2); // location search turned on in the settings
        signIn.agreeLocationTerms("tester"); // with the location terms agreed

        // Builds the search intent the way the app opens total search, with no extra arguments.
        SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class,
                ContactsSearchLeverage.createIntentForSearch(application, null, null)).setup().get();
        ListView list = (ListView) search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.search_keyword_text)).setText("Teheran-ro");
        // Results arrive asynchronously, so the test polls until both Teheran-ro places are
        // listed.
        waitFor(() -> found(list, SearchContact::getAddress).size() == 2);
        // From the fix (127.0276, 37.4979), Cafe Near is about 0.0004 and 0.0001 degrees away and
        // Cafe Far about 0.032 and 0.010, so Near comes first. The bakery's Jongno address does
        // not match "Teheran-ro".
        assertEquals("[LOCATION Cafe Near 10 Teheran-ro, Seoul, LOCATION Cafe Far 300 Teheran-ro, Seoul]", found(list, SearchContact::getAddress).toString());

        // getView builds row 0 so the click goes through the list's item click handling. The
        // detail intent it starts is recorded, and the activity is built from it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(application).getNextStartedActivity();
        BaseEditContactActivity place = Robolectric.buildActivity(BaseEditContactActivity.class, detail).setup().get();
        // The detail loads asynchronously, so the test waits until name_label has any text before
        // comparing it.
        waitFor(() -> ((TextView) place.findViewById(R.id.name_label)).getText().length() > 0);
        assertEquals("Cafe Near", ((TextView) place.findViewById(R.id.name_label)).getText().toString());
    }
}
