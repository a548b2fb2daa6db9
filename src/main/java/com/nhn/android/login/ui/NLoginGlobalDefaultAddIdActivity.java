/*
 * Lets a user add an account to a simple-login list by typing an ID and password, or by picking an
 * ID already in the list, and returns the chosen ID to the caller as the "selected_id" extra with
 * RESULT_OK. onCreate inflates the layout and calls initView before initData, because initData
 * uses the layout fields that initView finds. Intent extras set the ID field's editability,
 * whether the other-ID login block shows, a prefilled ID and an optional error message. Logins go
 * through the inherited tryDoNormalLogin, and on success the login event handler ends the screen.
 * A saved flag makes onResume apply the prefilled ID and the first focus once only.
 */
package com.nhn.android.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.util.DeviceAppInfo;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;

public class NLoginGlobalDefaultAddIdActivity extends NLoginGlobalDefaultSignInActivity
        implements View.OnClickListener {
    private static final String TAG = NLoginGlobalDefaultAddIdActivity.class
            .getSimpleName();

    protected LinearLayout mLayoutSimpleIdDesc;
    protected TextView mTvSimpleIdDesc;
    private LinearLayout mLayoutOtherIdLogin;
    protected NLoginTabletSimpleIdListView mSimpleIdListView;

    /**
     * Despite its name, this flag only sets whether mLayoutOtherIdLogin is VISIBLE or GONE; the
     * list view is set up either way.
     */
    private boolean mShowSimpleIdListView = false;
    protected String mPassedId;

    /**
     * Becomes true on the first onResume and is kept across recreation by onSaveInstanceState and
     * onRestoreInstanceState, so a later resume does not reset the ID field or move focus again.
     */
    private boolean mIsLoginActivityStarted = false;
    private TextView mTvDpiChecker;

    /**
     * Keys for the intent extras that callers such as the select screen pass on to this activity;
     * initData reads the ID-field, list-visibility, ID and error-message keys.
     */
    public class AddSimpleIdIntentData {
        public static final String APP_NAME = "app_name",
                CONSUMER_KEY = "consumer_key",
                IS_ID_FIELD_ENABLE = "is_id_field_enable",
                SHOW_SIMPLEID_LISTVIEW = "show_simpleid_listview", ID = "id",
                APP_NAME_FROM_SERVER = "app_name_from_server";

        public static final String ERROR_MSG_TITLE = "error_msg_title",
                ERROR_MSG_TEXT = "error_msg_text";
    }

    @Override
    protected void initData() {
        super.initData();
        // intent에 의한 종속 설정들

        String title = null;
        String text = null;

        if (getIntent() != null) {
            // This overrides the false set in onCreate; when the extra is absent the default is
            // true, so the ID field stays editable unless the caller passes false.
            mIDFieldChangable = getIntent().getBooleanExtra(
                    AddSimpleIdIntentData.IS_ID_FIELD_ENABLE, true);
            mShowSimpleIdListView = getIntent().getBooleanExtra(
                    AddSimpleIdIntentData.SHOW_SIMPLEID_LISTVIEW, false);
            mPassedId = getIntent()
                    .getStringExtra(AddSimpleIdIntentData.ID);

            title = getIntent().getStringExtra(
                    AddSimpleIdIntentData.ERROR_MSG_TITLE);

            text = getIntent().getStringExtra(
                    AddSimpleIdIntentData.ERROR_MSG_TEXT);
        }

        // mLayoutOtherIdLogin must already be set here, which is why onCreate calls initView
        // before initData.
        if (mShowSimpleIdListView == true) {
            mLayoutOtherIdLogin.setVisibility(View.VISIBLE);
        } else {
            mLayoutOtherIdLogin.setVisibility(View.GONE);
        }

        // The message shows only when the text extra is present, so a title with no text shows
        // nothing; the title itself may be null.
        if (text != null) {
            showErrorMsg(title, text);
        }

        mSimpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
        // The list is given the passed ID (null if none was sent) and the simple-ID description
        // string.
        mSimpleIdListView.setConfig(
                this,
                getResources().getString(R.string.nid_simple_id_description),
                mPassedId, false, true);
        mSimpleIdListView
                .setListViewClickHandler(
                        new NLoginTabletListViewClickHandler() {
                            @Override
                            public void run(String id) {
                                // Picking an existing ID ends this screen at once with that ID, in
                                // the same "selected_id" form used after a successful login.
                                Intent data = new Intent();
                                data.putExtra("selected_id", id);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        },

                        new NLoginTabletListViewClickHandler() {
                            @Override
                            public void run(String id) {
                                // The second handler refreshes the list and description through
                                // updateView, for list changes that should not close the screen.
                                updateView();
                            }
                        });
    }

    @Override
    public void initView(View.OnClickListener mClickListenerRequset) {
        super.initView(mClickListenerRequset);

        // 비밀번호 입력 후 완료 키를 누르면 아이디 추가 진행
        mEditViewPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only the keyboard's Done action on the password field starts the add; any other
                // action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doAddId();
                    return true;
                } else {
                    return false;
                }

            }
        });

        mLayoutSimpleIdDesc = (LinearLayout) findViewById(R.id.naveroauthlogin_layout_login_desc);
        mTvSimpleIdDesc = (TextView) findViewById(R.id.naveroauthlogin_textview_login_desc);
        mLayoutOtherIdLogin = (LinearLayout) findViewById(R.id.nloginglobal_simple_signin_other_id_login);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 선택된 id를 호출한 activity로 그대로 넘겨준다.
        if (mPassActivityResultCode && resultCode == RESULT_OK) {
            try {
                String id = data.getStringExtra("selected_id");
                Intent it = new Intent();
                it.putExtra("selected_id", id);
                this.setResult(resultCode, it);
            } catch (Exception e) {
                // If data is null, getStringExtra throws, and the catch still sends RESULT_OK but
                // without any ID.
                e.printStackTrace();

                this.setResult(resultCode);
            }
            finish();
            return;
        }

        if (LoginDefine.isDebugMode) {
            new StringBuilder("requestCode:").append(requestCode)
                    .append(",resultCode:").append(resultCode);
        }

        // 동기 로그인 실패시 표시
        if (requestCode == 2 && resultCode == 500) {
            // Request code 2 with result 500 is treated as a failed login from a child screen; its
            // title and text extras are shown through showErrorMsg, and data is assumed non-null
            // here.
            String loginResCode = data
                    .getStringExtra("RESULT_CODE");
            String resultTitle = data
                    .getStringExtra("RESULT_TITLE");
            String resultText = data
                    .getStringExtra("RESULT_TEXT");

            if (LoginDefine.isDebugMode) {
                new StringBuilder("loginResCode:").append(loginResCode)
                        .append(", resultText:").append(resultText);
            }

            showErrorMsg(resultTitle, resultText);
            return;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnLogin) {
            doAddId();
        }

    }

    @Override
    protected void onClickForAddId(String id, String pw) {

        // IDs that NaverAccount.isDottedId accepts are refused with a one-button dialog, and no
        // login request is sent.
        if (NaverAccount.isDottedId(id) == true) {
            showConfirmDlgNoTitleOneBtn(mContext,
                    "no group id - 적절한 메시지를 넣어주세요");
            return;
        }

        // The outcome comes back through mNaverLoginConnectionCallBack and reaches
        // onLoginEventDefaultHandlerForSignInActivity below.
        tryDoNormalLogin(id, pw, "", "", false, false, true,
                mNaverLoginConnectionCallBack);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.nloginresource_activity_simple_id_add);

        // ==============================================
        // 내부변수

        mContext = this;
        // This default holds only if initData gets no intent; otherwise the IS_ID_FIELD_ENABLE
        // extra, which defaults to true, replaces it.
        mIDFieldChangable = false;

        // ==================================================

        initView(this);
        // initData both reads the intent and sets up the list view, so it must run after initView
        // has found the views.
        initData();

        if (LoginDefine.isDebugMode) {
            mTvDpiChecker = (TextView) findViewById(R.id.nloginresource_common_dpi_checker);
            mTvDpiChecker.setText(mTvDpiChecker.getText() + "|"
                    + DeviceAppInfo.getApplicationName(mContext));
        }
    }

    @Override
    protected void onLoginEventDefaultHandlerForSignInActivity(
            boolean isRequested, LoginType loginType, String id,
            LoginResult loginResult) {

        super.onLoginEventDefaultHandlerForSignInActivity(isRequested,
                loginType, id, loginResult);

        if (LoginDefine.isDebugMode) {
            new StringBuilder("isLoginSuccess:").append(loginResult
                    .isLoginSuccess());
            new StringBuilder("isLoginSuccess - id :").append(
                    loginResult.mAccountInfo.mEffectiveId);
            new StringBuilder("isLoginSuccess - fullId :").append(id);
            new StringBuilder("isLoginSuccess - nfullId :").append(
                    loginResult.mAccountInfo.mNaverFullId);
        }

        // Only a successful login ends the screen; it returns mEffectiveId, not the id argument,
        // so the caller gets the account's effective ID.
        if (loginResult.isLoginSuccess()) {

            Intent data = new Intent();
            data.putExtra("selected_id",
                    loginResult.mAccountInfo.mEffectiveId);
            setResult(RESULT_OK, data);
            finish();

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this before onResume, so a recreated screen sees the flag as true and
        // keeps whatever the user has already typed.
        if (savedInstanceState != null) {
            mIsLoginActivityStarted = savedInstanceState
                    .getBoolean("IsLoginActivityStarted");
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        updateView();

        // 넘겨받은 변수에 의한 설정 (최초 한 번만)
        if (!mIsLoginActivityStarted) {
            // On the first resume, a non-empty passed ID fills the ID field, its editability
            // follows mIDFieldChangable, and focus goes to the password; with no ID, focus starts
            // on the ID field.
            mIsLoginActivityStarted = true;

            if (mPassedId != null && mPassedId.length() > 0) {
                mEditViewId.setText(mPassedId);
                mEditViewId.setEnabledGlobalEditView(mIDFieldChangable);

                // 기본 포커스는 비밀번호
                mEditViewPw.setFocus(true);
            }
            else {
                // 기본 포커스는 id 필드
                mEditViewId.setFocus(true);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key must match the one read in onRestoreInstanceState.
        outState.putBoolean(
                "IsLoginActivityStarted",
                mIsLoginActivityStarted);

    }

    protected void updateView() {
        // Runs on every resume and after list changes, reloading the list with mPassedId so it
        // matches the current accounts.
        mSimpleIdListView.onResume(mPassedId);

        mLayoutSimpleIdDesc.setVisibility(View.VISIBLE);
        mTvSimpleIdDesc.setText("적절히 구현해주세요");
    }
}
