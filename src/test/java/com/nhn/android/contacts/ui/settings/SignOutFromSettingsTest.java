package com.nhn.android.contacts.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.contacts.ui.firstworkflow.FromStartTestBase;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.ui.NLoginGlobalSignInInfoActivity;
import com.nhn.android.login.ui.NLoginGlobalSimpleSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Sign-out as the program offers it: the settings' sign-in row opens the sign-in info screen, whose
 * own button asks in the logout dialog; the settings then go back to the start, which offers the saved ID
 * on the simple sign-in screen when it can't sign in with it silently.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutFromSettingsTest extends FromStartTestBase {

    /** The next screen the program starts, which must be the given one. */
    private Intent opened(Class<? extends Activity> screen) throws InterruptedException {
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void signOutFromTheSignInInfoScreenThenTheStartOffersTheSavedId() throws Exception {
        ContactsMainActivity main = startToMainScreen(null);
        String session = cookieValue(NLoginManager.getCookie(), "NID_SES");
        assertTrue(signIn.isSession(session));

        main.findViewById(com.nhn.android.ncscontacts.R.id.myprofile_setting_button).performClick();
        Intent settingsIntent = opened(SettingFragmentActivity.class);
        SettingFragmentActivity settings = Robolectric.buildActivity(SettingFragmentActivity.class, settingsIntent).setup().get();
        settings.findViewById(com.nhn.android.ncscontacts.R.id.setting_item_login).performClick();
        Intent infoIntent = opened(NLoginGlobalSignInInfoActivity.class);
        NLoginGlobalSignInInfoActivity info = Robolectric.buildActivity(NLoginGlobalSignInInfoActivity.class, infoIntent).setup().get();
        ListView mine = info.findViewById(R.id.nloginresource_simpleid_listview_for_myinfo).findViewById(R.id.nloginglobal_simple_id_managing_list);
        assertEquals(1, mine.getAdapter().getCount());
        assertTrue(info.findViewById(R.id.nloginresource_footer_bt_myinfo).isShown());

        // the ID was saved at sign-in: the screen's sign-out asks in the logout dialog first
        info.findViewById(R.id.nloginglobal_signin_info_btn_signout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog logout = ((DialogFragment) info.getFragmentManager().findFragmentByTag("logoutDialog")).getDialog();
        assertTrue(((TextView) logout.findViewById(R.id.nloginresource_logoutpopup_tv_msg_with_id)).getText().toString().contains(USER));
        logout.findViewById(R.id.nloginglobal_dialog_logout_ok).performClick();
        waitFor(info::isFinishing);
        assertFalse(NLoginManager.isLoggedIn());
        assertFalse(signIn.isSession(session));

        // signed out, the settings go back to the start; with the sign-in server out of reach there, its
        // silent sign-in with the saved ID fails and the start offers that ID on the simple sign-in screen
        shadowOf(settings).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);
        Intent root = opened(NaverContactsActivity.class);
        signIn.stop();
        NaverContactsActivity start = Robolectric.buildActivity(NaverContactsActivity.class, root).setup().get();
        start.onWindowFocusChanged(true);
        Intent simpleIntent = opened(NLoginGlobalSimpleSignInActivity.class);
        NLoginGlobalSimpleSignInActivity simple = Robolectric.buildActivity(NLoginGlobalSimpleSignInActivity.class, simpleIntent).setup().get();
        ListView saved = simple.findViewById(R.id.nloginresource_simpleid_listview).findViewById(R.id.nloginglobal_simple_id_managing_list);
        assertEquals(1, saved.getAdapter().getCount());
        assertTrue(simple.findViewById(R.id.nloginglobal_simple_id_managing_btn_add_id).isShown());
    }

    @Test
    public void theLogoutDialogOfAScreenThatIsRecreatedDoesNotComeBackWithoutItsScreen() throws Exception {
        startToMainScreen(null);
        ActivityController<NLoginGlobalSignInInfoActivity> controller = Robolectric.buildActivity(NLoginGlobalSignInInfoActivity.class).setup();
        controller.get().findViewById(R.id.nloginglobal_signin_info_btn_signout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("logoutDialog"));

        // turned, the screen comes back as a new activity; a dialog brought back with it would log out for the old one
        NLoginGlobalSignInInfoActivity info = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(info.getFragmentManager().findFragmentByTag("logoutDialog"));
        assertTrue(NLoginManager.isLoggedIn());
        // the user asks again and is asked in a dialog of the new screen
        info.findViewById(R.id.nloginglobal_signin_info_btn_signout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog logout = ((DialogFragment) info.getFragmentManager().findFragmentByTag("logoutDialog")).getDialog();
        logout.findViewById(R.id.nloginglobal_dialog_logout_ok).performClick();
        waitFor(info::isFinishing);
        assertFalse(NLoginManager.isLoggedIn());
    }
}
