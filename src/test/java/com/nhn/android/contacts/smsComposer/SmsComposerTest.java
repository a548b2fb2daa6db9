package com.nhn.android.contacts.smsComposer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.EditText;

import android.Manifest;
import com.nhn.android.contacts.functionalservice.sync.SyncJobsTest;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/** The SMS composer sends through the platform SmsManager and finishes once the sent receiver reports success. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyncJobsTest.Host.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmsComposerTest {

    @Test
    public void sendsAndReportsTheSentResult() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:01012345678"));
        PWESmsComposerActivity activity = Robolectric.buildActivity(PWESmsComposerActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("See you at six");
        activity.findViewById(R.id.buttonSend).performClick();

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        for (int i = 0; i < 200 && sms.getLastSentTextMessageParams() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("01012345678", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("See you at six", sms.getLastSentTextMessageParams().getText());

        application.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
