/*
 * Keeps the SpassFingerprint register listener passed to its constructor in a final field, in a
 * class typed as a FingerprintManager enroll-finish listener.
 */
package com.nhn.android.login.proguard;

import com.samsung.android.fingerprint.FingerprintManager;
import com.samsung.android.sdk.pass.SpassFingerprint;

public final class FingerprintEnrollListener
  implements FingerprintManager.EnrollFinishListener
{
  private final SpassFingerprint.RegisterListener listener;

  public FingerprintEnrollListener(SpassFingerprint.RegisterListener paramRegisterListener)
  {
    this.listener = paramRegisterListener;
  }
}
