/*
 * Checks and requests the READ_PHONE_STATE runtime permission for an activity. When the platform
 * says a rationale should be shown, the request waits behind an indefinite snackbar whose action
 * makes it. If the snackbar cannot be built, a long toast shows the same message and the request
 * is made at once. Otherwise the request is made directly, and the outcome reaches the activity's
 * permission callback with requestCode.
 */
package com.nhn.android.login.proguard;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PhoneStatePermission
{
  public static boolean hasPhoneStatePermission(Activity activity)
  {
    return ActivityCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
  }

  public static void requestPhoneStatePermission(final Activity activity, LinearLayout layoutView, final int requestCode)
  {
    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_PHONE_STATE"))
    {
      String message = "OTP \ubc88\ud638\ub97c \uc5bb\uae30 \uc704\ud55c \uc804\ud654 \uae30\ub2a5 \uc811\uadfc \uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4. \ud5c8\uc6a9\ud574\uc8fc\uc138\uc694.";
      try
      {
        View.OnClickListener grantListener = new View.OnClickListener()
        {
          public void onClick(View view)
          {
            ActivityCompat.requestPermissions(activity, new String[] { "android.permission.READ_PHONE_STATE" }, requestCode);
          }
        };
        // The snackbar stays until dismissed. The request runs only when its action is tapped, so
        // dismissing it without tapping makes no request.
        Snackbar.make(layoutView, message, Snackbar.LENGTH_INDEFINITE).setAction("\uad8c\ud55c", grantListener).show();
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      catch (Error error)
      {
        error.printStackTrace();
      }
      // Fall back to a toast when the snackbar cannot be shown
      Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
      ActivityCompat.requestPermissions(activity, new String[] { "android.permission.READ_PHONE_STATE" }, requestCode);
    }
    else
    {
      ActivityCompat.requestPermissions(activity, new String[] { "android.permission.READ_PHONE_STATE" }, requestCode);
    }
  }
}
