package com.nhn.android.contacts.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.settings.SettingFragmentActivity;
import com.nhn.android.login.proguard.GlobalStatus;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import signin.standin.SignInServer;
import standin.contactsserver.ContactsServer;

/** The passcode lock as the program joins it: signed in, main screen, settings, lock on; leaving and coming back asks for the code. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasscodeFromStartTest {
    private SignInServer signIn;
    private ContactsServer contactsServer;
    private Application app;

    @Before
    public void setUp() throws Exception {
        signIn = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        signIn.addAccount("tester", "right-pass");
        signIn.start();
        System.setProperty("nlogin.server", signIn.url());
        contactsServer = new ContactsServer(signIn::userOf).start(0);
        System.setProperty("contacts.api.host", contactsServer.getBaseUrl());
        ContactsApiUrl.reset();
        app = RuntimeEnvironment.getApplication();
        DeviceContactsFixture.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE);
        new RsaKeyManager(app).saveKey(signIn.getKeyName(), signIn.getModulusHex(), signIn.getExponentHex());

        NLoginGlobalNormalSignInActivity screen = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class).setup().get();
        ((NLoginGlobalEditView) screen.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_textview_id)).setText("tester");
        ((NLoginGlobalEditView) screen.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_textview_pw)).setText("right-pass");
        screen.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_bt_signin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 400 && !LoginHandlerFactory.loginHandler().isLoggedIn(); i++) {
            idle();
        }
        assertTrue("not signed in", LoginHandlerFactory.loginHandler().isLoggedIn());
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        for (Account account : GlobalStatus.getAccountManager().getAccounts()) {
            GlobalStatus.getAccountManager().removeAccountExplicitly(account);
        }
        System.clearProperty("contacts.api.host");
        System.clearProperty("nlogin.server");
        contactsServer.stop();
        signIn.stop();
        DeviceContactsFixture.tearDown();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Thread.sleep(20);
    }

    private static final int[] KEYS = {R.id.passcode_keypad_btn_0, R.id.passcode_keypad_btn_1, R.id.passcode_keypad_btn_2,
            R.id.passcode_keypad_btn_3, R.id.passcode_keypad_btn_4, R.id.passcode_keypad_btn_5, R.id.passcode_keypad_btn_6,
            R.id.passcode_keypad_btn_7, R.id.passcode_keypad_btn_8, R.id.passcode_keypad_btn_9};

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
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return show(intent);
    }

    private static Activity show(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lockTurnedOnInSettingsIsAskedWhenTheAppComesBack() throws Exception {
        ActivityController<ContactsMainActivity> main = Robolectric.buildActivity(ContactsMainActivity.class).setup();
        idle();
        shadowOf(app).clearNextStartedActivities();
        main.pause();
        ActivityController<SettingFragmentActivity> settings = Robolectric.buildActivity(SettingFragmentActivity.class).setup();
        main.stop();
        idle();
        settings.get().findViewById(R.id.setting_item_passcode).performClick();
        Activity prefs = next(settings.get());
        prefs.findViewById(R.id.passcode_pref_lock_checkbox).performClick();
        Activity setter = next(prefs);
        type(setter, "1234");
        type(setter, "1234");
        assertTrue(setter.isFinishing());

        // back on the main screen, then the app goes to the background and comes back
        settings.pause().stop().destroy();
        main.restart().start().resume();
        idle();
        main.pause().stop();
        idle();
        shadowOf(app).clearNextStartedActivities();
        main.restart().start().resume();

        Activity lock = next(main.get());
        assertTrue(lock.getClass().getSimpleName(), lock.getClass().getSimpleName().startsWith("PWEPasscodeInputViewActivity"));
        type(lock, "9999");
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.pwe_passcode_error_unlock_wrong_passcode),
                ((TextView) lock.findViewById(R.id.passcode_view_description)).getText().toString());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
    }
}
