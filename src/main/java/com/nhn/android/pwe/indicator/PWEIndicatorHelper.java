/*
 * Helpers for the indicator task: posting the notification, choosing icons, checking installed
 * versions, and keeping a per-service version history. The history is a JSON object that maps a
 * service package name to the last update version notified, stored in a file. getIndicatedHistory
 * reads the whole file, setIndicatedHistory overwrites it, and shouldIndicate compares a version
 * announced by the server against both the installed app and that history.
 */
package com.nhn.android.pwe.indicator;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.nhn.android.pweindicator.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class PWEIndicatorHelper {
    /**
     * Used only by shouldIndicate for its install check; the other methods take their own context
     * argument.
     */
    Context mContext = null;

    public PWEIndicatorHelper(Context context) {
        mContext = context;
    }

    /**
     * Posts an auto-cancelling notification whose tap opens notice_url through ACTION_VIEW, with
     * appName as both ticker and title. The fixed id 0 means a later call replaces the earlier
     * indicator notification rather than adding a second one.
     */
    @SuppressWarnings("deprecation")
    public void createNotification(Context context, int appIcon, String appName,
            String subMessage, String notice_url) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(ns);

        int icon = appIcon;
        CharSequence tickerText = appName;
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(notice_url));
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        notification.setLatestEventInfo(context, appName, subMessage, contentIntent);
        mNotificationManager.notify(0, notification);
    }

    /**
     * Matches the lower-cased name by prefix, so a suffixed name of a known package still gets
     * that package's icon. The "notice" check runs case-sensitively on the original name and takes
     * the icon from this app's own code. Anything else gets the default icon.
     */
    public int getIcon(String pkgName, String thisAppCode) {
        int resourceID;

        String checkingPkgName = pkgName.toLowerCase();

        if (checkingPkgName.startsWith(PWEConst.PACKAGE_NAME_ADDRESS)) {
            resourceID = R.drawable.ind_address;
        } else if (checkingPkgName.startsWith(PWEConst.PACKAGE_NAME_CALENDAR)) {
            resourceID = R.drawable.ind_calendar;
        } else if (checkingPkgName.startsWith(PWEConst.PACKAGE_NAME_CAMERA)) {
            resourceID = R.drawable.ind_camera;
        } else if (checkingPkgName.startsWith(PWEConst.PACKAGE_NAME_MAIL)) {
            resourceID = R.drawable.ind_mail;
        } else if (checkingPkgName.startsWith(PWEConst.PACKAGE_NAME_MEMO)) {
            resourceID = R.drawable.ind_memo;
        } else if (pkgName.startsWith("notice")) {
            resourceID = getIconByCode(thisAppCode);
        } else {
            resourceID = R.drawable.ind_naver;
        }

        return resourceID;
    }

    /**
     * Matches the code exactly and case-sensitively; null or an unknown code gets the default
     * icon.
     */
    public static int getIconByCode(String appCode) {
        int icon;
        if ("calendar".equals(appCode)) {
            icon = R.drawable.ind_calendar;
        } else if ("mail".equals(appCode)) {
            icon = R.drawable.ind_mail;
        } else if ("memo".equals(appCode)) {
            icon = R.drawable.ind_memo;
        } else if ("camera".equals(appCode)) {
            icon = R.drawable.ind_camera;
        } else if ("address".equals(appCode)) {
            icon = R.drawable.ind_address;
        } else {
            icon = R.drawable.ind_naver;
        }
        return icon;
    }

    /**
     * True only when the package is installed with versionCode at least updateVersion. For
     * example, installed 30 with update 30 gives true, while installed 29 gives false. A package
     * that is not installed also gives false.
     */
    public boolean isNewVersionInstalled(Context context, String installedPkgName,
            int updateVersion) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(installedPkgName, 0);
            if (packageInfo.versionCode >= updateVersion) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        return false;
    }

    @TargetApi(8)
    public File getExternalStoragePathApi8() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }
    
    public File getExternalStoragePathApi7() {
        File sdcard_path = Environment.getExternalStorageDirectory();
        File downpath = new File(sdcard_path.getAbsolutePath() + "/Download");
        return downpath;
    }
    
    /**
     * API 8 (FROYO) and later use the public Downloads directory. Older versions build "/Download"
     * under the external storage root by hand.
     */
    public File getExternalStoragePath() {
        File path = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            path = getExternalStoragePathApi8();
        } else {
            path = getExternalStoragePathApi7();
        }
        return path;
    }
    
    /**
     * Returns an empty JSONObject when the file is missing, unreadable or not valid JSON, so a
     * first run behaves as if nothing was shown yet.
     */
    public JSONObject getIndicatedHistory(File historyFilePath) {
        FileInputStream fileInputStream = null;
        JSONObject indicatedHistory = new JSONObject();
        try {
            fileInputStream = new FileInputStream(historyFilePath);
            byte[] inbytes = new byte[fileInputStream.available()];
            // 버퍼가 찰 때까지 이어서 읽음 (빈 파일이면 바로 종료)
            int offset = 0;
            int nRead;
            while (offset < inbytes.length
                    && (nRead = fileInputStream.read(inbytes, offset, inbytes.length - offset)) != -1) {
                offset += nRead;
            }
            // The finally block closes the stream again on paths where reading throws before this
            // line.
            fileInputStream.close();
            String historyJSONString = new String(inbytes);
            indicatedHistory = new JSONObject(historyJSONString);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }

        return indicatedHistory;
    }

    /**
     * Rewrites the whole file with the JSON text. Failures are only logged, so the caller cannot
     * tell whether the save happened.
     */
    public void setIndicatedHistory(File historyFilePath, JSONObject indicatedJSON) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(historyFilePath);
            fos.write(indicatedJSON.toString().getBytes());
        } catch (Exception exception) {
            Log.e("IndicatorHelper", exception.toString());
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * Never notifies when that version or newer is already installed. Otherwise it notifies when
     * the history has no entry (isNull covers missing or null) or when the stored version is
     * lower. Example: with history {svc: 5} and installed 4, update 6 gives true and update 5
     * gives false.
     */
    public boolean shouldIndicate(String updateService, int updateVersion,
            JSONObject indicateHistory) throws JSONException {
        boolean isIndicateYN = false;
        if (isNewVersionInstalled(mContext, updateService, updateVersion)) {
            isIndicateYN = false;
        } else {
            if (indicateHistory.isNull(updateService)) {
                isIndicateYN = true;
            } else {
                int indicatedHistory = indicateHistory.getInt(updateService);
                if (indicatedHistory < updateVersion) {
                    isIndicateYN = true;
                }
            }
        }
        
        return isIndicateYN;
    }

    /**
     * Returns null when the package is not installed.
     */
    private Drawable getInstalledIcon(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            icon = pm.getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return icon;
    }
    
    /**
     * Storing 0 makes any later update version above 0 compare greater in shouldIndicate, so it is
     * shown again.
     */
    public void resetIndicatedHistory(File historyFilePath, String updateService)
            throws JSONException, IOException {
        JSONObject indicatedHistory = getIndicatedHistory(historyFilePath);
        indicatedHistory.put(updateService, 0);
        setIndicatedHistory(historyFilePath, indicatedHistory);
    }

    /**
     * 단계별 URL Default는 REAL
     */
    public static String makeUrl(PWEConst.Phase phase, String appCode) {
        // Any phase other than DEV or QA, including null, uses the REAL server.
        String baseURL = PWEConst.INDICATOR_REAL_URL;
        if (phase == PWEConst.Phase.DEV) {
            baseURL = PWEConst.INDICATOR_DEV_URL;
        } else if (phase == PWEConst.Phase.QA) {
            baseURL = PWEConst.INDICATOR_QA_URL;
        }
        // The system property "pwe.indicator.url" replaces the phase's server, e.g. for a local one.
        baseURL = System.getProperty("pwe.indicator.url", baseURL);
        String url = baseURL + PWEConst.INDICATOR_COMMON_URL + appCode;
        return url;
    }
}
