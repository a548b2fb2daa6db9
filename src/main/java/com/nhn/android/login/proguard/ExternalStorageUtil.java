/*
 * Helpers for shared external storage. They build this app's per-package data path under the
 * storage root, report whether storage is mounted writable, and measure its free bytes, which are
 * zero unless it is writable.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class ExternalStorageUtil
{
  public static String getAppExternalDir(Context context)
  {
    // The path ends with a slash, for example <storage root>/Android/data/a.b/ for package a.b.
    return new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Android/data/").append(context.getPackageName()).append("/").toString();
  }

  public static long getExternalAvailableBytes()
  {
    long availableBytes;
    if (!isExternalStorageWritable())
    {
      availableBytes = 0L;
    }
    else
    {
      StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
      // Below API 18 only the int-returning block methods exist. availableBlocks is a long, so the
      // product is computed in long and does not overflow on large volumes.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
      {
        long availableBlocks = statFs.getAvailableBlocks();
        availableBytes = availableBlocks * statFs.getBlockSize();
      }
      else
      {
        long availableBlocks = statFs.getAvailableBlocksLong();
        availableBytes = availableBlocks * statFs.getBlockSizeLong();
      }
    }
    return availableBytes;
  }

  public static boolean isExternalStorageWritable()
  {
    // Only the plain "mounted" state yields true. "mounted_ro" and every other state yield false.
    boolean result = true;
    String state = Environment.getExternalStorageState();
    boolean writable = "mounted".equals(state);
    boolean readable = "mounted_ro".equals(state);
    if (writable)
    {
      readable = result;
      writable = readable;
    }
    if (!writable)
      result = false;

    return result;
  }
}
