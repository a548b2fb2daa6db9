/*
 * Extends the OTP view so that the first load waits for the phone-state runtime permission. The
 * parent's onResume calls getPermissionAndLoadOtp. It loads at once when the permission is already
 * held; otherwise it asks for it with request code 777, using a view for the snackbar.
 * onRequestPermissionsResult then loads on a single grant, or shows a toast and finishes the
 * screen. super.onCreate must run first, because it sets the layout that contains the snackbar
 * view.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nhn.android.login.R;
import com.nhn.android.login.proguard.PhoneStatePermission;

public class NLoginGlobalOTPViewRuntimePermissionActivity extends NLoginGlobalOTPViewActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    protected static final String TAG = "NLoginGlobalOTPViewRuntimePermissionActivity";

    private LinearLayout snackbarLayout;

    @Override
    protected void getPermissionAndLoadOtp()
    {
        // mContext is set to this activity in the parent's onCreate, so the Activity cast holds.
        if (!PhoneStatePermission.hasPhoneStatePermission((Activity) mContext))
        {
            PhoneStatePermission.requestPhoneStatePermission((Activity) mContext, snackbarLayout, 777);
        } else
        {
            sendMsgLoadOtp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view lookup depends on the layout set in super.onCreate.
        snackbarLayout = (LinearLayout)findViewById(R.id.nloginresource_layout_snackbar_otp_permission);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (777 == requestCode)
        {
            // Exactly one granted result is needed. An empty array, as from an interrupted
            // request, is treated as a denial and closes the screen.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The load is requested before the message is shown, so a failing notice cannot
                // stop the load.
                sendMsgLoadOtp();

                // If building or showing the Snackbar throws any Exception or Error, the same
                // message is shown as a Toast instead.
                try
                {
                    // 권한을 획득했을때의 코드
                    Snackbar.make(snackbarLayout, "권한을 얻었습니다. OTP를 로드합니다.", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e)
                {
                    e.printStackTrace();

                    Toast.makeText(mContext, "권한을 얻었습니다. OTP를 로드합니다.", Toast.LENGTH_SHORT).show();
                } catch (Error e)
                {
                    e.printStackTrace();

                    Toast.makeText(mContext, "권한을 얻었습니다. OTP를 로드합니다.", Toast.LENGTH_SHORT).show();
                }
            } else
            {
                Toast.makeText(mContext, "OTP 를 보기 위한 권한을 얻어오지 못했습니다. 다시 보지 않음 선택한 경우 설정가서 권한 허용해주세요", Toast.LENGTH_LONG).show();
                this.finish();
            }
        } else
        {
            // Results for other request codes go to the parent class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
