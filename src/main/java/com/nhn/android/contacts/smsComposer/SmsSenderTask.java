/*
 * Sends one text message to each recipient, one at a time, on a background thread, then records
 * the results. For each recipient, the worker thread sends the message and blocks on a shared lock
 * until notifySmsSent delivers that send's outcome from another thread. The outcome is stored on
 * the recipient and the progress dialog advances. The UI-thread callbacks switch the activity's
 * broadcast-receiver registration on before work starts and off at the end. On normal completion
 * they also write the sent records through SmsContentHelper and finish the activity.
 */
package com.nhn.android.contacts.smsComposer;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.util.Log;

import com.nhn.android.ncscontacts.R;

import java.util.List;

public class SmsSenderTask extends AsyncTask<Void, Integer, Void>
{
    public static final String LOG_TAG = SmsSenderTask.class.getSimpleName();

    private PWESmsComposerActivity pweSmsComposerActivity;

    private String message;
    private List<Recipient> recipientList;
    private ProgressDialog progress;
    /**
     * Monitor shared by the worker loop and notifySmsSent; isSuccessSending is read and written
     * only while holding it.
     */
    private Object object = new Object();
    private boolean isSuccessSending = false;

    public SmsSenderTask(PWESmsComposerActivity pweSmsComposer, String message,
            List<Recipient> recipientList)
    {
        this.pweSmsComposerActivity = pweSmsComposer;
        this.message = message;
        this.recipientList = recipientList;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        int sentCount = 0;

        for (Recipient each : recipientList)
        {
            // The lock is held from the send until wait(), so a notifySmsSent call arriving early
            // blocks until wait() releases the lock, and its notify cannot be lost.
            synchronized (object)
            {
                try
                {
                    sendSMS(each.getNumber(), this.message);

                    object.wait();

                    each.setSuccessSending(isSuccessSending);

                    sentCount++;
                    publishProgress(sentCount);
                }
                catch (InterruptedException e)
                {
                    Log.e(LOG_TAG, "InterruptedException occured.");
                }
            }
        }

        return null;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();

        this.progress.dismiss();

        this.pweSmsComposerActivity.setRegistrationStatusOfBroadcastReceiver(false);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        this.progress.dismiss();

        // Runs after the loop, so every recipient's success flag is already set for
        // SmsContentHelper's filtering; its boolean result is ignored.
        writeSmsToDb(this.message);

        this.pweSmsComposerActivity.setRegistrationStatusOfBroadcastReceiver(false);

        // 메시지 발송 완료 후 메시지 전송 상태를 호출한 액티비티에 전달하고 종료한다
        this.pweSmsComposerActivity.finishActivityWithResult();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        this.pweSmsComposerActivity.setRegistrationStatusOfBroadcastReceiver(true);

        this.progress = new ProgressDialog(this.pweSmsComposerActivity);
        this.progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progress.setMessage(pweSmsComposerActivity.getResources().getString(R.string.pwe_sms_composer_sending_sms));
        // The maximum equals the recipient count and each handled recipient adds one, so 3
        // recipients step the bar 1, 2, 3.
        this.progress.setMax(recipientList.size());
        this.progress.setProgress(0);
        this.progress.setCanceledOnTouchOutside(false);
        this.progress.setCancelable(true);
        this.progress.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);

        this.progress.setProgress(values[0]);
    }

    /**
     * SMS 메시지 발송
     * 
     * @param number
     * @param message
     */
    private void sendSMS(String number, String message)
    {
        PendingIntent sentPendingIntent = PendingIntent.getBroadcast(
            this.pweSmsComposerActivity, 0,
            new Intent("SMS_SENT"), 0);

        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(number, null, message, sentPendingIntent, null);
    }

    /**
     * SMS 전송 후 수신자별로 전송한 메시지를DB에 저장한다
     * 
     * @param message Sms 메시지 내용
     * @return SMS DB 등록 결과
     *          - true : 성공
     *          - false : 실패
     */
    private boolean writeSmsToDb(String message)
    {
        SmsContentHelper smsContentHelper = new SmsContentHelper(this.pweSmsComposerActivity);
        return smsContentHelper.insertSentRecord(message, this.recipientList);
    }

    /**
     * SMS 메시지 전송 결과 수신여부를 notify 하는 메소드
     * 
     * @param isSuccessSending SMS 메시지 전송 결과
     *          - true : 성공
     *          - false : 실패
     */
    public void notifySmsSent(boolean isSuccessSending)
    {
        synchronized (object)
        {
            this.isSuccessSending = isSuccessSending;

            this.object.notify();
        }
    }
}
