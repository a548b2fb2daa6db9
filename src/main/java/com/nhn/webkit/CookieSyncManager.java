/*
 * Forwards cookie sync operations to the sync manager class chosen by the web engine's type code,
 * reaching it through reflection. createInstance(context) has to be called first: it stores the
 * engine's createInstance result in the shared static mCookieSyncManager and returns a wrapper
 * that getInstance later hands out. Every sync method takes no arguments and goes through invoke,
 * which does nothing and returns null while the engine object is missing.
 */
package com.nhn.webkit;

import android.content.Context;

import java.lang.reflect.Method;

public class CookieSyncManager {
    public boolean isValid() {
        return mCookieSyncManager == null ? false : true;
    }

    /**
     * Each call builds a new wrapper, but all wrappers share the one static engine object, which
     * this call overwrites.
     */
    public static synchronized CookieSyncManager createInstance(Context context) {
        mInstance = new CookieSyncManager();
        try {
            Class<?> clsName = Class.forName(mClass);
            Method m = clsName.getDeclaredMethod("createInstance",Context.class);
            mCookieSyncManager = m.invoke(clsName,context);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return mInstance;
    }

    /**
     * Returns null until createInstance has been called.
     */
    public static synchronized CookieSyncManager getInstance() {
        return mInstance;
    }
    
    public void resetSync() {
        invoke("resetSync",(Object[]) null);
    }

    public void run() {
        invoke("run",(Object[]) null);
    }

    public void startSync() {
        invoke("startSync",(Object[]) null);
    }

    public void stopSync() {
        invoke("stopSync",(Object[]) null);
    }

    public void sync() {
        invoke("sync",(Object[]) null);
    }
    
    
    static Object mCookieSyncManager = null;
    static String[] CLS_NAME ={ "android.webkit.CookieSyncManager" , "labs.naver.higgs.CookieSyncManager"};

    static String mClass = CLS_NAME[WebEngine.mEngineType.getTypeCode()];
    static CookieSyncManager mInstance = null;
    
    static Object invoke(String methodName, Object... args) {
        Object result = null;
        Method method;
        if (mCookieSyncManager != null)
        {
            Class<?>[] cls= null ;
            try {
                if (args != null )
                {
                    cls = new Class [args. length ];
                    for ( int i = 0; i < args. length ; i++) {
                        Class<?> objCls= args[i].getClass();
                        String typeName = objCls.getName();
                        // Parameter types are the exact runtime classes of the arguments, with no
                        // mapping to primitives; the forwards here pass none.
                        cls[i]= Class. forName (typeName);
                    }
                }
                Class<?> clsName = Class.forName(mClass);
                method = clsName.getDeclaredMethod( methodName, cls);
                result = method.invoke(mCookieSyncManager,args);
            } catch (Exception e) {
                e. printStackTrace();
            }
        }
        return result;
    }

}
