package com.nhn.android.navernotice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.URLUtil;

import com.nhn.android.searchserviceapi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import junit.framework.Assert;

/**
 * All notice state lives in SharedPreferences: "pref_key_notices" maps a notice seq string to a
 * Boolean confirmation or a Long close time, and "pref_key_saved_update" holds the update info and
 * check time.
 */
public class NaverNoticeUtil {

    /* 최종 업데이트 확인 시간 저장 key */
    private static final String NOTICE_UPDATETIME_KEY = "saved_updatetime";
    /* 최종 업데이트시 다운받은 updateinfo 저장 key */
    public static final String NOTICE_UPDATEINFO_KEY = "saved_updateinfo";

    /* 공지사항 최대 수량 (단, 완전한 정확도를 갖지는 않습니다) */
    private static final int NOTICE_LISTS_MAX_CAPACITY = 20;

    /**
     * 확인된 공지사항의 세부값을 저장하지 않으므로 적당하게 Capacity check해서 Capacity을 넘어가면 가장 오래된 확인 공지사항을 삭제함. - want to use shared
     * preference in android. But Shared preference is not efficient when we try to store persistent data. need another storage?
     *
     * @param context
     */
    private static void generatorNoticeListsCapaicty(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Activity.MODE_PRIVATE);
        Map<String, ?> noticeLists = pref.getAll();

