/*
 * Turns the result code of an SMS send broadcast into a success flag and hands it to the composer
 * activity through setSentResult.
 */
package com.nhn.android.contacts.smsComposer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

public class SmsSentReceiver extends BroadcastReceiver
{
    public static final String LOG_TAG = SmsSentReceiver.class.getSimpleName();

    private PWESmsComposerActivity pweSmsComposerActivity = null;

    public SmsSentReceiver(PWESmsComposerActivity pweSmsComposerActivity)
    {
        this.pweSmsComposerActivity = pweSmsComposerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        boolean isSentSuccess = false;

        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                isSentSuccess = true;
                break;

            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                Log.e(LOG_TAG, "SMS Send Error : SmsManager.RESULT_ERROR_GENERIC_FAILURE");
                break;

            case SmsManager.RESULT_ERROR_RADIO_OFF:
                Log.e(LOG_TAG, "SMS Send Error : SmsManager.RESULT_ERROR_RADIO_OFF");
                break;

            case SmsManager.RESULT_ERROR_NULL_PDU:
                Log.e(LOG_TAG, "SMS Send Error : SmsManager.RESULT_ERROR_NULL_PDU");
                break;

            case SmsManager.RESULT_ERROR_NO_SERVICE:
                Log.e(LOG_TAG, "SMS Send Error : SmsManager.RESULT_ERROR_NO_SERVICE");
                break;
        }

        this.pweSmsComposerActivity.setSentResult(isSentSuccess);
    }
}
