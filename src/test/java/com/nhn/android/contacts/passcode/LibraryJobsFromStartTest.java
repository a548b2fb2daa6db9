package com.nhn.android.contacts.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.firstworkflow.FromStartTestBase;
import com.nhn.android.contacts.ui.settings.SettingFragmentActivity;
import com.nhn.android.minibrowser.MiniWebBrowser;
import com.nhn.android.ncscontacts.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.nhn.android.navernotice.NaverNoticeArchiveActivity;
import com.nhn.android.navernotice.NaverNoticeManager;
import com.nhn.pwe.android.common.pwepasscode.PWEPasscodeInputViewActivityV2;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bundled libraries' jobs as the program joins them, signed in on the main screen: the passcode lock
 * turned on in the settings and asked for when the app comes back, the notices fetched and shown, the
 * click statistics. One stand-in on 127.0.0.1 answers the notice and statistics calls.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LibraryJobsFromStartTest extends FromStartTestBase {
    private static final String NOTICES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>"
            + "<notice><seq>7</seq><type>1</type><title>Maintenance</title><content>Sync pauses at 2 am.</content>"
            + "<body>Sync pauses at 2 am for one hour.</body><linkURL></linkURL><osVersion>ALL</osVersion>"
            + "<expsStartDate>2026-01-01</expsStartDate><expsStartTime>00:00</expsStartTime>"
            + "<expsEndDate>2099-12-31</expsEndDate><expsEndTime>23:59</expsEndTime></notice>"
            + "</result>";
    private static final List<String> requests = new CopyOnWriteArrayList<String>();
    /**
     * Shared by the whole class: started once before the tests run and stopped after them.
     */
    private static HttpServer statsAndNotices;

    /** Set before the application starts, as it reads the notice server when it sets the notice manager up. */
    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 makes the system pick a free port, which is read back below to build the host
        // that the properties name.
        statsAndNotices = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        statsAndNotices.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Only a path ending in list.xml gets the notices; every other call, such as the
            // statistics ones, gets an empty body.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("list.xml") ? NOTICES : "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body,
            // so an empty answer needs -1.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        statsAndNotices.start();
        // The notice server is given as a full http URL, while the two statistics hosts are given
        // as host and port only.
        String host = "127.0.0.1:" + statsAndNotices.getAddress().getPort();
        System.setProperty("notice.server", "http://" + host);
        System.setProperty("pwe.nclicks.host", host);
        System.setProperty("pwe.lcs.host", host);
    }

    @AfterClass
    public static void stopStandIn() {
        System.clearProperty("notice.server");
        System.clearProperty("pwe.nclicks.host");
        System.clearProperty("pwe.lcs.host");
        // A delay of 0 stops the server without waiting for open exchanges.
        statsAndNotices.stop(0);
    }

    /** Signed in on the sign-in screen, as the program's start leads to it. */
    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        signInOnTheSignInScreen(null, USER, "right-pass");
        // Allows up to 400 rounds of idle, each 400 ms of looper time plus a short real sleep, for
        // the sign-in thread to finish; the assertion below fails the test if it never does.
        for (int i = 0; i < 400 && !LoginHandlerFactory.loginHandler().isLoggedIn(); i++) {
            idle();
        }
        assertTrue("not signed in", LoginHandlerFactory.loginHandler().isLoggedIn());
        // Forgets the screens that sign-in started and the requests sent so far, so next and
        // waitForRequest only see what the test itself causes.
        shadowOf(app).clearNextStartedActivities();
        requests.clear();
        NaverNoticeManager.getInstance().finish(); // Robolectric keeps statics between tests: a fresh start has fetched nothing
    }

    /**
     * With the looper paused, idleFor runs whatever falls due in the next 400 ms of looper time;
     * the real sleep lets sign-in and HTTP threads make progress.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Thread.sleep(20);
    }

    /**
     * Indexed by digit value, so KEYS['7' - '0'] is the 7 key.
     */
    private static final int[] KEYS = {R.id.passcode_keypad_btn_0, R.id.passcode_keypad_btn_1, R.id.passcode_keypad_btn_2,
            R.id.passcode_keypad_btn_3, R.id.passcode_keypad_btn_4, R.id.passcode_keypad_btn_5, R.id.passcode_keypad_btn_6,
            R.id.passcode_keypad_btn_7, R.id.passcode_keypad_btn_8, R.id.passcode_keypad_btn_9};

    /**
     * Taps each digit on the passcode keypad, then idles twice so the screen's work after the last
     * digit has looper time to run.
     */
    private static void type(Activity activity, String digits) throws InterruptedException {
        for (char digit : digits.toCharArray()) {
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
        idle();
        idle();
    }

    /** The next screen the program started, built and shown. */
    private Activity next(Activity from) throws InterruptedException {
        idle();
        // getNextStartedActivity consumes the intent, so each call to next moves on by exactly one
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return show(intent);
    }

    private static Activity show(Intent intent) {
        try {
            // The intent names the activity class; the activity is built with that intent and
            // taken through setup, which creates, starts and resumes it.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void lockTurnedOnInSettingsIsAskedWhenTheAppComesBack() throws Exception {
        // The main screen comes up first; the screens it started at launch are then forgotten.
        ActivityController<ContactsMainActivity> main = Robolectric.buildActivity(ContactsMainActivity.class).setup();
        idle();
        shadowOf(app).clearNextStartedActivities();
        // Follows the system's order when one screen opens another: the old screen pauses, the new
        // one comes up, then the old one stops.
        main.pause();
        ActivityController<SettingFragmentActivity> settings = Robolectric.buildActivity(SettingFragmentActivity.class).setup();
        main.stop();
        idle();
        // This tap also sends a click statistic whose code is the settings area code and the
        // passcode click code joined by a dot.
        settings.get().findViewById(R.id.setting_item_passcode).performClick();
        Activity prefs = next(settings.get());
        assertTrue("the click statistics reached their stand-in", waitForRequest("/cc?a=" + AreaCode.SETTING.getCode() + "." + ClickCode.PASSCODE.getCode()));
        // Turning the lock on opens the screen that sets the code; the code is typed twice, and
        // that screen finishing shows it was accepted.
        prefs.findViewById(R.id.passcode_pref_lock_checkbox).performClick();
        Activity setter = next(prefs);
        type(setter, "1234");
        type(setter, "1234");
        assertTrue(setter.isFinishing());

        // back on the main screen within the app: no lock; then the app goes to the background and comes back
        shadowOf(app).clearNextStartedActivities();
        // Returning within the app: settings pauses, main comes back and settings is destroyed; no
        // started screen means no lock was asked for.
        settings.pause();
        main.restart().start().resume();
        settings.stop().destroy();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Now main on its own goes to the background and comes back, which is the case that should
        // ask for the code.
        main.pause().stop();
        idle();
        shadowOf(app).clearNextStartedActivities();
        requests.clear();
        main.restart().start().resume();

        Activity lock = next(main.get());
        // The started screen is the passcode library's input screen.
        assertEquals(PWEPasscodeInputViewActivityV2.class, lock.getClass());
        // A wrong code keeps the lock open and shows the wrong-passcode text.
        type(lock, "9999");
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.pwe_passcode_error_unlock_wrong_passcode),
                ((TextView) lock.findViewById(R.id.passcode_view_description)).getText().toString());
        // The code set above, 1234, closes the lock.
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        // back in front, the program signs in again and sends its visit statistics
        assertTrue("the visit statistics reached their stand-in: " + requests, waitForRequest("/m?u="));
    }

    @Test
    public void theMainScreenFetchesTheNoticesAndShowsTheNewOne() throws Exception {
        // Building the main screen is enough to start the notice fetch.
        Robolectric.buildActivity(ContactsMainActivity.class).setup();

        // Only the start of the request is checked; the rest of the query may vary.
        assertTrue("no notice request", waitForRequest("/moaNotice/moa/list.xml?os=android&app="));
        // Allows up to 50 rounds of about 400 ms of looper time each for the dialog to show.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no notice shown", dialog);
        assertEquals("Maintenance", shadowOf(dialog).getTitle().toString());

        // the settings' notice item lists them
        SettingFragmentActivity settings = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        settings.findViewById(R.id.setting_item_notification).performClick();
        Activity archive = next(settings);
        assertTrue(archive instanceof NaverNoticeArchiveActivity);
        // The archive fills its list later, so its adapter may still be null at first.
        ListView list = archive.findViewById(com.nhn.android.searchserviceapi.R.id.naver_notice_listview);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            idle();
        }
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void theSettingsHelpPageOpensInTheInAppBrowser() throws Exception {
        SettingFragmentActivity settings = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        settings.findViewById(R.id.setting_item_customer_service).performClick();
        // Lets the first tap's work run before the help item is looked up and tapped.
        idle();
        settings.findViewById(R.id.preference_item_service_help).performClick();

        Activity browser = next(settings);
        assertTrue(browser instanceof MiniWebBrowser);
        // The browser's web view is found by walking its view tree from the decor view.
        WebView page = webViewIn(browser.getWindow().getDecorView());
        assertNotNull("no web view shown", page);
        // The page loaded is the URL the intent carried as its data.
        assertEquals(browser.getIntent().getDataString(), shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Searches depth first and returns the first WebView found, or null if there is none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Checks every recorded request against the prefix, idling between checks up to 50 times
     * (about 20 s of looper time); returns false if nothing matched by then.
     */
    private static boolean waitForRequest(String start) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (String each : requests) {
                if (each.startsWith(start)) {
                    return true;
                }
            }
            idle();
        }
        return false;
    }
}
