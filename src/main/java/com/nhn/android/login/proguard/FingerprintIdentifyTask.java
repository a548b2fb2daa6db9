/*
 * Handles one fingerprint event for an identify request. It acts only when the event id is 13: it
 * passes the converted event status to the identify listener, then makes follow-up calls on
 * SpassFingerprint with the object that SpassFingerprint.c.a returns for the owner.
 */
package com.nhn.android.login.proguard;

import com.samsung.android.fingerprint.FingerprintEvent;
import com.samsung.android.sdk.pass.SpassFingerprint;

public final class FingerprintIdentifyTask
  implements Runnable
{
  private final FingerprintEvent event;
  private SpassFingerprint.c owner;
  private final SpassFingerprint.IdentifyListener identifyListener;
  
  public FingerprintIdentifyTask(SpassFingerprint.c paramC, FingerprintEvent paramFingerprintEvent, SpassFingerprint.IdentifyListener paramIdentifyListener)
  {
    this.owner = paramC;
    this.event = paramFingerprintEvent;
    this.identifyListener = paramIdentifyListener;
  }

  public final void run()
  {
    // Any other event id makes run return without doing anything.
    if (this.event.eventId == 13)
    {
      // SpassFingerprint.a receives the event's finger index before onFinished and -1 right after
      // it, so the index is set only around the listener call.
      SpassFingerprint.a(SpassFingerprint.c.a(this.owner), this.event.getFingerIndex());
      SpassFingerprint.IdentifyListener listener = this.identifyListener;
      SpassFingerprint.c.a(this.owner);
      listener.onFinished(SpassFingerprint.a(this.event.eventStatus));
      SpassFingerprint.a(SpassFingerprint.c.a(this.owner), -1);
      if (SpassFingerprint.b(SpassFingerprint.c.a(this.owner)) != null)
        SpassFingerprint.c(SpassFingerprint.c.a(this.owner));
      if (!SpassFingerprint.d())
      {
        SpassFingerprint.e();
        try
        {
          SpassFingerprint.a(SpassFingerprint.c.a(this.owner), "IdentifyListener.onFinished");
        }
        catch (SecurityException localSecurityException)
        {
          // A SecurityException from the final call is replaced by one that names the permission
          // it requires.
          throw new SecurityException("com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY permission is required.");
        }
      }
    }
  }
}
