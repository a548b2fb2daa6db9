/*
 * Forwards a dialog's dismiss event to the SpassFingerprint.c object given at construction by
 * calling its a method, and does nothing else.
 */
package com.nhn.android.login.proguard;

import android.content.DialogInterface;

import com.samsung.android.sdk.pass.SpassFingerprint;

public final class FingerprintDismissListener
  implements DialogInterface.OnDismissListener
{
  private final SpassFingerprint.c callback;

  public FingerprintDismissListener(SpassFingerprint.c paramC)
  {
    this.callback = paramC;
  }

  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    this.callback.a();
  }
}
