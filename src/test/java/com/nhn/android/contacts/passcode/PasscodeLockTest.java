package com.nhn.android.contacts.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasscodeLockTest {

    private static final int[] KEYS = {R.id.passcode_keypad_btn_0, R.id.passcode_keypad_btn_1, R.id.passcode_keypad_btn_2,
            R.id.passcode_keypad_btn_3, R.id.passcode_keypad_btn_4, R.id.passcode_keypad_btn_5, R.id.passcode_keypad_btn_6,
            R.id.passcode_keypad_btn_7, R.id.passcode_keypad_btn_8, R.id.passcode_keypad_btn_9};

    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void lockIsTurnedOnThenAsksOnReturnRefusesWrongCodeAndAcceptsTheRightOne() {
        // Settings: tapping the lock switch opens the input screen to set a code.
        ActivityController<PWEPasscodePreferenceActivity> prefs = Robolectric.buildActivity(PWEPasscodePreferenceActivity.class).setup();
        prefs.get().findViewById(R.id.passcode_pref_lock_checkbox).performClick();
        ShadowActivity.IntentForResult setIntent = shadowOf(prefs.get()).getNextStartedActivityForResult();
        assertEquals(PWEPasscodeInputViewActivity.PASSCODE_MODE_TURN_ON,
                setIntent.intent.getIntExtra(PWEPasscodeInputViewActivity.EXTRA_PARAM_MODE, 0));

        Activity setter = Robolectric.buildActivity(PWEPasscodeInputViewActivity.class, setIntent.intent).setup().get();
        type(setter, "1234");
        assertEquals(setter.getString(R.string.pwe_passcode_title_turn_on_confirm),
                ((TextView) setter.findViewById(R.id.passcode_view_title)).getText().toString());
        type(setter, "1234");
        assertTrue(setter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setter).getResultCode());
        assertTrue(PWEPasscodeManager.isPasscodeOn(setter));

        shadowOf(prefs.get()).receiveResult(setIntent.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, prefs.get().findViewById(R.id.passcode_pref_lock_change_container).getVisibility());

        // The app comes back to the front: the lock screen asks for the code.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        PWEPasscodeManager.activatePasscodeLock(front);
        Intent lockIntent = shadowOf(front).getNextStartedActivity();
        assertEquals(PWEPasscodeInputViewActivity.class.getName(), lockIntent.getComponent().getClassName());

        Activity lock = Robolectric.buildActivity(PWEPasscodeInputViewActivity.class, lockIntent).setup().get();
        type(lock, "9999");
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.pwe_passcode_error_unlock_wrong_passcode),
                ((TextView) lock.findViewById(R.id.passcode_view_description)).getText().toString());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
    }
}
