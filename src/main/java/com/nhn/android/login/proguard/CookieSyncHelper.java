/*
 * Keeps one cookie sync manager, chosen by web engine, in static state and forwards calls to it by
 * reflection. initialize picks a class name from the two-entry table using the engine index,
 * creates the manager through its static createInstance, and stores both the helper and the
 * manager. getInstance returns null until initialize has run. If creation fails, the manager keeps
 * its earlier value (null on first use), and sync then does nothing.
 */
package com.nhn.android.login.proguard;

import android.content.Context;

public class CookieSyncHelper
{
  static int classIndex;
  static String className;
  static String[] classNames;
  static Object cookieSyncManager;
  static CookieSyncHelper sharedInstance;

  static
  {
    classNames = new String[] { "android.webkit.CookieSyncManager", "labs.naver.higgs.CookieSyncManager" };
    classIndex = 0;
    className = classNames[classIndex];
    cookieSyncManager = null;
    sharedInstance = null;
  }

  public static synchronized CookieSyncHelper getInstance()
  {
    return sharedInstance;
  }

  public static synchronized CookieSyncHelper initialize(Context context)
  {
    // The engine index must be 0 or 1. Any other value makes the next line throw
    // ArrayIndexOutOfBoundsException after classIndex is already set but before className or the
    // instance change.
    classIndex = WebEngineSelector.getEngineIndex();
    className = classNames[classIndex];
    sharedInstance = new CookieSyncHelper();
    try
    {
      // The cookie sync manager class depends on the web engine, so it is created by reflection
      Class managerClass = Class.forName(className);
      // createInstance is static, so Method.invoke ignores the receiver passed here.
      Object manager = managerClass.getDeclaredMethod("createInstance", Context.class).invoke(managerClass, context);
      cookieSyncManager = manager;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return sharedInstance;
  }

  /**
   * Parameter types are taken from the runtime classes of args, so a method is found only if its
   * declared types exactly match those classes. Any lookup or invoke failure, including a null
   * element in args, prints the trace and returns null.
   */
  static Object invokeSyncManager(String methodName, Object... args)
  {
    Class[] argTypes = null;
    Object result = null;
    if (cookieSyncManager == null)
      return result;

    try
    {
      if (args != null)
      {
        argTypes = new Class[args.length];
        int i = 0;
        while (i < args.length)
        {
          argTypes[i] = Class.forName(args[i].getClass().getName());
          i++;
        }
      }
      Class managerClass = Class.forName(className);
      result = managerClass.getDeclaredMethod(methodName, argTypes).invoke(cookieSyncManager, args);
    }
    catch (Exception e)
    {
      result = null;
      e.printStackTrace();
    }

    return result;
  }

  public void sync()
  {
    // With no arguments, args is an empty array, giving an empty type list that matches a
    // no-argument sync.
    invokeSyncManager("sync");
  }
}
