/*
 * Shows a notice page in a web view inside a mini-browser fragment, taking its mode, sequence
 * number, close option and event flag from the launching Intent. In event-panel mode it looks up
 * the toolbar's promotion and close buttons and sets their text, layout and click listeners by the
 * form of closeOption: null, "NULL" or empty, "0", or any other value, which is read as a day
 * count. Either button posts a confirm message to the manager's confirm handler and finishes the
 * activity; the back key also posts that message. URL loading, login and logout go to listeners
 * held by the NaverNoticeManager singleton when they are set, and otherwise to the base fragment.
 */
package com.nhn.android.navernotice;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.minibrowser.MiniWebViewFragment;
import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.WebSettings;
import com.nhn.webkit.WebView;

/**
 * 네이버 공지사항 WebView Fragment.
 * 
 */
public class NaverNoticeWebViewFragment extends MiniWebViewFragment {

    /** 공지사항 확인 핸드러 메시지 */
    public static final int WEBNOTICE_CONFIRM = 0;

    /** 공지사항 이벤트 모드 */
    public static final int EVENT_PANEL = 2;

    /**
     * Takes one of four forms that pick the layout and click handling in event mode: null, "NULL"
     * or empty, "0", or another string that the promotion button parses as an int.
     */
    public String closeOption;
    /**
     * Stays -1 when the Intent has no "seq" extra; it is the key under which the promotion button
     * saves the close option.
     */
    private int noticeSeq;
    private String linkUrl;

    /** 이벤트 타입 변수 */
    public boolean isEventType;

    /** 확장 텍스트 문자열 */
    private TextView dayCheckTextView;

    /** 닫기 버튼 */
    private Button closeBtn = null;

    /** 하단 홍보 버튼 영역 */
    private Button noticerPomotionText = null;

    /**
     * 공지사항 확인 핸들러를 통해서 메인 쓰레드 안에서 리스너를 호출한다.
     */
    private final Runnable confirmHandler = new Runnable() {
        @Override
        public void run() {
            // The manager's handler is fetched each time this runs, and WEBNOTICE_CONFIRM (0) is
            // sent as the message's what value.
            NaverNoticeManager manager = NaverNoticeManager.getInstance();
            Handler handler = manager.getConfirmHandler();
            handler.sendMessage(Message.obtain(handler, WEBNOTICE_CONFIRM));
        }
    };

    @Override
    public void setIntentData(Intent intent) {
        // Mode 0 is a plain notice that keeps the base tail view, and EVENT_PANEL (2) builds the
        // event toolbar; any other value gets no tail view.
        mMode = intent.getIntExtra("mode", 0);
        noticeSeq = intent.getIntExtra("seq", -1);
        closeOption = intent.getStringExtra("closeOption");
        isEventType = intent.getBooleanExtra("eventtype", false);
    }

    @Override
    public void onCreatedWebViewLayout(ViewGroup webViewContainer, WebView webView) {
        super.onCreatedWebViewLayout(webViewContainer, webView);

        WebSettings ws = webView.getSettingsEx();

        // The extra user agent is added after a space, and only when one was set on the manager.
        if (NaverNoticeManager.sWebViewUserAgent != null) {
            String ua = ws.getUserAgentString() + " " + NaverNoticeManager.sWebViewUserAgent;
            ws.setUserAgentString(ua);
        }

        ws.setBuiltInZoomControls(false);

        // This runs after super.onCreatedWebViewLayout, and setEventPanel finds its views in
        // mMiniToolbar.
        if (mMode == EVENT_PANEL) {
            setEventPanel();
        }
    }

    @Override
    public View getTailView(View parent) {
        // Stays null for EVENT_PANEL and for any mode other than 0.
        View view = null;
        if (mMode == 0) {
            view = super.getTailView(parent);

        } else if (mMode == EVENT_PANEL) {
        }

        return view;
    }

    public void setEventPanel() {
        dayCheckTextView = (TextView) mMiniToolbar.findViewById(R.id.notice_promotion_text);
        closeBtn = (Button) mMiniToolbar.findViewById(R.id.notice_close);
        noticerPomotionText = (Button) mMiniToolbar.findViewById(R.id.notice_promotion_text);

        // Every branch calls the same two methods; only the "NULL" or empty branch registers the
        // listeners before setting the layout.
        if (closeOption == null) {
            showEventTypeLayout(isEventType, closeOption);
            setEventClick(isEventType, closeOption);
        } else if (closeOption.equals("NULL") || "".equals(closeOption)) {
            setEventClick(isEventType, closeOption);
            showEventTypeLayout(isEventType, closeOption);
        } else if (closeOption.equals("0")) {
            showEventTypeLayout(isEventType, closeOption);
            setEventClick(isEventType, closeOption);
        } else {
            showEventTypeLayout(isEventType, closeOption);
            setEventClick(isEventType, closeOption);
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // When a custom scheme listener is set, its return value decides every URL and the base
        // handling is skipped.
        NaverNoticeManager.OnUriLinkListener linkListener = NaverNoticeManager.getInstance().mOnCustomSchemeListener;

        if (linkListener != null) {
            return linkListener.onRequest(url, getActivity());
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 공지사항 확인 메시지를 메인쓰레드 안에서 처리하기 위해서 메시지를 전송한다.
     */
    private void postConfirm() {
        // A Handler built without a Looper uses the calling thread's looper, so confirmHandler
        // runs after the current click or back-key callback returns.
        Handler handler = new Handler();
        handler.post(confirmHandler);
    }

    /**
     * 이벤트 타입 레이아웃 설정
     * 
     * @param isEventType
     *            이벤트 타입 참/거짓
     * @param closeOption
     *            이벤트 타입 노출 여부
     */
    private void showEventTypeLayout(boolean isEventType, String closeOption) {
        // Does nothing for non-event notices. Null and "0" show the don't-show-again text, "NULL"
        // or empty hides the text and centers the close button, and any other value puts itself
        // into the promotion text.
        if (isEventType) {
            if (closeOption == null) {
                dayCheckTextView.setText(R.string.notice_dont_show_agin_text);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
                // The rule is added to the button's existing layout params object.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close);
            } else if (closeOption.equals("NULL") || "".equals(closeOption)) {
                dayCheckTextView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.notice_close);
                closeBtn.setLayoutParams(params);

            } else if (closeOption.equals("0")) {
                dayCheckTextView.setText(R.string.notice_dont_show_agin_text);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close);
            } else {
                // For example, closeOption "3" is passed as the format argument of
                // notice_promotion_text.
                dayCheckTextView.setText(String.format(getResources().getString(R.string.notice_promotion_text, closeOption)));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close);

            }
        }

    }

