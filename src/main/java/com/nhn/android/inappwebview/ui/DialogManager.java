/*
 * Builds the alert dialogs an in-app web view shows for location consent, network or URL errors
 * and missing telephony, and tracks one loading indicator at a time. Static DialogResource
 * records, filled once in the static block, supply text and button labels. The static create
 * methods return an AlertDialog.Builder that has not been shown, so callers must call show
 * themselves; some return null when the activity is finishing or when an exception is caught. The
 * instance methods share mActivity, mDialog and mSimpleDialog through the lazily created
 * singleton: showing either kind of indicator first dismisses and forgets the other, and both hide
 * methods release whichever one is held. Dismissal is skipped when the owning activity is
 * finishing, but the references are still dropped.
 */
package com.nhn.android.inappwebview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.nhn.android.log.Logger;
import com.nhn.webkit.WebEngineDataManager;
import com.nhn.webkit.WebView;

/**
 * 가장 기본이 되는 dialog 를 인터셉트할 수 있게 해주는 클래스
 * 
 */
public class DialogManager {

    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    static DialogManager mInstance = null;

    public static DialogManager getInstance() {
        if (mInstance == null) {
            mInstance = new DialogManager();
        }
        return mInstance;
    }

    /**
     * ProgressDialog from showIndicater; at most one is held, and it belongs to mActivity.
     */
    private ProgressDialog mDialog;
    /**
     * Owner of whichever indicator is held, used to skip dismiss once that activity is finishing.
     * Both dialogs share this one field, so each show method releases the other dialog before
     * taking a new activity.
     */
    private Activity mActivity;
    /**
     * Full-screen translucent indicator from showSimpleIndicater.
     */
    private Dialog mSimpleDialog;

    /**
     * Text, icon and button labels for one dialog. The constructor defaults give a null title,
     * icon 0 and empty strings, so a resource that sets only some fields still has non-null
     * message and labels unless the static block sets one to null.
     */
    static class DialogResource {
        public String mTitle;
        public int mIcon;
        public String mMessageText;
        public String mPositiveButtonName;
        public String mNegativeButtonName;
        public String mCancelButtonName;

        public DialogResource() {
            mTitle = null;
            mIcon = 0;
            mMessageText = "";
            mPositiveButtonName = "";
            mNegativeButtonName = "";
            mCancelButtonName = "";
        }
    }

    /**
     * Search 키를 먹어 다이얼로그 자체가 안눌려지게 해주는 Listener. startSearch를 방지해줌.
     * 
     */
    public static class SearchKeyIgnoreListener implements DialogInterface.OnKeyListener {

        protected static SearchKeyIgnoreListener mInstance = null;

        protected SearchKeyIgnoreListener() {

        }

        /**
         * Returns one shared listener, created on the first call; it keeps no state, so every
         * dialog can use the same object.
         */
        public static SearchKeyIgnoreListener getInstnace() {
            if (mInstance == null) {
                mInstance = new SearchKeyIgnoreListener();
            }

            return mInstance;
        }

