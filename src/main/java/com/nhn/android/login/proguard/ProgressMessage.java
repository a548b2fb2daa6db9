/*
 * Supplies progress text for the registration, deregistration and authentication steps, resolved
 * the same way as FidoErrorMessage. It first tries a host-app string resource found by name in its
 * R$string class. Failing that, it uses the built-in Korean or English text chosen by
 * DeviceAppInfo.isKorean.
 */
package com.nhn.android.login.proguard;

import android.content.Context;

import com.nhn.android.login.util.DeviceAppInfo;

import java.lang.reflect.Field;

public enum ProgressMessage {

    /**
     * Both init constants share the same fallback texts and differ only in resource name, so an
     * app can give them different wording.
     */
    PROGRESS_INIT_REG("naverfidoresource_str_progress_init_reg", "establishing connection", "연결 생성 중입니다"),
    PROGRESS_INIT_DEREG("naverfidoresource_str_progress_init_dereg", "establishing connection", "연결 생성 중입니다"),
    PROGRESS_REG("naverfidoresource_str_progress_reg", "registering authenticator", "등록 중"),
    PROGRESS_DEREG("naverfidoresource_str_progress_dereg", "deleting authenticator", "삭제 중"),
    PROGRESS_INIT_AUTH("naverfidoresource_str_progress_init_auth", "prepairing authenticate", "인증 준비 중입니다"),
    PROGRESS_AUTH("naverfidoresource_str_progress_auth", "authenticating", "인증 중입니다");

    private String resourceName;
    private String koreanMessage;
    private String defaultMessage;

    ProgressMessage(String resourceName, String defaultMessage, String koreanMessage) {
        this.resourceName = resourceName;
        this.koreanMessage = koreanMessage;
        this.defaultMessage = defaultMessage;
    }

    public String getMessage(Context context) {
        try {
            try {
                String packageName = context.getPackageName();
                String rClassName = packageName + ".R$string";
                // If no field matches, the id stays 0 and getString(0) throws, which sends control
                // to the fallback text.
                Integer resourceId = 0;

                Class c = Class.forName(rClassName);
                Field[] fields = c.getDeclaredFields();
                for (Field f : fields) {
                    f.setAccessible(true);
                    if (f.getName().equals(resourceName)) {
                        resourceId = (Integer) f.get(c);
                    }
                }
                return context.getResources().getString(resourceId.intValue());
            } catch (Exception e) {
                if (DeviceAppInfo.isKorean(context)) {
                    return koreanMessage;
                } else {
                    return defaultMessage;
                }
            }
        } catch (Exception e) {
            // Reached only when the inner catch itself throws, such as from the language check,
            // and returns the English text.
            return defaultMessage;
        }
    }

}