        // The check runs before each add, so the file can hold at most the cap plus the entry
        // about to be written, which makes the cap approximate.
        if (noticeLists.size() >= NOTICE_LISTS_MAX_CAPACITY) {
            // get min value among lists
            Iterator<?> itor = noticeLists.entrySet().iterator();
            int oldNoticeSeq = 0;
            while (itor.hasNext()) {
                Map.Entry<String, ?> entry = (Map.Entry<String, ?>) itor.next();

                String key = entry.getKey();

                // Every key in "pref_key_notices" must be a numeric seq; any other key throws
                // NumberFormatException here.
                int noticeSeq = Integer.valueOf(key);

                // Zero marks "no minimum yet", so a stored seq of 0 is never picked as the oldest.
                if (oldNoticeSeq == 0) {
                    oldNoticeSeq = noticeSeq;
                    continue;
                }

                if (oldNoticeSeq > noticeSeq) {
                    oldNoticeSeq = noticeSeq;
                }
            }

            /* remove oldest notice */
            SharedPreferences.Editor editor = pref.edit();
            // The smallest seq is treated as the oldest notice and removed.
            editor.remove(String.valueOf(oldNoticeSeq));
            editor.commit();

            noticeLists = pref.getAll();
            noticeLists.size();
            noticeLists.size();
        }

    }

    /**
     * 해당 공지사항이 확인된 공지사항인지 체크하는 함수
     *
     * @param context
     * @param seq
     * @return
     */
    public static boolean isConfirmedNotice(Context context, int seq) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Activity.MODE_PRIVATE);
        boolean confirmed = false;
        try {
            // Reading a key that holds a Long throws ClassCastException, which is caught so the
            // notice counts as not confirmed.
            confirmed = pref.getBoolean(String.valueOf(seq), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return confirmed;
    }

    /**
     * 공지사항 확인값을 파일에 저장하는 함수
     *
     * @param context
     * @param seq
     * @param confirmed
     */
    public static void addConfirmedNotice(Context context, int seq, boolean confirmed) {
        if (context != null) {
            generatorNoticeListsCapaicty(context);
            SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(String.valueOf(seq), confirmed);
            editor.commit();
        }
    }

    /**
     * 업데이트 공지사항 최종 확인 시간을 가져온다.
     *
     * @param context
     * @return
     */
    public static long getSavedUpdateTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_saved_update", Activity.MODE_PRIVATE);
        long savedUpdateTime = pref.getLong(NOTICE_UPDATETIME_KEY, 0);
        return savedUpdateTime;
    }

    /**
     * 업데이트 공지사항 확인 시간을 저장한다.
     *
     * @param context
     * @param currentTime
     */
    public static void setSavedUpdateTime(Context context, long currentTime) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_saved_update", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(NOTICE_UPDATETIME_KEY, currentTime);
        editor.commit();
    }

    /**
     * 업데이트 공지사항 저장하기.
     * 
     * @param context
     * @param updateInfo
     */
    public static void saveUpdateNoticeInfo(Context context, NaverNoticeData updateInfo) {
        try {
            // get before info
            NaverNoticeData savedUpdateInfo = getSavedUpdateNoticeInfo(context);
            if (savedUpdateInfo != null && updateInfo != null) {
                // Update versions are compared as integers; a non-numeric value throws and is
                // caught below, so nothing is saved.
                int versionCode = Integer.parseInt(updateInfo.getUpdateVersion());
                int savedVersionCode = Integer.parseInt(savedUpdateInfo.getUpdateVersion());

                // An equal or lower version keeps the stored info, so the saved entry only ever
                // moves to a newer version.
                if (versionCode <= savedVersionCode) {
                    // updateinfo를 덮어씌우지 않는다.
                    return;
                }
            }
            String strUpdateInfo = ObjectSerializer.serialize(updateInfo);
            SharedPreferences pref = context.getSharedPreferences("pref_key_saved_update", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(NOTICE_UPDATEINFO_KEY, strUpdateInfo);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 업데이트 공지사항 가져오기.
     * 
     * @param context
     * @return
     */
    public static NaverNoticeData getSavedUpdateNoticeInfo(Context context) {
        NaverNoticeData updateInfo = null;

        if (context != null) {
            try {
                Assert.assertNotNull(context);
                SharedPreferences pref = context.getSharedPreferences("pref_key_saved_update", Activity.MODE_PRIVATE);
                // With no saved entry the empty string is deserialized; any failure is caught and
                // null is returned.
                String strUpdateInfo = pref.getString(NOTICE_UPDATEINFO_KEY, "");

                updateInfo = (NaverNoticeData) ObjectSerializer.deserialize(strUpdateInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updateInfo;
    }

    /**
     * 공지사항의 시작 시간을 Long으로 가져오는 메소드
     *
     * @param notice
     * @return
     */
    public static long getStartTimeInLong(NaverNoticeData notice) {
        long result;
        if (notice == null) {
            result = 0;
        } else {
            String timeString = makeTimeString(notice.getExpsStartDate(), notice.getExpsStartTime());
            result = getTimeInLong(timeString);
        }
        return result;
    }

    /**
     * 공지사항의 종료 시간을 Long으로 가져오는 메소드
     *
     * @param notice
     * @return
     */
    public static long getEndTimeInLong(NaverNoticeData notice) {
        long result;
        if (notice == null) {
            result = 0;
        } else {
            String timeString = makeTimeString(notice.getExpsEndDate(), notice.getExpsEndTime());
            result = getTimeInLong(timeString);
        }
        return result;
    }

    /**
     * 날짜와 시간을 합쳐서 스트링을 만들어 주는 메소드
     *
     * @param date
     * @param time
     * @return
     */
    private static String makeTimeString(String date, String time) {
        // Returns null unless both parts are present, which makes getTimeInLong fail and yield 0.
        return (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time))? date + " " + time : null;
    }

    /**
     * 공지사항 String 형태의 기간을 Long값으로 바꿔주는 메소드 (error: 0)
     *
     * @param timeString
     * @return
     */
    private static long getTimeInLong(String timeString) {
        long time;
        try {
            // Parses in the default time zone, e.g. "2020-01-02 13:45" with date and time joined
            // by one space.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm")
            .parse(timeString).getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            time = 0;
        }
        return time;
    }

    /**
     * 해당 데이터가 새로운 데이터인지 아니냐를 판단하는 메소드.
     * @param context
     * @param notice
     * @param lastNoticeCountUpdateTime
     * @return
     */
    public static boolean isNewNotice(Context context, NaverNoticeData notice, long lastNoticeCountUpdateTime) {
        boolean result = false;
        try {
            long currentTimeInLong = Calendar.getInstance().getTime().getTime();
            long startTimeInLong = getStartTimeInLong(notice);
            long endTimeInLong = getEndTimeInLong(notice);

            // A notice is new only when both times parse, it has not yet ended, and it started
            // after the last count check.
            if (startTimeInLong != 0 && endTimeInLong != 0
                    && endTimeInLong >= currentTimeInLong
                    && lastNoticeCountUpdateTime < startTimeInLong
            ) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 해당 데이터가 유효한 데이터인지 판단하는 메소드.
     *
     * @param notice
     * @return
     */
    public static boolean isValidNotice(NaverNoticeData notice) {
        boolean result = false;
        try {
            long currentTimeInLong = Calendar.getInstance().getTime().getTime();
            long startTimeInLong = getStartTimeInLong(notice);
            long endTimeInLong = getEndTimeInLong(notice);

            // A zero time means missing or unparsable data, so such a notice is never valid.
            if (startTimeInLong != 0 && endTimeInLong != 0) {
                result = isBetween(startTimeInLong, endTimeInLong, currentTimeInLong);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static boolean isBetween(long start, long end, long target) {
        // Both ends are inclusive.
        return target >= start && target <= end;
    }

    /**
     * 해당 데이터가 오래된 데이터인지 판단하는 메소드.
     *
     * @param endTime
     * @return
     */
    public static boolean isOutOfDateNotice(Date endTime) {
        Date currentDate = Calendar.getInstance().getTime();

        // 1일 추가
        endTime.setDate(endTime.getDate() + 1);

        // true if currentDate > endTime
        return currentDate.after(endTime);
    }

    /**
     * 팝업 공지의 닫기 버튼을 눌렀을때 보여지는 확인 팝업창을 보여주는 메소드 (perfectly alert dialog)
     *
     * @param text
     * @param context
     * @param listener
     */
    public static void showAlertDialog(
            final String text,
            final Context context,
            final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(context);
        builder.setMessage(text);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(
                context.getResources().getString(R.string.notice_popup_ok), listener);

        final AlertDialog dlg = builder.create();
        try {
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 팝업창의 하루 버튼 클릭했을때 설정한 날짜를 저장하는 메소드
     *
     * @param context
     * @param seq
     * @param iDay
     */
    public static void setSaveCloseOption(Context context, int seq, int iDay) {
        // -1 is stored as-is as a sentinel instead of being turned into a date.
        if (iDay != -1) {
            Calendar temp = Calendar.getInstance();
            // Close time is now plus iDay days, e.g. iDay 1 hides the notice until the same time
            // tomorrow.
            temp.add(Calendar.DATE, iDay);
            setSaveCloseOption(context, String.valueOf(seq), temp.getTimeInMillis());
        } else {
            setSaveCloseOption(context, String.valueOf(seq), -1);
        }
    }


    /**
     * 해당 공지 이벤트에 확인 여부와 리스트에서 제거하는 메소드
     * @param context
     * @param seq
     */
    public static void removeEventSaveData(Context context, int seq) {
        // remove box 눌렀을때 처리
        // 뭉텅이 리스트(notice_list) 에서 검색
        if (NaverNoticeUtil.isNoticeKey(context, seq)) {
            // 공지이벤트가 확인여부가 true라면 날자도 -1로 확인여부도 제거해 준다.
            if (NaverNoticeUtil.isConfirmedNotice(context, seq)) {
                // Both branches remove the same key, so the -1 written next stays as the only
                // entry for this seq.
                NaverNoticeUtil.removeConfirmNotice(context, seq);
                NaverNoticeUtil.setSaveCloseOption(context, seq, -1);
            } else {
                NaverNoticeUtil.removeConfirmNotice(context, seq);
            }
        }
    }

    private static void setSaveCloseOption(Context context,
                                               String seq, long optionTime) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Shares the seq key with the Boolean confirmation flag, so writing a close time replaces
        // the flag.
        editor.putLong(seq, optionTime);
        editor.commit();
    }

    private static void removeConfirmNotice(Context context, int seq) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(String.valueOf(seq));
        editor.commit();
    }

    /**
     * 해당 공지사항의 확인여부 시간을 가져오는 메소드.
     *
     * @param context
     * @param key
     * @return
     */
    public static long getSaveCloseOption(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Activity.MODE_PRIVATE);
        long saveTime = 0;
        try {
            // A key holding a Boolean throws ClassCastException, which is caught and read as 0.
            saveTime = pref.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveTime;
    }

    /**
     * 해당 공지사항이 있는지 쉐어드리스트에서 검색하는 메소드.
     *
     * @param context
     * @param seq
     * @return
     */
    public static boolean isNoticeKey(Context context, int seq) {
        boolean result = false;
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Activity.MODE_PRIVATE);
        Map<String, ?> noticeLists = pref.getAll();

        Iterator<?> iterator = noticeLists.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();

            String key = entry.getKey();

            // Walks every stored key, so one non-numeric key throws here for all lookups.
            int noticeSeq = Integer.valueOf(key);

            // 해당 이벤트값 검색
            Object noticeValue = entry.getValue();

            // seq값이랑 저장된 idx값과 동일해야지만 true가 된다
            if (seq == noticeSeq) {
                // 저장된 값이 Boolean 이어야 한다
                if (noticeValue instanceof Boolean) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 마지막으로 신규 공지의 개수를 체크한 시간을 가져오는 메소드.
     * 만일 한번도 저장한 적이 없다면 현재시간에 -3일을 한 값을 가져온다.
     * @param context
     * @return
     */
    public static long getNewNoticeCountUpdateTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notice_count_update", Activity.MODE_PRIVATE);
        long noticeCountUpdateTime = pref.getLong("pref_key_notice_count_update", 0);
        // A stored 0 cannot be told apart from never saved, so it is reseeded.
        if (noticeCountUpdateTime == 0) {
            // First call seeds the time to three days ago (259,200,000 ms), so notices started in
            // the last three days count as new.
            noticeCountUpdateTime = Calendar.getInstance().getTime().getTime() - 1000 * 60 * 60 * 24 * 3;
            setNewNoticeCountUpdateTime(context, noticeCountUpdateTime);
        }
        return noticeCountUpdateTime;
    }

    /**
     * 마지막으로 신규 공지의 개수를 체크한 시간을 저장하는 메소드.
     * @param context
     * @param currentTime
     */
    public static void setNewNoticeCountUpdateTime(Context context, long currentTime) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notice_count_update", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("pref_key_notice_count_update", currentTime);
        editor.commit();
    }

    /**
     * 보유하고 있어야하는 중요한 변수들을 저장한다.
     *
     * 현재 저장 항목
     * sServerDomain
     * sServerType
     * sAppCode
     * sNClicksUserAgent
     * sNClicksReferer
     * sIsTest
     *
     * @param savedInstanceState
     */
    public static void saveImportantBundleState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putString("server_domain", NaverNoticeManager.sServerDomain);
            // The key names differ from the field names; restore must read the same keys.
            savedInstanceState.putInt("intent_host_domain", NaverNoticeManager.sServerType);
            savedInstanceState.putString("app_name", NaverNoticeManager.sAppCode);
            savedInstanceState.putString("intent_user_agent", NaverNoticeManager.sNClicksUserAgent);
            savedInstanceState.putString("intent_referer", NaverNoticeManager.sNClicksReferer);
            savedInstanceState.putBoolean("is_test", NaverNoticeManager.sIsTest);
        }
    }

    /**
     * 보유하고 있어야하는 중요한 변수들을 복원한다.
     *
     * 현재 저장 항목
     * sServerDomain
     * sServerType
     * sAppCode
     * sNClicksUserAgent
     * sNClicksReferer
     * sIsTest
     *
     * @param savedInstanceState
     */
    public static void restoreImportantBundleState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            NaverNoticeManager.sServerDomain = savedInstanceState.getString("server_domain");
            // Missing keys restore as null, 0 or false, overwriting the current static values.
            NaverNoticeManager.sServerType = savedInstanceState.getInt("intent_host_domain");
            NaverNoticeManager.sAppCode = savedInstanceState.getString("app_name");
            NaverNoticeManager.sNClicksUserAgent = savedInstanceState.getString("intent_user_agent");
            NaverNoticeManager.sNClicksReferer = savedInstanceState.getString("intent_referer");
            NaverNoticeManager.sIsTest = savedInstanceState.getBoolean("is_test");
        }
    }

    /**
     * 네이버 앱스토어의 설치 여부를 판단한다.
     * @param context
     * @return
     */
    public static boolean isNaverAppStoreInstalled(Context context) {
        boolean result = false;

        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.nhn.android.appstore", PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
            }
        }

        return result;
    }

    /**
     * 현재 설치된 앱 버전이 최신 버전인지 아닌지 판단한다.
     * @param context
     * @param notice
     * @return
     */
    public static boolean isLatestVersion(Context context, NaverNoticeData notice) {
        boolean result = false;

        if (context != null) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int versionCode = pInfo.versionCode;
                // Throws NumberFormatException or NullPointerException on a bad version or null
                // notice; only NameNotFoundException is caught.
                int updateVersion = Integer.parseInt(notice.getUpdateVersion());

                // The installed app counts as latest when its versionCode is at least the notice's
                // version.
                if (versionCode >= updateVersion) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 업데이트를 수행한다.
     * @param context
     * @param notice
     */
    public static void updateApp(Context context, NaverNoticeData notice) {

        if (context == null || notice == null) {
            return;
        }
        boolean updated = updateWithAppStoreApp(context, notice);

        // Falls back to the notice link when the store app is not used or could not be opened.
        if (!updated) {
            String linkURL = notice.getLinkURL();
            showLink(context, linkURL);
        }
    }

    /**
     * 현재 앱이 네이버 앱스토어 앱으로 설치되었는지의 여부를 보고 그에 따라 어플리케이션 스토어로 이동하거나
     * 아니면 앱스토어로 이동한다.
     * @param context
     * @param notice
     * @return
     */
    private static boolean updateWithAppStoreApp(Context context, NaverNoticeData notice) {
        boolean result = false;

        if (context != null && notice != null) {
            // The store app is tried only when the notice sets the flag to "Y", case-insensitive.
            if ("Y".equalsIgnoreCase(notice.getAppStoreYN())) {
                if (NaverNoticeUtil.isNaverAppStoreInstalled(context)) {
                    // 앱스토어에서 업데이트 하도록 강제한다.
                    try {
                        Uri uri = Uri.parse("appstore://store?version=7&action=view&packageName=" + context.getPackageName());
                        Intent intent = new Intent();
                        intent.setData(uri);
                        context.startActivity(intent);
                        result = true;
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        // Intent Error
                        result = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * 링크 정보를 보여준다.
     * @param context
     * @param linkURL
     */
    public static void showLink(final Context context, final String linkURL) {
        boolean isUpdate = false;

        // Throws NullPointerException on a null link.
        if (linkURL.startsWith("market://") || isMarketWeb(linkURL)) {
            isUpdate = true;
        }

        Intent intent;
        if (isUpdate) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(linkURL));

            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();

                try {
                    // 한 번 더 시도한다.
                    intent.setData(Uri.parse(linkURL));

                    context.startActivity(intent);
                } catch (Exception ex) {
                    // ignore;
                }
            }
        } else {
            // Plain web links open in the in-app browser; other schemes go to the system as
            // ACTION_VIEW.
            if (URLUtil.isHttpUrl(linkURL) || URLUtil.isHttpsUrl(linkURL)) {
                intent = new Intent(context, NaverNoticeBrowser.class);
                intent.setData(Uri.parse(linkURL));
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(linkURL));
            }

            // Not guarded, so an unhandled scheme throws ActivityNotFoundException to the caller.
            context.startActivity(intent);
        }
    }

    private static boolean isMarketWeb(String url) {
        boolean isMarketWeb = false;
        // Only http market links with details or search paths count; https ones open in the in-app
        // browser.
        if (url.startsWith("http://market.android.com/details?") || url.startsWith("http://market.android.com/search?")) {
            isMarketWeb = true;
        }
        return isMarketWeb;
    }

    /**
     * Converts an intrinsic density-independent(dp) value into an absolute pixel value based on the density scale of the display.
     *
     * @param context
     * @param dp
     * @return the converted pixel value
     */
    public static int dp2px(Context context, float dp) {
        int px = 0;
        try {
            // Truncates toward zero, e.g. 1.5 dp at density 1.5 gives 2.25 and then 2 px; returns
            // 0 on any error.
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getApplicationContext().getResources().getDisplayMetrics());
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return px;
    }

}