        @Override
        public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
            // Returning true consumes the search key; every other key returns false and is handled
            // as usual.
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
            return false;
        }
    }

    /**
     * All five are assigned in the static block below before any create method can read them.
     */
    static DialogResource mNetworkErrorDlgRes = null;
    static DialogResource mNetworkErrorSimpleNotifyDlgRes = null;
    static DialogResource mNoUrlErrorDlgRes = null;
    static DialogResource mLocAgreementDlgRes = null;
    static DialogResource mTelephoneyErrorDlgRes = null;
    
    static {
        mNetworkErrorDlgRes = new DialogResource();
        mNetworkErrorDlgRes.mTitle = "네트워크연결";
        mNetworkErrorDlgRes.mIcon = -1;
        mNetworkErrorDlgRes.mMessageText = "네트워크에 접속할 수 없습니다. 네트워크 연결상태를 확인해 주세요.";
        mNetworkErrorDlgRes.mPositiveButtonName = "재시도";
        mNetworkErrorDlgRes.mNegativeButtonName = "취소";

        mNetworkErrorSimpleNotifyDlgRes = new DialogResource();
        // No title is set, so mTitle keeps the constructor's null;
        // createNetworkErrorSimpleNotifyDialog does not read it anyway.
        mNetworkErrorSimpleNotifyDlgRes.mIcon = -1;
        mNetworkErrorSimpleNotifyDlgRes.mMessageText = "일시적인 네트워크 오류가 발생했습니다.\n잠시 후 다시 시도해 주세요.";
        mNetworkErrorSimpleNotifyDlgRes.mPositiveButtonName = "확인";

        mNoUrlErrorDlgRes = new DialogResource();
        mNoUrlErrorDlgRes.mTitle = "네트워크연결";
        mNoUrlErrorDlgRes.mIcon = -1;
        mNoUrlErrorDlgRes.mMessageText = "URL 주소가 잘못 입력되었거나 변경 혹은 삭제되어 페이지를 찾을 수 없습니다.";
        mNoUrlErrorDlgRes.mPositiveButtonName = "확인";
        mNoUrlErrorDlgRes.mNegativeButtonName = "취소";

        mLocAgreementDlgRes = new DialogResource();
        mLocAgreementDlgRes.mTitle = "위치정보 사용 동의";
        mLocAgreementDlgRes.mIcon = android.R.drawable.ic_dialog_alert;
        mLocAgreementDlgRes.mMessageText = "[예제서비스]에서 현재 위치 정보를 사용하고자 합니다. 동의하시겠습니까?";
        mLocAgreementDlgRes.mPositiveButtonName = "동의";
        // createLocationAgreeDialog passes no listeners, so both of these buttons only close the
        // dialog.
        mLocAgreementDlgRes.mNegativeButtonName = "설정";

        mTelephoneyErrorDlgRes = new DialogResource();
        mTelephoneyErrorDlgRes.mTitle = "3G 미 지원 알림";
        mTelephoneyErrorDlgRes.mIcon = android.R.drawable.ic_dialog_info;
        mTelephoneyErrorDlgRes.mMessageText = "3G가 지원되지 않는 기기 입니다.통화나 메시지와 같은 기능은 이용할 수 없습니다.";
        mTelephoneyErrorDlgRes.mPositiveButtonName = "확인";
        mTelephoneyErrorDlgRes.mNegativeButtonName = null;
    }

    /**
     * Copies every field of res onto a new builder, together with the given listeners; a null
     * listener gives a button that only dismisses. The search-key listener is added so that the
     * search key cannot act while the dialog is up.
     */
    static AlertDialog.Builder createAlertDialog(Context context, DialogResource res,
            DialogInterface.OnClickListener positiveBtnFunc, DialogInterface.OnClickListener negativeBtnFunc) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

    	builder.setTitle(res.mTitle);
    	builder.setIcon(res.mIcon);
		builder.setMessage(res.mMessageText);
		builder.setPositiveButton(res.mPositiveButtonName, positiveBtnFunc);
		builder.setNegativeButton(res.mNegativeButtonName, negativeBtnFunc);

		builder.setOnKeyListener(SearchKeyIgnoreListener.getInstnace());

		return builder;

    }

    /**
     * A null context returns null before any builder is made; otherwise the builder uses
     * mLocAgreementDlgRes and no button actions.
     */
    public static AlertDialog.Builder createLocationAgreeDialog(Context context) {

        if(context == null) {
            return null;
        }

        DialogResource res = mLocAgreementDlgRes;
        
        return createAlertDialog(context, res, null, null);
    }
    
    /**
     * Sets only the message and one confirm button, without the title, icon or search-key listener
     * that createAlertDialog would add. The catch also turns a null activity into a null return.
     */
    public static AlertDialog.Builder createNetworkErrorSimpleNotifyDialog(Activity activity) {
        try {
            if (activity.isFinishing()) {
                return null;
            }

            DialogResource res = mNetworkErrorSimpleNotifyDlgRes;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(res.mMessageText);
            builder.setPositiveButton(res.mPositiveButtonName, null);

            return builder;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the WebView's own context and returns null when the view is not shown or the activity
     * is finishing. errorCode chooses between the retry text and the URL-error text.
     */
    public static AlertDialog.Builder createNetworkErrorDialog(final Activity activity, final WebView view, int errorCode,
            final String description, final String failingUrl) {

        try {
            if (view.isShown() == false || activity.isFinishing()) {
                return null;
            }

            DialogResource res = mNetworkErrorDlgRes;

            final Context context = view.getContext();
            final AlertDialog.Builder noticeRetryDlg = new AlertDialog.Builder(context);
            noticeRetryDlg.setTitle(res.mTitle);
            // A fixed alert icon is used here rather than res.mIcon.
            noticeRetryDlg.setIcon(android.R.drawable.ic_dialog_alert);

            String messageText = res.mMessageText;
            String positiveBtnName = res.mPositiveButtonName;
            String negativeBtnName = res.mNegativeButtonName;

            // 연결 계열 오류는 재시도 안내를, 그 외 오류는 잘못된 URL 안내를 보여준다.
            if (errorCode == -6 || errorCode == -12 || errorCode == -14 || errorCode == -10 || errorCode == -8
                    || errorCode == -2) {
                // For example, errorCode -2 gets the retry text and the listener below, while -1
                // or any code not in the list falls to the URL-error branch.
                noticeRetryDlg.setMessage(messageText);

                noticeRetryDlg.setPositiveButton(positiveBtnName, new DialogInterface.OnClickListener() {

                    // Runs later, when the button is clicked, so the activity may have finished
                    // while the dialog was open; that is checked first. Exceptions are printed, so
                    // a click never throws.
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            if (activity.isFinishing()) {
                                Logger.d("InappWebView", "Activity is already finished.");
                                return;
                            }

                            // When the flag is set the failing page is reloaded. Otherwise the
                            // view steps back in history, or the activity is closed when there is
                            // no page to return to.
                            if (WebEngineDataManager.mClearPageOnError) {

                                view.reload();

                            } else {
                                if (view.canGoBack()) {
                                    view.goBack();
                                } else {
                                    activity.finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Cancel has no listener, so it only dismisses.
                noticeRetryDlg.setNegativeButton(negativeBtnName, null);

            } else {
                // Only the message and labels come from mNoUrlErrorDlgRes; the title and icon set
                // above from mNetworkErrorDlgRes stay.
                DialogResource noNetwork = mNoUrlErrorDlgRes;

                negativeBtnName = noNetwork.mNegativeButtonName;
                positiveBtnName = noNetwork.mPositiveButtonName;
                messageText = noNetwork.mMessageText;

                noticeRetryDlg.setMessage(messageText);

                // Empty listener, so confirm just closes the dialog.
                noticeRetryDlg.setPositiveButton(positiveBtnName, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                noticeRetryDlg.setNegativeButton(negativeBtnName, null);
            }
            return noticeRetryDlg;
        } catch (Exception e) {
            // Any failure, such as a null view or activity, yields null instead of throwing.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Overload for callers without a WebView: same title, icon and code split, but the retry
     * action is the caller's reloadListener, and only activity.isFinishing gates creation.
     */
    public static AlertDialog.Builder createNetworkErrorDialog(final Activity activity,
            final DialogInterface.OnClickListener reloadListener, int errorCode, final String description,
            final String failingUrl) {

        try {
            if (activity.isFinishing()) {
                return null;
            }

            DialogResource res = mNetworkErrorDlgRes;

            final Context context = activity;
            final AlertDialog.Builder noticeRetryDlg = new AlertDialog.Builder(context);
            noticeRetryDlg.setTitle(res.mTitle);
            noticeRetryDlg.setIcon(android.R.drawable.ic_dialog_alert);

            String messageText = res.mMessageText;
            String positiveBtnName = res.mPositiveButtonName;
            String negativeBtnName = res.mNegativeButtonName;

            // 연결 계열 오류는 재시도 안내를, 그 외 오류는 잘못된 URL 안내를 보여준다.
            if (errorCode == -6 || errorCode == -12 || errorCode == -14 || errorCode == -10 || errorCode == -8
                    || errorCode == -2) {
                noticeRetryDlg.setMessage(messageText);

                // If reloadListener is null, retry only dismisses.
                noticeRetryDlg.setPositiveButton(positiveBtnName, reloadListener);
                noticeRetryDlg.setNegativeButton(negativeBtnName, null);

            } else {
                DialogResource noNetwork = mNoUrlErrorDlgRes;

                negativeBtnName = noNetwork.mNegativeButtonName;
                positiveBtnName = noNetwork.mPositiveButtonName;
                messageText = noNetwork.mMessageText;

                noticeRetryDlg.setMessage(messageText);

                noticeRetryDlg.setPositiveButton(positiveBtnName, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                noticeRetryDlg.setNegativeButton(negativeBtnName, null);
            }
            return noticeRetryDlg;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Goes through createAlertDialog, so it gets the info icon, the title and the search-key
     * listener; no button carries an action.
     */
    public static AlertDialog.Builder createTelephonyError(Context context) {
        DialogResource telephonyError = mTelephoneyErrorDlgRes;

        AlertDialog.Builder builder = DialogManager.createAlertDialog(context, telephonyError, null, null);

        return builder;
    }

    public static void showDownloadFailureToast(Context context) {

    }

    public static void showDownloadCompleteToast(Context context) {

    }

    
    /**
     * Uses a plain Dialog with a translucent no-title theme whose only content is a spinning
     * ProgressBar; message and indeterminate are not applied. The dialog is shown before it is
     * returned.
     */
    public static Dialog showProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        
        ProgressBar bar = new ProgressBar(context);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setContentView(bar);
        dialog.show();

        return dialog;
    }

    public void showIndicater(Activity act, int loadingBarStyle, String msg) {
        // The simple indicator is released first because both dialogs share mActivity.
        if (mSimpleDialog != null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mSimpleDialog.dismiss();
            }
            mActivity = null;
            mSimpleDialog = null;
        }

        // This check comes after that release, so a null or finishing act still removes the simple
        // indicator.
        if (act == null || act.isFinishing()) {
            return;
        }

        // An existing ProgressDialog is reused for the same act, which means a new msg is ignored
        // until hideIndecator clears it; one held for another activity is dropped first.
        if (mDialog != null && mActivity != act) {
            if (mActivity != null && !mActivity.isFinishing() && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mActivity = null;
            mDialog = null;
        }
        // Built only when none is held. A back-key cancel closes it but leaves mDialog set, so
        // isIndecatorLoading reports false until a later call with the same act shows it again.
        if (mDialog == null) {
            mActivity = act;

            mDialog = new ProgressDialog(mActivity);

            mDialog.setMessage(msg);
            mDialog.setIndeterminate(true); // 무한 스핀
            mDialog.setCancelable(true);

            mDialog.setOnKeyListener(SearchKeyIgnoreListener.getInstnace());
        }

        // Also runs on reuse, so repeated calls keep a single dialog on screen.
        mDialog.show();
    }

    /**
     * Releases both indicators. dismiss is tried only while the owning activity is still alive,
     * but the references are cleared in either case so that no finished activity is held.
     */
    public void hideIndecator() {
        if (mSimpleDialog != null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mSimpleDialog.dismiss();
            }
            mActivity = null;
            mSimpleDialog = null;
        }

        if (mDialog != null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mActivity = null;
            mDialog = null;
        }
    }

    /**
     * 반투명 전체 화면 다이얼로그에 로딩 표시를 띄운다.
     * 
     * @param act
     */
    public Dialog showSimpleIndicater(Activity act) {
        // The progress dialog is released first because both dialogs share mActivity.
        if (mDialog != null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mActivity = null;
            mDialog = null;
        }

        // An existing simple indicator is returned unchanged, even for a different act. A
        // finishing act with none held gets null.
        if (!act.isFinishing() && mSimpleDialog == null) {
            mActivity = act;
            mSimpleDialog = showProgressDialog(act, null, null, true, true, null);
        }

        return mSimpleDialog;
    }

    /**
     * Same as hideIndecator with the two releases in the opposite order; the end state is the
     * same.
     */
    public void hideSimpleIndicator() {
        if (mDialog != null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mActivity = null;
            mDialog = null;
        }

        if (mSimpleDialog != null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mSimpleDialog.dismiss();
            }
            mActivity = null;
            mSimpleDialog = null;
        }
    }

    /**
     * Counts only the ProgressDialog from showIndicater; the simple indicator is never reported
     * here.
     */
    public boolean isIndecatorLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }
}
