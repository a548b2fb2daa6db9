/*
 * Static helpers that normalise account ids by dropping a trailing "@naver.com" (10 characters)
 * and then inspecting what remains.
 */
package com.nhn.android.login.data;

import android.text.TextUtils;

public class NaverAccount {

    @Deprecated
    public static boolean isDottedId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            if (id.endsWith("@naver.com")) {
                id = id.substring(0, id.length() - 10);
            }
            String [] idArray = null;
            if (id.contains("@")) {
                idArray = id.split("@");
            }
            if (idArray == null) {
                return false;
            } else {
                String idPrefix = idArray[0];
                return (idPrefix.contains(".") && (idPrefix.indexOf(".") >= 0)) ? true : false;
            }
        } catch(ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String stripNaverDomain(String id) {
        if (id != null && id.endsWith("@naver.com")) {
            return id.substring(0, id.length() - 10);
        }
        else {
            return id;
        }
    }

    public static String getFirstIdSegment(String id) {
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            if (id.endsWith("@naver.com")) {
                id = id.substring(0, id.length() - 10);
            }
            if (null != id && id.contains(".") && !".".equals(id)) {
                String [] idArray = id.split("\\.");
                return idArray[0];
            }
        } catch(ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return id;
    }
}
