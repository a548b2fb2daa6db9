/*
 * Holds mutable static connect and read timeouts, each starting at 5000.
 */
package com.nhn.android.login.proguard;

public class TimeoutConfig
{
  public static int connectTimeout = 5000;
  public static int readTimeout = 5000;
}
