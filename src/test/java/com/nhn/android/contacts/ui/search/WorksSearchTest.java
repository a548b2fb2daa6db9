package com.nhn.android.contacts.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.TestNaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServerType;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.ServicePhase;
import com.nhn.android.contacts.functionalservice.ServiceType;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.ContactsSearchLeverage;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.search.SearchItemCategory;
import com.nhn.android.contacts.functionalservice.account.WorksAccount;
import com.nhn.android.contacts.support.util.JacksonConverter;
import com.nhn.android.ncscontacts.R;
import com.nhn.android.welogin.ui.WELoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import signin.standin.SignInServer;
import standin.contactsserver.ContactsServer;

/** The Works build's total search: the keyword also goes to the contacts server, whose Works members join the local results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WorksSearchTest.WorksApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorksSearchTest {

    /** The program built as the Works family member. */
    public static class WorksApplication extends NaverContactsApplication {
        @Override
        public void onCreate() {
            ServiceEnvironment.setCurrentServiceType(ServiceType.WORKS, ServicePhase.RELEASE, ServerType.REAL);
            super.onCreate();
            TestNaverContactsApplication.deliverBroadcastsToManifestReceivers(this);
        }
    }

    private static final String USER = "tester@corp.example";
    private SignInServer signIn;
    private ContactsServer server;

    @Before
    public void setUp() throws Exception {
        signIn = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        signIn.addAccount(USER, "right-pass");
        signIn.start();
        server = new ContactsServer(signIn::userOf).start(0);
        System.setProperty("welogin.server", signIn.url());
        System.setProperty("nlogin.server", signIn.url());
        System.setProperty("contacts.api.host", server.getBaseUrl());
        ContactsApiUrl.reset();
        DeviceContactsFixture.setUp();
        WELoginActivity login = Robolectric.buildActivity(WELoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.nhn.android.welogin.R.id.welogin_id_edit)).setText(USER);
        ((EditText) login.findViewById(com.nhn.android.welogin.R.id.welogin_password_edit)).setText("right-pass");
        login.findViewById(com.nhn.android.welogin.R.id.welogin_login_btn).performClick();
        waitFor(() -> LoginHandlerFactory.loginHandler().isLoggedIn());
    }

    @After
    public void tearDown() {
        System.clearProperty("welogin.server");
        System.clearProperty("nlogin.server");
        System.clearProperty("contacts.api.host");
        server.stop();
        signIn.stop();
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void findsWorksMembersOnTheServer() throws Exception {
        // the user's Works domain, as the Works change check records it from the server's domain list
        new ContactAccountRepository().addWorksAccounts(Collections.singletonList(
                JacksonConverter.toObject("{\"domainId\":7,\"enterpriseName\":\"Corp\"}", WorksAccount.class)));
        ObjectMapper json = new ObjectMapper();
        server.addWorksMember(USER, 7, (ObjectNode) json.readTree("{\"name\":\"Park Jisung\",\"mobile\":\"010-5555-6666\",\"department\":\"Sales\"}"));
        server.addWorksMember(USER, 7, (ObjectNode) json.readTree("{\"name\":\"Choi Minsu\",\"mobile\":\"010-7777-8888\"}"));
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = ContactsSearchLeverage.createIntentForSearch(application, NaverContactsApplication.getCurrentStatus(), null);
        ActivityController<SearchFragmentActivity> controller = Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup();
        SearchFragmentActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.search_list);

        ((EditText) activity.findViewById(R.id.search_keyword_text)).setText("Park");
        waitFor(() -> !found(list).isEmpty());

        assertEquals("[WORKS Park Jisung 010-5555-6666]", found(list).toString());
        controller.pause().stop().destroy();
    }

    private static List<String> found(ListView list) {
        List<String> found = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SearchContact) {
                SearchContact each = (SearchContact) item;
                found.add(each.getSearchItemCategory() + " " + each.getDisplayName() + " " + each.getSubDisplayData());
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
