/*
 * Builds and shows an `AlertDialog` on the main thread from any calling thread. It posts the work
 * to the main looper's handler, so the call returns before the dialog appears. The negative button
 * is optional, and system-alert dialogs get the `TYPE_SYSTEM_ALERT` window type. If showing the
 * dialog fails with `BadTokenException`, the message is shown as a long toast with a note about
 * the needed permission.
 */
package com.navercorp.seshat.androidagent.internal.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

public class DialogUtil {
    public static void show(final Context context, final String title, final String message, final String yes, final String no, final DialogInterface.OnClickListener yesListner, final DialogInterface.OnClickListener noListener, final boolean isSystemAlert) {
        // Dialogs must be created and shown on the UI thread, so all the work is posted to the
        // main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(yes, yesListner);
                // Passing null for `no` produces a dialog with only the positive button.
                if(no != null) {
                    builder.setNegativeButton(no, noListener);
                }
                AlertDialog alert = builder.create();
                // The system-alert window type lets the dialog appear from a non-activity context.
                // It must be set before `show`.
                if(isSystemAlert) {
                    alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                try {
                    alert.show();
                }catch (WindowManager.BadTokenException ex) {
                    Toast.makeText(context, message + "\n\nTo do this, app need SYSTEM_ALERT_WINDOW permission.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
