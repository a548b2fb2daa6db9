package com.nhn.android.contacts.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.ContactsSearchLeverage;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.sync.SyncJobsTest;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.login.proguard.RsaKeyManager;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import signin.standin.SignInServer;
import standin.contactsserver.ContactsServer;

/** Total search with location search on: an address finds the places on it, nearest first, and a place opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyncJobsTest.Host.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationSearchTest {

    private SignInServer signIn;
    private ContactsServer server;

    @Before
    public void setUp() throws Exception {
        signIn = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        signIn.addAccount("tester", "right-pass");
        signIn.start();
        server = new ContactsServer(signIn::userOf).start(0);
        System.setProperty("nlogin.server", signIn.url());
        System.setProperty("contacts.api.host", server.getBaseUrl());
        ContactsApiUrl.reset();
        Application application = RuntimeEnvironment.getApplication();
        DeviceContactsFixture.setUp();
        new RsaKeyManager(application).saveKey(signIn.getKeyName(), signIn.getModulusHex(), signIn.getExponentHex());
        NLoginGlobalNormalSignInActivity login = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class).setup().get();
        ((NLoginGlobalEditView) login.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_textview_id)).setText("tester");
        ((NLoginGlobalEditView) login.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_textview_pw)).setText("right-pass");
        login.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_bt_signin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> LoginHandlerFactory.loginHandler().isLoggedIn());
    }

    @After
    public void tearDown() {
        System.clearProperty("nlogin.server");
        System.clearProperty("contacts.api.host");
        server.stop();
        signIn.stop();
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void findsThePlacesOnAnAddressAndOpensOne() throws Exception {
        server.addPlace("Cafe Far", "02-300-3000", "300 Teheran-ro, Seoul", "cafe", 127.0600, 37.5080);
        server.addPlace("Cafe Near", "02-100-1000", "10 Teheran-ro, Seoul", "cafe", 127.0280, 37.4980);
        server.addPlace("Bakery", "02-200-2000", "5 Jongno, Seoul", "bakery", 126.9780, 37.5700);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(127.0276);
        here.setLatitude(37.4979);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        ContactsPreference.getInstance().setSearchLocationOption(2); // location search turned on in the settings
        signIn.agreeLocationTerms("tester"); // with the location terms agreed

        SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class,
                ContactsSearchLeverage.createIntentForSearch(application, null, null)).setup().get();
        ListView list = (ListView) search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.search_keyword_text)).setText("Teheran-ro");
        waitFor(() -> found(list).size() == 2);
        assertEquals("[LOCATION Cafe Near 10 Teheran-ro, Seoul, LOCATION Cafe Far 300 Teheran-ro, Seoul]", found(list).toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(application).getNextStartedActivity();
        BaseEditContactActivity place = Robolectric.buildActivity(BaseEditContactActivity.class, detail).setup().get();
        waitFor(() -> ((TextView) place.findViewById(R.id.name_label)).getText().length() > 0);
        assertEquals("Cafe Near", ((TextView) place.findViewById(R.id.name_label)).getText().toString());
    }

    private static List<String> found(ListView list) {
        List<String> found = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SearchContact) {
                SearchContact each = (SearchContact) item;
                found.add(each.getSearchItemCategory() + " " + each.getDisplayName() + " " + each.getAddress());
            }
        }
        return found;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
