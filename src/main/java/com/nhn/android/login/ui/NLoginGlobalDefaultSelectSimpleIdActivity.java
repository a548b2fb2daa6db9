/*
 * Lists the signed-in simple-login accounts so the user can pick one, and returns the pick as
 * "selected_id" with RESULT_OK. The add button opens NLoginGlobalDefaultAddIdActivity with request
 * code 128 when NidAccountManager allows another account; otherwise it shows a popup. The add
 * screen also opens on its own when no account is registered, and mIsAddIdStartedInCreate keeps
 * onCreate and the first onResume from opening it twice. onActivityResult passes an ID returned by
 * the add screen up to this screen's caller, and closes this screen when the add screen leaves the
 * list still empty.
 */
package com.nhn.android.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.naver.login.core.account.NidAccountManager;
import com.nhn.android.login.util.DeviceAppInfo;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;

import java.util.ArrayList;

public class NLoginGlobalDefaultSelectSimpleIdActivity extends
		NLoginGlobalDefaultActivity {
	private static final String TAG = NLoginGlobalDefaultSelectSimpleIdActivity.class
            .getSimpleName();

	/**
	 * Kept different from request code 2, which onActivityResult treats as a login-failure report.
	 */
	protected static final int REQUEST_CODE_FOR_ADD_ID = 128;
	protected int mResourceDescriptionOfBtnAddId;

	protected Spanned mDescriptionOfListView;
	protected NLoginTabletSimpleIdListView mSimpleIdListView;

	private NLoginTabletSimpleIdAddButtonView mBtnAddId;
	protected boolean isShowLoggedIdElementChecker = false,
			isWorkingWhenShowingChecker = false;

    private NLoginTabletSimpleIdDescriptionView mSimpleIdDescriptionView;
    private TextView mTvDpiChecker;
    /**
     * Set in onCreate when the add screen was opened there, and cleared by the next updateView.
     * With no accounts, onCreate opens the add screen and sets it true, the first onResume skips a
     * second launch and clears it, and later resumes with an empty list open the screen again.
     */
    private boolean mIsAddIdStartedInCreate = false;

	protected void initData(Bundle savedInstanceState) {
		// initView reads these two values, so this must run first, as onCreate does.
		mDescriptionOfListView = Html.fromHtml(String.format(mContext
				.getString(R.string.nloginresource_login2regotp_simple_login_desc)));
		mResourceDescriptionOfBtnAddId = R.string.nloginresource_login2regotp_btn_otherid;
	}

	protected void initView() {
		mSimpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
		mSimpleIdListView.setConfig(this, mDescriptionOfListView, null, false, false);
		mSimpleIdListView.setListViewClickHandler(new NLoginTabletListViewClickHandler(){
            @Override
            public void run(String id) {
                Intent data = new Intent();
                // Unlike the add screen, which returns the ID as is, this handler returns
                // NaverAccount.getFirstIdSegment of the tapped ID.
                data.putExtra("selected_id", NaverAccount.getFirstIdSegment(id));
                setResult(RESULT_OK, data);
                finish();
            }

        }, new NLoginTabletListViewClickHandler(){
            @Override
            public void run(String id) {
                updateView();
            }

        });

		mBtnAddId = (NLoginTabletSimpleIdAddButtonView) findViewById(R.id.nloginresource_simpleid_add_btn);
		mBtnAddId.setDescriptionText(mResourceDescriptionOfBtnAddId);
		mBtnAddId.setOnAddBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 추가 가능하면 id 추가 activity 시작
				boolean isAddAvailable = NidAccountManager
						.isAbleAddingSimpleLoginAccount(mContext);
				// The account manager decides whether another account can be added; if not, the
				// popup is shown and nothing starts.
				if (isAddAvailable) {
					startAddIdActivity();
				} else {
					showCannotAddSimpleIdPopup(true);
				}
			}
		});

        mSimpleIdDescriptionView = (NLoginTabletSimpleIdDescriptionView) findViewById(R.id.nloginresource_simpleid_description_view);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // 윈도우에 타이틀을 없앤다.

		setContentView(R.layout.nloginresource_activity_simple_signin);

		initData(savedInstanceState);

		initView();

		// 등록된 계정이 없으면 바로 id 추가 화면으로
		try {
			ArrayList<String> loggedInAccountList = NidAccountManager
					.getAccountList();
			// A null or empty account list opens the add screen right away. If getAccountList
			// throws, the error is ignored and the flag stays false, so updateView checks the
			// count again on resume.
			if (loggedInAccountList == null || loggedInAccountList.size() <= 0) {
				startAddIdActivity();
				mIsAddIdStartedInCreate = true;
			}
		} catch (Exception e) {

		}

        // Debug 모드에서만 동작
        if(LoginDefine.isDebugMode){
            mTvDpiChecker = (TextView) findViewById(R.id.nloginresource_common_dpi_checker);
            mTvDpiChecker.setText(mTvDpiChecker.getText()+"|"+DeviceAppInfo.getApplicationName(mContext));
        }
	}

	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(
			boolean isRequested, LoginType loginType, String id,
			LoginResult loginResult) {

		super.onLoginEventDefaultHandlerForSignInActivity(isRequested,
				loginType, id, loginResult);

		if (LoginDefine.isDebugMode) {
			new StringBuilder("onLoginEventDefaultHandlerForSignInActivity() isSigningIn?").append(isRequested).append(", fullId :").append(id);
		}
	}

	/**
	 * updateView runs before super.onResume. With zero accounts it starts the add screen on a
	 * resume, unless onCreate has just started it or the screen is finishing.
	 */
	@Override
	protected void onResume() {
		updateView();

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// This branch does not return; with request code 2 the else-if below is also skipped, so
		// the screen stays open and shows the message.
		if (requestCode == 2 && resultCode == 500) {
			String loginResCode = data
					.getStringExtra("RESULT_CODE");
			String resultTitle = data
					.getStringExtra("RESULT_TITLE");
			String resultText = data
					.getStringExtra("RESULT_TEXT");

			if (LoginDefine.isDebugMode) {
				new StringBuilder("loginResCode:").append(loginResCode).append(", resultText:").append(resultText);
			}

			showErrorMsg(resultTitle, resultText);
		}

		// Result from the add screen; the account list is read again, not the result code, to
		// decide what happens.
		if (requestCode == REQUEST_CODE_FOR_ADD_ID) {
			try {
				ArrayList<String> loggedInAccountList = NidAccountManager
						.getAccountList();
				// When accounts exist but the add screen sent back no extras, for example after
				// the user backs out, this screen stays open on the list.
				if (loggedInAccountList != null
						&& loggedInAccountList.size() > 0) {
					// 등록으로 왔을때
					if(data!=null){
						if(data.getExtras()!=null){
							// The ID from the add screen is passed straight on to this screen's
							// caller, so both screens end together.
							String selectedId = data.getExtras().getString(
									"selected_id");

							if (LoginDefine.isDebugMode) {
								new StringBuilder("dataextra:").append(data.getExtras());
								new StringBuilder("selected_id:").append(selectedId);
							}

							Intent intent = new Intent();
							intent.putExtra("selected_id", selectedId);
							setResult(RESULT_OK, intent);
							finish();
						}
					}

				} else { // 리스트가 없으면 종료
					// The add screen closed and the list is still empty, so there is nothing to
					// choose and this screen ends too.
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode != 2) {
			// Any other request code closes this screen, whatever the result.
			finish();
		}
	}

	protected void updateView() {
		// updateView runs on every resume, so an empty list opens the add screen again, unless
		// onCreate just opened it or the screen is already finishing.
		if (NidAccountManager.getAccountCount() <= 0 && !mIsAddIdStartedInCreate && !isFinishing()) {
			startAddIdActivity();
		}
		// Cleared on each call, so the skip after onCreate applies to one updateView only.
		mIsAddIdStartedInCreate = false;

		mSimpleIdListView.onResume(null);
		mBtnAddId.onResume();
		mSimpleIdDescriptionView.onResume();
	}

	// =======================================================================
	// id 추가 Activity 열기
	// =======================================================================
	protected void startAddIdActivity() {
		Toast.makeText(mContext, "상속받아 구현하세요 : " + TAG, Toast.LENGTH_SHORT).show();

		Intent intent = new Intent(this, NLoginGlobalDefaultAddIdActivity.class);

		Intent addedIntent = getIntent();
		if (addedIntent != null && addedIntent.getExtras() != null) {
			// The caller's extras, such as the AddSimpleIdIntentData keys, are copied so the add
			// screen reads the same settings this screen was started with.
			intent.putExtras(addedIntent.getExtras());
		}

		startActivityForResult(intent, REQUEST_CODE_FOR_ADD_ID);

	}

}
