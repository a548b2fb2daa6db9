package com.nhn.android.login.proguard;

public class LoginTrace
{
  private String trace;

  public LoginTrace()
  {
    // The current thread's trace includes the getStackTrace and constructor frames at its top.
    this.trace = formatStackTrace(Thread.currentThread().getStackTrace());
  }

  public LoginTrace(Exception paramException)
  {
    this.trace = formatStackTrace(paramException.getStackTrace());
  }

  private String formatStackTrace(StackTraceElement[] paramArrayOfStackTraceElement)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    int i = paramArrayOfStackTraceElement.length;
    int j = 0;
    while (j < i)
    {
      StackTraceElement localStackTraceElement = paramArrayOfStackTraceElement[j];
      String str = "\n";
      // Each frame ends with a newline, so an empty trace gives an empty string.
      localStringBuffer.append(localStackTraceElement.toString()).append(str);
      j++;
    }
    return localStringBuffer.toString();
  }

  public String getTrace()
  {
    return this.trace;
  }

  public String getVersion()
  {
    // Gives a fixed string made of the two version numbers, independent of the trace.
    return String.format("LoginMod_%s-FIDO_%s", new Object[] { "5.3.2", "1.0.1" });
  }
}
