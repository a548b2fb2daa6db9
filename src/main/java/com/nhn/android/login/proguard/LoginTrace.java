/*
 * Captures a stack trace as text, one frame per line, either from the current thread at
 * construction or from a given exception, and reports a fixed module version string.
 */
package com.nhn.android.login.proguard;

public class LoginTrace
{
  private String trace;

  public LoginTrace()
  {
    this.trace = formatStackTrace(Thread.currentThread().getStackTrace());
  }

  public LoginTrace(Exception exception)
  {
    this.trace = formatStackTrace(exception.getStackTrace());
  }

  private String formatStackTrace(StackTraceElement[] stackTrace)
  {
    // Each frame is written with its toString form plus a newline, so the text ends with a
    // trailing newline unless there are no frames.
    StringBuffer buffer = new StringBuffer();
    int i = stackTrace.length;
    int j = 0;
    while (j < i)
    {
      StackTraceElement element = stackTrace[j];
      buffer.append(element.toString()).append("\n");
      j++;
    }
    return buffer.toString();
  }

  public String getTrace()
  {
    return this.trace;
  }

  public String getVersion()
  {
    // Yields "LoginMod_5.3.2-FIDO_1.0.1".
    return String.format("LoginMod_%s-FIDO_%s", new Object[] { "5.3.2", "1.0.1" });
  }
}
