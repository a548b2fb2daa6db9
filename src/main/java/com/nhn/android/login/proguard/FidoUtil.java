/*
 * Static helpers for the FIDO flow, each independent of the others. They give a whitespace-free
 * device model, a device id taken from DeviceAppInfo and a check whether any activity can handle
 * an implicit intent. They also probe fingerprint registration through the Samsung Pass SDK and
 * build a User-Agent string from FidoConfig.serviceName plus fixed module versions.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.DeviceAppInfo;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.util.List;

/**
 * FIDO 에서 사용하는 유틸성 메서드
 *
 */
public class FidoUtil {

    public static String getDeviceModel() {
        // For example, a model of "AB 12" becomes "AB12", since \\s matches every whitespace
        // character.
        return Build.MODEL.replaceAll("\\s", ""); // 공백 제거
    }

    public static String getUniqueDeviceId(Context context) {
        return DeviceAppInfo.getUniqueDeviceIdAceClient(context);
    }

    /**
     * 암시적 인텐트를 처리할 앱이 설치되어 있는지 확인하는 method
     *
     * @param type    intent type
     */
    public static boolean isIntentHandled(Context context, String action, String type) {
        boolean result = false;

        Intent intent = new Intent(action);
        // With a null type, the intent matches on the action alone.
        if (type != null) {
            intent.setType(type);
        }
        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if(list == null) {
            Logger.debug("NAVERFIDO|NaverFidoUtil", "list is null");
        } else {
            Logger.debug("NAVERFIDO|NaverFidoUtil", "list size:" + list.size());
        }
        // The loop stops at the first resolved activity, so the result is true when at least one
        // activity is found and false for an empty list.
        for (ResolveInfo info : list) {
            Logger.debug("NAVERFIDO|NaverFidoUtil","intent filter name:"+action);
            Logger.debug("NAVERFIDO|NaverFidoUtil","package name:"+info.activityInfo.packageName+", " + info.activityInfo.name);
            result = true;
            break;
        }

        return result;
    }

    /**
     * Has three outcomes: the SDK's registered-finger answer when isFeatureEnabled(0) is true, and
     * null both when that feature is off and when any exception is thrown. Callers must therefore
     * treat null separately from false.
     */
    public static Boolean hasRegisteredFingerprint(Context context){

        try {
            Spass mSpass = new Spass();
            SpassFingerprint mSpassFingerprint = new SpassFingerprint(context);
            mSpass.initialize(context);
            boolean isFeatureEnabled = mSpass.isFeatureEnabled(0);
            if(isFeatureEnabled) {
                return mSpassFingerprint.hasRegisteredFinger();
            }
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getUserAgent(){
        String USER_AGENT = null;
        try{
            USER_AGENT = String.format("%s (LoginMod/%s; FIDO/%s; Android/%s; Model/%s)",
                    FidoConfig.serviceName,
                    "5.3.2",
                    "1.0.1",
                    android.os.Build.VERSION.RELEASE,
                    android.os.Build.MODEL.replaceAll("\\s", ""));
        } catch (Exception e){
            // Used only if String.format throws; this shorter form drops the Android release and
            // the model.
            USER_AGENT = FidoConfig.serviceName + "(LoginMod/" + "5.3.2" + "; FIDO/" + "1.0.1" + ")";
        }

        return USER_AGENT;
    }

}
