/*
 * Forwards cookie operations to a cookie manager class chosen by the web engine's type code,
 * reaching it only through reflection. getInstance has to run first, because it resolves the
 * engine's static getInstance and stores the result in the shared static mCookieManager. Every
 * forwarding method, static or instance, goes through invoke, which uses that object. Until the
 * lookup succeeds, isValid reports false and invoke returns null.
 */
package com.nhn.webkit;

import java.lang.reflect.Method;

public class CookieManager {
    protected CookieManager() {

    }

    public boolean isValid() {
        return mCookieManager == null ? false : true;
    }

    public synchronized boolean acceptCookie() {
        return (Boolean) invoke("acceptCookie",(Object[]) null);
    }

    public static boolean allowFileSchemeCookies() {
        return (Boolean) invoke("allowFileSchemeCookies",(Object[]) null);
    }

    public String getCookie(String url) {
        return (String) invoke("getCookie", url);
    }

    public void removeAllCookie() {
        invoke("removeAllCookie",(Object[]) null);
    }

    public void removeExpiredCookie() {
        invoke("removeExpiredCookie",(Object[]) null);
    }

    public void removeSessionCookie() {
        invoke("removeSessionCookie",(Object[]) null);
    }

    public synchronized void setAcceptCookie(boolean accept) {
        invoke("setAcceptCookie", accept);
    }

    public static void setAcceptFileSchemeCookies(boolean accept) {
        invoke("setAcceptFileSchemeCookies", accept);
    }

    public void setCookie(String url, String value) {
        invoke("setCookie", url, value);
    }

    /**
     * The wrapper is created once, but the engine object is looked up again on every call; a
     * failed lookup is printed and leaves the previous engine object in place.
     */
    public static CookieManager getInstance() {
        if(mInstance == null) {
            mInstance = new CookieManager();
        }
        try {
            Class<?> clsName = Class.forName(mClass);
            Method m = clsName.getDeclaredMethod("getInstance");
            // getInstance is static on the engine class, so the receiver passed here is ignored.
            mCookieManager = m.invoke(clsName);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return mInstance;
    }

    // ---------------------------------------------------------
    // invoke - calls the named method on the engine's cookie manager via reflection
    // --------------------------------------------------------
    static Object invoke(String methodName, Object... args) {
        Object result = null;
        Method method;
        if (mCookieManager != null)
        {
            Class<?>[] cls= null ;
            try {
                // Null args, as passed by the no-argument forwards, leave cls null, which
                // getDeclaredMethod treats as an empty parameter list.
                if (args != null )
                {
                    cls = new Class [args.length];
                    for ( int i = 0; i < args. length ; i++) {
                        Class<?> objCls= args[i].getClass();
                        String typeName = objCls.getName();
                        // Parameter types come from the arguments' runtime classes, with Boolean
                        // mapped to primitive boolean, e.g. invoke("setAcceptCookie", true) boxes
                        // true and looks up setAcceptCookie(boolean); a String stays String. A
                        // null argument fails here and the call yields null.
                        cls[i] = objCls == Boolean.class ? boolean.class : Class.forName(typeName);
                    }
                }
                Class<?> clsName = Class.forName(mClass);
                // getDeclaredMethod finds only methods declared on the engine class itself, not
                // inherited ones.
                method = clsName.getDeclaredMethod( methodName, cls);
                result = method.invoke(mCookieManager,args);
            } catch (Exception e) {
                // Any lookup or invocation failure is printed and leaves result null.
                e. printStackTrace();
            }
        }
        return result;
    }

    static CookieManager mInstance = null;
    static String[] CLS_NAME ={ "android.webkit.CookieManager" , "labs.naver.higgs.CookieManager"};
    /**
     * The class name is fixed at class load; the engine type code must be 0 or 1 to index
     * CLS_NAME.
     */
    static String mClass = CLS_NAME[WebEngine.mEngineType.getTypeCode()];

    static Object mCookieManager = null;
}
