/*
 * Maps each FIDO failure kind to user-facing text. getMessage first looks up a string resource of
 * the host app by name, through reflection on its generated R$string class. When that lookup
 * fails, it falls back to the built-in Korean or English text. A host app can therefore replace
 * any message by defining a string with the matching resource name.
 */
package com.nhn.android.login.proguard;

import android.content.Context;

import com.nhn.android.login.util.DeviceAppInfo;

import java.lang.reflect.Field;

public enum FidoErrorMessage {

    FIDO_ERROR("naverfidoresource_str_fido_error", "calling fido client fail", "Fido client 호출 실패"),
    FIDO_CLIENT_UNKNOWN_ERROR("naverfidoresource_str_fido_client_unknown_error", "finger print fail", "지문 인식이 실패했습니다. 잠시 후 다시 시도해주세요."),
    FIDO_CLIENT_UNTRUSTED_FACET_ID("naverfidoresource_str_fido_client_untrusted_facet_id", "invalid app", "허용되지 않은 앱에서 접근하였습니다."),
    FIDO_CLIENT_UNSUITABLE_AUTHENTICATOR("naverfidoresource_str_fido_client_unsuitable_authenticator", "no key", "서버에 등록되어 있는 인증키가 클라이언트에 없거나, 핸드폰에 유효한 인증 수단이 없습니다."),
    FIDO_CLIENT_NO_MSG("naverfidoresource_str_fido_client_no_msg", "no msg", "FIDO 클라이언트에 요청을 실패했습니다."),
    FIDO_CLIENT_NO_UAF_MSG("naverfidoresource_str_fido_client_no_uaf_msg", "no uaf msg", "FIDO 클라이언트에 요청을 실패했습니다. (UAF MSG)"),
    FIDO_CLIENT_PARSING_ERROR("naverfidoresource_str_fido_client_parsing_error", "parsing fail", "FIDO 클라이언트 메시지의 파싱을 실패했습니다."),
    FIDO_SERVER_ERROR("naverfidoresource_str_fido_server_error", "fido server error", "FIDO 인증 과정 중에 에러가 발생했습니다. 잠시후에 다시 시도해 주세요."),
    FIDO_SERVER_PARSING_ERROR("naverfidoresource_str_fido_server_parsing_error", "fido server response exceptional msg", "서버가 비정상적인 응답을 했습니다.");

    private String resourceName;
    private String koreanMessage;
    private String defaultMessage;

    /**
     * Arguments come in English-then-Korean order, unlike the field order, so a new constant must
     * pass the English text second and the Korean text third.
     */
    FidoErrorMessage(String resourceName, String defaultMessage, String koreanMessage) {
        this.resourceName = resourceName;
        this.koreanMessage = koreanMessage;
        this.defaultMessage = defaultMessage;
    }

    public String getMessage(Context context) {
        try {
            try {
                String packageName = context.getPackageName();
                String rClassName = packageName + ".R$string";
                // Stays 0 when no declared field has the wanted name; getResources().getString(0)
                // then throws Resources.NotFoundException, which lands in the inner catch and
                // selects the built-in text.
                Integer resourceId = 0;

                Class c = Class.forName(rClassName);
                Field[] fields = c.getDeclaredFields();
                for (Field f : fields) {
                    f.setAccessible(true);
                    if (f.getName().equals(resourceName)) {
                        // Passing the Class object as receiver works for static fields, which
                        // ignore it; any exception here also leads to the built-in text.
                        resourceId = (Integer) f.get(c);
                    }
                }
                return context.getResources().getString(resourceId.intValue());
            } catch (Exception e) {
                // The language choice follows DeviceAppInfo.isKorean; if that check itself throws,
                // the outer catch returns the English text.
                if (DeviceAppInfo.isKorean(context)) {
                    return koreanMessage;
                } else {
                    return defaultMessage;
                }
            }
        } catch (Exception e) {
            return defaultMessage;
        }
    }

}
