/*
 * Runs work on an AsyncTask background thread while a spinner progress dialog is shown, and closes
 * the hosting activity with a canceled result if the user cancels. onPreExecute shows the dialog
 * with a listener that sets cancelled. The background step passes the first string parameter to
 * runTask unless cancelled is already set. onPostExecute then dismisses the dialog and, if
 * cancelled, finishes the activity. Every access to progressDialog is guarded by lock, and context
 * must be an Activity for the cancel paths.
 */
package com.nhn.android.login.proguard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.naver.android.fido.NaverFidoActivityResultCode;
import com.nhn.android.login.logger.Logger;

public class FidoProgressTask extends AsyncTask
{
  public Context context;
  /**
   * Monitor for every read and replacement of progressDialog in the show and dismiss helpers.
   */
  public Object lock = new Object();
  private String message;
  private ProgressDialog progressDialog = null;
  /**
   * Written by the cancel listener installed in onPreExecute, then read by both the background
   * step and the post-execute step.
   */
  private boolean cancelled = false;

  public FidoProgressTask(Context context, String message)
  {
    this.context = context;
    this.message = message;
  }

  /**
   * Returns true only if a dialog existed and both hide and dismiss succeeded. On an exception it
   * logs, returns false and leaves the reference in place.
   */
  private synchronized boolean dismissProgressDialog()
  {
    boolean dismissed = false;
    synchronized (this.lock)
    {
      if (this.progressDialog != null)
      {
        try
        {
          this.progressDialog.hide();
          this.progressDialog.dismiss();
          this.progressDialog = null;
        }
        catch (Exception e)
        {
          Logger.logException(e);
          return dismissed;
        }
        dismissed = true;
      }
      return dismissed;
    }
  }

  private boolean showProgressDialog(Context context, String message, DialogInterface.OnCancelListener onCancelListener)
  {
    boolean shown = true;
    synchronized (this.lock)
    {
      try
      {
        // Any earlier dialog is closed before the reference is replaced, so this task keeps at
        // most one dialog open.
        if (this.progressDialog != null)
        {
          this.progressDialog.hide();
          this.progressDialog.dismiss();
        }
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(message);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (onCancelListener != null)
        {
          this.progressDialog.setOnCancelListener(onCancelListener);
        }
        else
        {
          // Without a caller listener, a cancel only logs in debug mode on a new thread and leaves
          // cancelled unchanged.
          this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
          {
            public void onCancel(final DialogInterface dialog)
            {
              new Thread(new Runnable()
              {
                public void run()
                {
                  try
                  {
                    if (FidoConfig.debugMode)
                      Logger.debug("NaverFidoProgressDialogActivity", "showProgressDlg() -- canceled");
                  }
                  catch (Exception e)
                  {
                    e.printStackTrace();
                  }
                }
              }).start();
            }
          });
        }
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
          public void onDismiss(DialogInterface dialog)
          {
            // Clears the reference only while it still holds this dialog, so a newer dialog that
            // replaced it stays reachable for dismissProgressDialog.
            if (FidoProgressTask.this.progressDialog == dialog)
              FidoProgressTask.this.progressDialog = null;
          }
        });
        this.progressDialog.show();
      }
      catch (Exception e)
      {
        Logger.logException(e);
        shown = false;
      }
      return shown;
    }
  }

  /**
   * Work step. As written it returns null, so the task result is null unless this method is
   * overridden.
   */
  protected FidoResult runTask(String param)
  {
    return null;
  }

  protected FidoResult executeTask(String... params)
  {
    FidoResult result;
    // If cancel came before the background step, runTask is skipped and the activity is given a
    // canceled result and finished from this background thread.
    if (this.cancelled)
    {
      ((Activity)this.context).setResult(NaverFidoActivityResultCode.RESULT_CANCELED.getValue());
      ((Activity)this.context).finish();
      result = null;
    }
    else if ((params != null) && (params.length > 0))
    {
      // Only the first parameter reaches runTask and the rest are ignored. Null or empty params
      // lead to runTask(null) below.
      result = runTask(params[0]);
    }
    else
    {
      result = runTask(null);
    }
    return result;
  }

  protected void finishTask(FidoResult result)
  {
    super.onPostExecute(result);
    // The dialog is dismissed before the cancel check, so it closes on both outcomes.
    dismissProgressDialog();
    // If cancelled was already set during the background step, the activity was finished there and
    // is finished again here.
    if (this.cancelled)
    {
      ((Activity)this.context).setResult(NaverFidoActivityResultCode.RESULT_CANCELED.getValue());
      ((Activity)this.context).finish();
    }
  }

  protected Object doInBackground(Object[] params)
  {
    // The cast needs the array given to execute to be a real String[]. Any other array type throws
    // ClassCastException here.
    return executeTask((String[])params);
  }

  protected void onPostExecute(Object result)
  {
    finishTask((FidoResult)result);
  }

  protected void onPreExecute()
  {
    // This listener replaces the debug-only default, so a user cancel sets cancelled, which both
    // later steps check.
    showProgressDialog(this.context, this.message, new DialogInterface.OnCancelListener()
    {
      public void onCancel(DialogInterface dialog)
      {
        FidoProgressTask.this.cancelled = true;
      }
    });
    super.onPreExecute();
  }
}