    /**
     * 공지사항 이벤트 클릭 속성 설정
     * 
     * @param isEventType
     *            이벤트 타입 참/거짓
     * @param closeOption
     *            공지사항 오픈 타입
     */
    private void setEventClick(boolean isEventType, String closeOption) {
        // "NULL" or empty registers only the close listener, so the promotion button gets no click
        // handler; every other form registers both.
        if (isEventType) {
            if (closeOption == null) {
                registerPromotionButtonEvent(closeOption);
                registerCloseButtonEvent(closeOption);
            } else if (closeOption.equals("NULL") || "".equals(closeOption)) {
                registerCloseButtonEvent(closeOption);

            } else if (closeOption.equals("0")) {
                registerPromotionButtonEvent(closeOption);
                registerCloseButtonEvent(closeOption);
            } else {
                registerPromotionButtonEvent(closeOption);
                registerCloseButtonEvent(closeOption);
            }
        }
    }

    /**
     * 공지사항 이벤트 타입이 일때 하단 버튼 클릭 이벤트 핸들러
     * 
     * @param closeOption
     *            이벤트 타입 오픈 옵션값
     */
    private void registerPromotionButtonEvent(final String closeOption) {
        noticerPomotionText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean eventNever;

                // Null or "0" means never show again: -1 is saved and "evt.never" is sent;
                // otherwise, for example "7", the value 7 is saved and "evt.00day" is sent.
                if (closeOption == null || "0".equals(closeOption)) {
                    eventNever = true;
                } else {
                    eventNever = false;
                }

                // The option is saved before onCloseClick finishes the activity.
                NaverNoticeUtil.setSaveCloseOption(getActivity(), noticeSeq, eventNever ? -1 : Integer.parseInt(closeOption));
                onCloseClick();

                if (eventNever) {
                    NClickSender.send("evt.never");
                } else {
                    NClickSender.send("evt.00day");
                }
            }
        });
    }

    /**
     * 공지사항 이벤트 타입 일때 닫기 엑스 이벤트 핸들러
     * 
     * @param closeOption
     *            이벤트 타입 오픈 옵션값
     */
    private void registerCloseButtonEvent(final String closeOption) {
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing saves no option; only the click code depends on closeOption.
                onCloseClick();

                boolean justClose;

                if (closeOption != null && (closeOption.equals("NULL") || "".equals(closeOption))) {
                    justClose = true;
                } else {
                    justClose = false;
                }

                // "NULL" or empty sends "evt.X", null or "0" sends "evt.neverX", and any other
                // value sends "evt.00dayX".
                if (justClose) {
                    NClickSender.send("evt.X");
                } else if (closeOption == null || "0".equals(closeOption)) {
                    NClickSender.send("evt.neverX");
                } else {
                    NClickSender.send("evt.00dayX");
                }
            }
        });
    }

    /**
     * 이벤트 창 확인 버튼을 클릭했을 때 닫기 처리.
     */
    public void onCloseClick() {
        // The confirm is only posted here, so it runs on the looper after finish() has been
        // requested.
        postConfirm();
        getActivity().finish();
    }

    /**
     * 공지사항을 확인했는지를 백버튼을 이용해서 종료했을 때도 적용한다.
     */
    @Override
    public boolean onBackKeyPressed() {
        // Dismissing with the back key also counts as confirming the notice.
        postConfirm();
        return super.onBackKeyPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The web view may not exist yet when the configuration changes, so the relayout is
        // skipped in that case.
        if (mWebView != null) {
            mWebView.requestLayout();
        }
    }

    @Override
    public boolean onRequestLogin(String targetUrl, boolean goBackOnCancel) {
        // A login handler on the manager takes over completely and the request is reported as
        // handled; without one the base class decides.
        boolean handled = false;

        NaverNoticeManager.LoginRequestHandler loginRequestHandler = NaverNoticeManager.getInstance().mLoginRequestHandler;

        if (loginRequestHandler != null) {
            loginRequestHandler.onRequestLogin();
            handled = true;

        } else {
            handled = super.onRequestLogin(targetUrl, goBackOnCancel);
        }

        return handled;
    }

    @Override
    public boolean onRequestLogout(String targetUrl) {
        // Same routing as onRequestLogin, using the handler's logout callback.
        boolean handled = false;

        NaverNoticeManager.LoginRequestHandler loginRequestHandler = NaverNoticeManager.getInstance().mLoginRequestHandler;

        if (loginRequestHandler != null) {
            loginRequestHandler.onRequestLogout();
            handled = true;

        } else {
            handled = super.onRequestLogout(targetUrl);
        }

        return handled;
    }
}
