/*
 * Each constant pairs a string resource key with built-in English and Korean texts. getString
 * looks the key up by reflection in the host app's generated R$string class and loads that
 * resource. If any step throws, it returns the built-in text instead, and picks Korean only when
 * LocaleUtil reports a Korean locale.
 */
package com.nhn.android.login.data;

import android.content.Context;

import com.naver.login.core.util.LocaleUtil;

import java.lang.reflect.Field;

public enum NLoginGlobalString
{
    NETWORK_STATE_NOT_AVAILABLE("nloginresource_network_state_not_available",
      "Network is not available. Please check your network connection and try again.",
      "네트워크에 접속할 수 없습니다. 네트워크 연결상태를 확인해 주세요."),
    OTN_NEED_SESSION("nloginresource_otn_need_session",
      "Please, sign-in to see One-time number.",
      "일회용 로그인 번호를 이용하시려면 로그인이 필요합니다."),
    CANCEL("nloginglobal_common_cancel",
        "Cancel",
        "취소"),
    RETRY("nloginresource_common_retry",
        "Retry",
        "재시도"),
    CONFIRM("nloginglobal_common_ok",
        "OK",
        "확인")
    ;

    private String resourceKey;
    private String koreanText;
    private String englishText;

    /**
     * Arguments come English first, then Korean, which matches how the constants list their texts.
     */
    private NLoginGlobalString(String resourceKey, String englishText, String koreanText) {
        this.resourceKey = resourceKey;
        this.koreanText = koreanText;
        this.englishText = englishText;
    }

    public final String getString(Context context) {
      String resourceString = "";
      try {
        // Class.forName throws when the app has no R$string class, and that also ends in the
        // built-in texts.
        Class<?> klazz = Class.forName(context.getPackageName() + ".R$string");
        int fontId = 0;
        Field[] fields = klazz.getDeclaredFields();
        for (Field field : fields){
          field.setAccessible(true);
          // If no field matches, fontId stays 0 and getString(0) throws, so control moves to the
          // built-in texts.
          if(field.getName().equals(resourceKey)){
            fontId = field.getInt(klazz);
          }
        }
        resourceString = context.getResources().getString(fontId);
      } catch (Exception e) {
        // fall back to the English text if the locale check fails
        resourceString = englishText;
        try {
          if (LocaleUtil.isKoreanLocale(context)) {
            resourceString = koreanText;
          }
        } catch (Exception e1) {
        }
      }

      return resourceString;
    }
}
