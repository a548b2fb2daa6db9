/*
 * Runs the program as the Works service type and checks that a search keyword finds a Works member
 * held only on the contacts server. The nested application sets the Works environment before
 * startup. setUp signs in on the Works screen and waits for the login. The test then records a
 * Works account for domain 7, puts two members of that domain on the server, opens the search
 * screen with the leverage's search intent and types a keyword. The server, the sign-in step,
 * waitFor, found and WORKS_USER come from SearchTestBase.
 */
package com.nhn.android.contacts.ui.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

/** The Works build's total search: the keyword also goes to the contacts server, whose Works members join the local results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WorksSearchTest.WorksApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorksSearchTest extends SearchTestBase {

    /** The program built as the Works family member. */
    public static class WorksApplication extends NaverContactsApplication {
        /**
         * The service type, phase and server are set before super.onCreate, so everything the
         * application's own startup does already runs under the Works environment.
         */
        @Override
        public void onCreate() {
            ServiceEnvironment.setCurrentServiceType(ServiceType.WORKS, ServicePhase.RELEASE, ServerType.REAL);
            super.onCreate();
            // Called only after super.onCreate, once the application it is given has been set up.
            TestNaverContactsApplication.deliverBroadcastsToManifestReceivers(this);
        }
    }

    @Override
    @Before
    public void setUp() throws Exception {
        // The base setup comes first, then the Works sign-in; the test body starts only once the
        // login handler reports a signed-in user.
        super.setUp();
        signInOnTheWorksScreen(null);
        waitFor(() -> LoginHandlerFactory.loginHandler().isLoggedIn());
    }

    @Test
    public void findsWorksMembersOnTheServer() throws Exception {
        // the user's Works domain, as the Works change check records it from the server's domain list
        new ContactAccountRepository().addWorksAccounts(Collections.singletonList(
                JacksonConverter.toObject("{\"domainId\":7,\"enterpriseName\":\"Corp\"}", WorksAccount.class)));
        ObjectMapper json = new ObjectMapper();
        // Both members go to domain 7, the domainId of the account recorded above. The department
        // field is stored but is not part of the string asserted below.
        server.addWorksMember(WORKS_USER, 7, (ObjectNode) json.readTree("{\"name\":\"Park Jisung\",\"mobile\":\"010-5555-6666\",\"department\":\"Sales\"}"));
        // Choi Minsu does not contain the keyword, so this member must stay out of the results.
        server.addWorksMember(WORKS_USER, 7, (ObjectNode) json.readTree("{\"name\":\"Choi Minsu\",\"mobile\":\"010-7777-8888\"}"));
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = ContactsSearchLeverage.createIntentForSearch(application, NaverContactsApplication.getCurrentStatus(), null);
        ActivityController<SearchFragmentActivity> controller = Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup();
        SearchFragmentActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.search_list);

        ((EditText) activity.findViewById(R.id.search_keyword_text)).setText("Park");
        // Setting the text does not fill the list at once, so the test polls until at least one
        // entry is shown before reading it.
        waitFor(() -> !found(list, SearchContact::getSubDisplayData).isEmpty());

        // Exactly one entry: the matching Works member, shown as its WORKS label, name and mobile.
        // The list's toString wraps it in brackets.
        assertEquals("[WORKS Park Jisung 010-5555-6666]", found(list, SearchContact::getSubDisplayData).toString());
        // The activity goes through pause, stop and destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
