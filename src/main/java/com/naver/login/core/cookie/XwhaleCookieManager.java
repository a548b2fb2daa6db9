package com.naver.login.core.cookie;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.naver.login.core.cookie.adapter.CookieManagerAdapter;
import com.naver.login.core.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Keep
public class XwhaleCookieManager implements CookieManagerAdapter {

    private Object xWhaleCookieManager;
    private final String TAG = "XwhaleCookieManager";

    public XwhaleCookieManager(Object cookieManager) {
        this.xWhaleCookieManager = cookieManager;
    }

    @Override
    @Deprecated
    public boolean acceptCookie() {
        throw new UnsupportedOperationException();
    }


    @Override
    @Deprecated
    public boolean acceptThirdPartyCookies(WebView webView) {
        throw new UnsupportedOperationException();
    }

    /**
     * 파일스킴 쿠키 허용 여부 조회
     */
    @Override
    @Deprecated
    public boolean allowFileSchemeCookies() {
        return (Boolean)invoke("allowFileSchemeCookies");
    }

    /**
     * 현재까지 설정된 쿠키를 일시 저장한다.
     * 쿠키 세팅이 즉시 반영되어야 하는 경우 즉 flush를 통해 즉시 적용시키는 경우 사용된다.
     */
    @Override
    public void flush() {
        invoke("flushCookieStore");
    }

    /**
     * 쿠키 조회
     */
    @Override
    public String getCookie(String url) {
        String cookies = (String)invoke("getCookie", url);
        return cookies == null? "": cookies;
    }

    @Override
    @Deprecated
    public boolean hasCookies() {
        throw new UnsupportedOperationException();
    }

    /**
     * invoke 를 통한 cookie method 호출
     */
   public Object invoke(String methodName, Object... args) {
       // With no wrapped object, nothing is called and null is returned.
       if(xWhaleCookieManager == null)
           return null;

        Object result = null;
        try {
            Class<?>[] argsClass = null;
            // A varargs call with no arguments passes an empty array, not null, so the lookup then
            // uses no parameter types.
            if(null != args) {
                argsClass = new Class<?>[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Parameter types come from the arguments' runtime classes, with Boolean
                    // mapped to primitive boolean so methods such as setAcceptCookie(boolean) are
                    // found. A String argument looks up a String parameter.
                    Class<? extends Object> type = args[i].getClass();
                    String typeName = type.getName();
                    if(type.equals(Boolean.class))
                        argsClass[i] = boolean.class;
                    else
                        argsClass[i] = Class.forName(typeName);
                }
            }

            // getDeclaredMethod finds only methods declared on that class itself, matched by name
            // and exact parameter types.
            Method method = Class.forName("org.xwalk.core.XWalkCookieManager").getDeclaredMethod(methodName, argsClass);
            result = method.invoke(xWhaleCookieManager, args);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.error(TAG, e);
        }
        return result;
    }

    @Override
    @Deprecated
    public void removeAllCookie() {
        invoke("removeAllCookie");
    }

    @Override
    @Deprecated
    public void removeAllCookies(@Nullable ValueCallback<Boolean> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public void removeExpiredCookie() {
        invoke("removeExpiredCookie");
    }

    @Override
    public void removeSessionCookie() {
        // Calls the target's removeSessionCookies method with no arguments.
        invoke("removeSessionCookies");
    }

    @Override
    @Deprecated
    public void removeSessionCookies(@Nullable ValueCallback<Boolean> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        invoke("setAcceptCookie", accept);
    }

    @Override
    @Deprecated
    public void setAcceptFileSchemeCookies(boolean accept) {
        invoke("setAcceptFileSchemeCookies", accept);
    }

    @Override
    @Deprecated
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCookie(String url, String value) {
        // value 뒤에 path와 domain을 이어 붙임
        //리턴값이 없다.
        invoke("setCookie", "https://id.portal.example", value + ";path=/;domain=.portal.example");
        //cookie 동기화
        flush();
    }

    @Override
    @Deprecated
    public void setCookie(String url, String value, @Nullable ValueCallback<Boolean> callback) {
        throw new UnsupportedOperationException();
    }
}
