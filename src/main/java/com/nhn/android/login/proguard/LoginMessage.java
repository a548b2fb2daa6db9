/*
 * Holds user-facing messages, each with a string resource name and English and Korean fallback
 * texts. getLocalizedText looks the name up by reflection in the host app's generated R$string
 * class and loads that resource. If anything on that path throws, it returns the Korean text on
 * Korean devices and the English text otherwise.
 */
package com.nhn.android.login.proguard;

import android.content.Context;

import com.nhn.android.login.util.DeviceAppInfo;

import java.lang.reflect.Field;

/**
 * 로그인 네트워크 Enum 메시지입니다.
 */
public enum LoginMessage
{
    NETWORK_STATE_NOT_AVAILABLE("nloginresource_network_state_not_available", "Network is not available. Please check your network connection and try again.", "네트워크에 접속할 수 없습니다. 네트워크 연결상태를 확인해 주세요."),
    OTN_NEED_SESSION("nloginresource_otn_need_session", "Please, sign-in to see One-time number.", "일회용 로그인 번호를 이용하시려면 로그인이 필요합니다."),
    CANCEL("nloginglobal_common_cancel", "Cancel", "취소"),
    RETRY("nloginresource_common_retry", "Retry", "재시도"),
    CONFIRM("nloginglobal_common_ok", "OK", "확인"),;

    private String resourceKey;
    private String koreanText;
    private String englishText;

    /**
     * The parameters take English before Korean, unlike the field order, so new constants must
     * follow this constructor's order.
     */
    LoginMessage(String resourceKey, String englishText, String koreanText)
    {
        this.resourceKey = resourceKey;
        this.koreanText = koreanText;
        this.englishText = englishText;
    }

    /**
     * 한국어 / 영어로 에러 메시지 처리
     * @param context
     * @return 앱 리소스 문자열, 없으면 한국어 또는 영어 기본 문구
     */
    public String getLocalizedText(Context context)
    {
        try
        {
            try
            {
                String ret = null;
                String packageName = context.getPackageName();
                String resources = packageName + ".R$string";
                // If no field matches resourceKey, the ID stays 0 and getString throws, which
                // leads to the fallback text.
                Integer resourceId = 0;

                Class<?> clazz = Class.forName(resources);
                for (Field field : clazz.getDeclaredFields())
                {
                    field.setAccessible(true);

                    if (field.getName().equals(resourceKey))
                        resourceId = (Integer) field.get(clazz);
                }

                ret = context.getResources().getString(resourceId);
                return ret;
            }
            catch (Exception e1)
            {
                if (DeviceAppInfo.isKorean(context))
                    return this.koreanText;
            }
        }
        catch (Exception e2)
        {
        }
        // Reached on non-Korean devices, or when the locale check itself throws.
        return this.englishText;
    }
}
