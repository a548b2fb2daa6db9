/*
 * Shows a one-time password as two four-character halves, along with the device id and a countdown
 * of the seconds left, and loads a new password when a new period starts. All work goes through
 * one Handler. MSG_UPDATE_OTP starts an OtpLoadTask that calls otpManager.loadOtp() off the UI
 * thread. When the load succeeds, the task shows the value and starts the expiry ticker through
 * MSG_COUNT_EXPIRED_TIME. The handler, the ticker and the task share isLoading, loadTask and
 * lastRemaining. onPause stops the ticker and cancels the task, and onResume restarts whichever of
 * the two was active.
 */
package com.nhn.android.login.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobilians.naverotp.exception.KeyExchangeException;
import com.mobilians.naverotp.exception.OTPException;
import com.mobilians.naverotp.util.DecoderException;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.OtpSessionManager;
import com.nhn.android.login.util.DeviceAppInfo;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class NLoginGlobalOTPViewActivity extends NLoginGlobalDefaultActivity implements View.OnClickListener {
    /**
     * Handler message codes: one starts a password load and the other starts the one-second
     * countdown ticker.
     */
    protected static final int MSG_UPDATE_OTP = 0;
    protected static final int MSG_COUNT_EXPIRED_TIME = 1;

    private ImageButton helpButton;
    private TextView contentText1;
    private TextView contentText2;
    private TextView expiredTimeView;
    private TextView deviceIdView;
    private ProgressBar progressBar;

    private OtpSessionManager otpManager;

    private OtpLoadTask loadTask = null;
    private boolean isLoading = false;
    private boolean loginActivityStarted = false;
    /**
     * Holds the last remaining time the ticker or displayOtp saw. The ticker compares against it
     * to notice when the countdown jumps back up.
     */
    private long lastRemaining;

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_UPDATE_OTP:
                {
                    // Prevents overlapping loads. A new task starts only when there is no task or
                    // the last one has finished; otherwise the request is only logged.
                    if (loadTask == null || !isLoading)
                    {
                        loadTask = new OtpLoadTask();
                        loadTask.execute();
                    } else
                    {
                        Logger.error("NLoginGlobalOTPViewActivity", "Already loading One-time Number");
                    }
                }
                break;

                case MSG_COUNT_EXPIRED_TIME:
                {
                    // show progress bar
                    handler.postDelayed(expiryTicker,1000);
                }
                break;
            }
        }
    };

    Runnable expiryTicker = new Runnable() {
        long remaining;
        @Override
        public void run() {

            // Worked example: previous 1 and remaining 59 means the time went up. If the manager
            // also reports refreshable, the ticker stops reposting and asks for a new password.
            long previous = lastRemaining;
            remaining = lastRemaining = otpManager.getRemainingTime();
            showRemainingTime((int) remaining);

            if (FidoConfig.debugMode)
            {
                Logger.debug("NLoginGlobalOTPViewActivity", "ex:" + remaining + ", isRef:" + otpManager.isRefreshable());
            }
            // Reload fires once the remaining time rises again, i.e. a new 60-second period has
            // begun, so a tick that skips the exact value 60 still triggers it.
            if (remaining <= previous || !otpManager.isRefreshable())
                handler.postDelayed(this,1000);
            else {
                // The ticker does not repost on this branch. A successful load restarts it through
                // startExpiryTimer.
                sendMsgLoadOtp();
            }
        }
    };

    private void startExpiryTimer() {
        showRemainingTime((int) otpManager.getRemainingTime());
        Message msg = handler.obtainMessage(MSG_COUNT_EXPIRED_TIME, null);
        handler.sendMessage(msg);
    }

    private void showRemainingTime(int remaining) {
        // Negative values are clamped to 0, so neither the bar nor the text can go below zero.
        if (remaining < 0) {
            remaining = 0;
        }
        progressBar.setProgress(remaining);
        expiredTimeView.setText(String.valueOf(remaining));
    }

    private void displayOtp() throws IOException, DecoderException, OTPException {
        // Resetting here means the ticker's first comparison uses this load's time, not a value
        // left over from the previous period.
        lastRemaining = otpManager.getRemainingTime();
        String otp = otpManager.getOtp();
        String deviceId = otpManager.getDeviceId();

        if (FidoConfig.debugMode)
        {
            Logger.debug("NLoginGlobalOTPViewActivity", "otp loaded:" + (otp != null) + ", deviceid:" + deviceId);
        }
        // Only the first eight characters are shown, for example "12345678" becomes "1234" and
        // "5678". A null or shorter value leaves the old text in place. The bar maximum is set to
        // the time left at load, so the first tick draws a full bar.
        if ((otp != null) && (otp.length() >= 8))
        {
            progressBar.setMax((int) otpManager.getRemainingTime());
            contentText1.setText(otp.subSequence(0, 4));
            contentText2.setText(otp.subSequence(4, 8));
        }
        if (deviceId != null)
        {
            // A 12-character id is shown in three groups, for example "ABCD1234EFGH" becomes
            // "ABCD-1234-EFGH". Ids of any other length are shown unchanged.
            if (12 == deviceId.length())
                deviceIdView.setText(deviceId.subSequence(0, 4) + "-" + deviceId.subSequence(4, 8) + "-" + deviceId.subSequence(8, 12));
            else
                deviceIdView.setText(deviceId);
        }
    }

    protected synchronized void sendMsgLoadOtp()
    {
        Message msg = handler.obtainMessage(MSG_UPDATE_OTP, null);
        handler.sendMessage(msg);
    }

    /**
     * Hook used by onResume for the first load. A subclass can override it to wait for a
     * permission first.
     */
    protected void getPermissionAndLoadOtp()
    {
        sendMsgLoadOtp();
    }

    private synchronized void stopOtpLoading()
    {
        // Removes pending ticker runs so the countdown stops while the screen is paused.
        handler.removeCallbacks(expiryTicker);

        // When a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute.
        // showResult is then skipped and isLoading stays true, which tells onResume to load again.
        // Setting loadTask to null lets the next MSG_UPDATE_OTP create a new task.
        if(loadTask != null && !loadTask.isCancelled()){
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onClick(View view)
    {
        if (helpButton == view)
        {
            String HELP_PAGE_URL_FORMAT = mContext.getString(R.string.nloginresource_otp_help_url);
            // The help URL resource is a format string, and the device locale string is put into
            // it.
            String HELP_URL = String.format(HELP_PAGE_URL_FORMAT, DeviceAppInfo.getLocaleString(mContext));

            NLoginGlobalUIManager.startWebviewActivity(mContext, HELP_URL, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.nloginresource_activity_otp_view);

        helpButton = (ImageButton) findViewById(R.id.nloginglobal_otp_view_btn_help);
        helpButton.setOnClickListener(this);

        contentText1 = (TextView) findViewById(R.id.nloginglobal_otp_view_tv_content_1);
        contentText2 = (TextView) findViewById(R.id.nloginglobal_otp_view_tv_content_2);

        expiredTimeView = (TextView) findViewById(R.id.nloginglobal_otp_view_tv_expired_time);
        deviceIdView = (TextView) findViewById(R.id.nloginglobal_otp_view_tv_device_id);

        progressBar = (ProgressBar) findViewById(R.id.nloginglobal_otp_progress);
        // This is a starting maximum only. displayOtp replaces it with the remaining time after
        // each load.
        progressBar.setMax(120);

        mContext = this;

        otpManager = new OtpSessionManager(mContext);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        stopOtpLoading();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Restores the flag so a recreated screen does not count as its first start.
            loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        hideConfirmDlg();

        // The flag survives recreation through the saved state, so the OTP is loaded once per
        // screen session instead of on every resume; a load cancelled in onPause is restarted
        // here, otherwise the ticker stopped in onPause is restarted.
        if (!loginActivityStarted)
        {
            loginActivityStarted = true;

            getPermissionAndLoadOtp();
        } else if (isLoading)
        {
            sendMsgLoadOtp();
        } else
        {
            startExpiryTimer();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsLoginActivityStarted", loginActivityStarted);
    }

    class OtpLoadTask extends AsyncTask<String, String, String>
    {
        /**
         * Set when the task is cancelled. showResult then does nothing beyond clearing isLoading.
         */
        private boolean cancelled = false;
        /**
         * Chooses the two-button retry dialog instead of the detailed error dialog.
         */
        boolean clientProtocolError = false;

        private OtpLoadTask()
        {
        }

        /**
         * Returns null on success and an error string otherwise. If the exception has an empty
         * message, "unknown error" is kept. ClientProtocolException is caught before IOException,
         * so protocol failures set their own flag.
         */
        protected String requestOtp(String... params)
        {
            String errMsg = "unknown error";

            try
            {
                otpManager.loadOtp();
                errMsg = null;
            } catch (ClientProtocolException e)
            {
                e.printStackTrace();
                clientProtocolError = true;

                if (!TextUtils.isEmpty(e.getMessage()))
                {
                    errMsg = "[ClientProtocolException]" + e.getMessage();
                }
            } catch (IOException e)
            {
                e.printStackTrace();

                if (!TextUtils.isEmpty(e.getMessage()))
                {
                    errMsg = "[IOException]" + e.getMessage();
                }
            } catch (DecoderException e)
            {
                e.printStackTrace();

                if (!TextUtils.isEmpty(e.getMessage()))
                {
                    errMsg = "[DecoderException]" + e.getMessage();
                }
            } catch (KeyExchangeException e) {
                e.printStackTrace();

                if (!TextUtils.isEmpty(e.getMessage()))
                {
                    errMsg = "[KeyExchangeException]" + e.getMessage();
                }
            } catch (OTPException e)
            {
                e.printStackTrace();

                if(!TextUtils.isEmpty(e.getMessage())){
                    // Unlike the other cases, OTPException messages are passed on without a
                    // bracketed prefix.
                    errMsg = e.getMessage();
                }
            }
            return errMsg;
        }

        protected void showResult(String resultCode)
        {
            // One listener retries the load; the other closes the screen.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    sendMsgLoadOtp();
                }
            };

            DialogInterface.OnClickListener close = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            };

            // Cleared first so that a retry from the dialog can start a new task past the
            // handler's guard.
            isLoading = false;

            if (!cancelled)
            {
                // An empty result means the load succeeded. Errors thrown while showing the value
                // are turned into resultCode, so they reach the same error dialog below.
                if (TextUtils.isEmpty(resultCode)) {
                    try {
                        displayOtp();
                        startExpiryTimer();
                    } catch (IOException e) {
                        e.printStackTrace();
                        resultCode = "[IOException]" + e.getMessage();
                    } catch (DecoderException e) {
                        e.printStackTrace();
                        resultCode = "[DecoderException]" + e.getMessage();
                    } catch (OTPException e)
                    {
                        e.printStackTrace();
                        resultCode = e.getMessage();
                    }
                }
                if (!TextUtils.isEmpty(resultCode)) {
                    // Protocol errors show a fixed message. All other errors add the code in
                    // parentheses after the general text.
                    if (clientProtocolError) {
                        showConfirmDlgNoTitle2Btn(mContext, R.string.nloginglobal_otp_fail_dialog_msg, listener, close);
                    } else {
                        String errorMessage = mContext.getString(R.string.nloginglobal_otn_fail_dialog_msg_error) + "\n(" + resultCode + ")";

                        showConfirmDlg(mContext, null, errorMessage, R.string.nloginglobal_otn_fail_dialog_confirm_str, listener, R.string.nloginglobal_otn_fail_dialog_cancel_str, close);
                    }

                    // Stops the ticker and drops the task after an error, so nothing keeps running
                    // behind the dialog.
                    stopOtpLoading();
                }
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            String result = requestOtp(params);
            return result;
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            cancelled = true;
        }

        @Override
        protected void onPostExecute(String result)
        {
            showResult(result);
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before doInBackground, so the handler sees the task as loading
            // from the moment it starts.
            isLoading = true;
        }
    }

}
