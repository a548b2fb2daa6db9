/*
 * Static wrapper over the shared PWENclicksManager instance: initialize and setCookie forward
 * their arguments, and send joins an AreaCode and a ClickCode into one event string.
 */
package com.nhn.android.contacts.support.nclick;

import android.content.Context;

import com.nhn.pwe.android.common.stats.PWENclicksManager;

public class NClickHelper {

    private static PWENclicksManager nclicksManager = PWENclicksManager.getSharedInstance();

    /**
     * Private, so the class is used only through its static methods.
     */
    private NClickHelper() {
    }

    public static void initialize(Context context, String appServiceName, String appName, boolean isRealTarget) {
        nclicksManager.initialize(context, appServiceName, appName, isRealTarget);
    }

    public static void setCookie(String cookie) {
        nclicksManager.setNnbCookie(cookie);
    }

    /**
     * Joins the area and click codes with a dot: CONTACT_LIST with SMS becomes "ctl.sms".
     */
    public static void send(AreaCode areaCode, ClickCode clickCode) {
        StringBuilder builder = new StringBuilder(areaCode.getCode());
        builder.append(".");
        builder.append(clickCode.getCode());
        send(builder.toString());
    }

    private static void send(String sendData) {
        nclicksManager.sendData(sendData);
    }
}
