/*
 * Shows stored login ids in a list, one row per id, and marks which row is the current login. Row
 * taps go to handlers supplied by the caller. Construction starts a secure-id refresh for the
 * stored ids and inflates the layout. setConfig or onResume then choose the ids, the header or
 * description text and the margin, and rebuild the adapter through updateView. Login taps post the
 * account id to loginHandler. Delete taps open a confirm dialog and remove the account on a worker
 * thread through AccountUtil. They then notify deleteHandler and, for the logged-in id, send a
 * logout request.
 */
package com.nhn.android.login.ui.view;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.ConfidentIdResponseHandler;
import com.nhn.android.login.proguard.DimensionConverter;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.LoginRequestHelper;
import com.nhn.android.login.proguard.LoginStateNotifier;
import com.nhn.android.login.proguard.SecureIdRequester;
import com.nhn.android.login.proguard.SimpleIdListAdapter;
import com.nhn.android.login.ui.dialog.NLoginTabletDialog;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.util.CookieUtil;

import java.util.ArrayList;

/**
 * 태블릿 아이디 목록 뷰
 */
public class NLoginTabletSimpleIdListView extends LinearLayout {

	protected static final String TAG = "NLoginTabletSimpleIdListView";
	
	private LinearLayout listContainer;
	private ListView listView;
	private TextView descriptionView;
	private SimpleIdListAdapter adapter;
	private NLoginTabletListViewClickHandler loginHandler;
	private NLoginTabletListViewClickHandler deleteHandler;
	private String headerText;
	/**
	 * Shown only when headerText is empty. It is set by the CharSequence overload of setConfig and
	 * by updateListDescription.
	 */
	private CharSequence description;
	private Activity activity;
	private View marginView;
	private String userId;
	/**
	 * Passed through to SimpleIdListAdapter. The CharSequence overload of setConfig fills it from
	 * showDeleteLayout.
	 */
	private boolean adapterFlag;
	/**
	 * Once setConfigForMyInfo sets this, nothing clears it, and every later updateView lists only
	 * the effective id and ignores userId.
	 */
	private boolean myInfoMode = false;
	private boolean showMargin = false;

	public NLoginTabletSimpleIdListView(Context context) {
		super(context);

		loadAccounts(context);
		initView(context);
	}

	public NLoginTabletSimpleIdListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadAccounts(context);
		initView(context);
	}

	/**
	 * Skips the request when no account ids are stored. When the refresh answers, the handler's
	 * own processing runs first, and then the list is rebuilt with the plain adapter
	 * (useIndexedAdapter false).
	 */
	private void loadAccounts(final Context context) {

		if (AccountUtil.getAccountIds().size() > 0) {

			new SecureIdRequester().refreshSecureId(context, AccountUtil.getAccountIds(), false, 
					new ConfidentIdResponseHandler(context) {
				@Override
				public void onResult(ResponseData responseData) {

					super.onResult(responseData);
					updateView(false);
				}
			});
		} 

	}

	/**
	 * Builds one LoginStateNotifier per id and replaces the whole adapter on each call. An id is
	 * marked logged in only when a login is active and the id equals the effective id. For
	 * example, ids [a, b] with effective id b give the flags false, true.
	 */
	private void populateList(ArrayList<String> accountList, boolean useIndexedAdapter) {
		ArrayList< LoginStateNotifier> idModelList = new ArrayList< LoginStateNotifier>();

		for (String text : accountList) {
			boolean isLogged = NLoginManager.isLoggedIn() && NLoginManager.getEffectiveId().equals(text);
			LoginStateNotifier idModel = new LoginStateNotifier(getContext(), text, AccountUtil.hasConfidentId(text), isLogged);
			idModelList.add(idModel);
		}

		adapter = new SimpleIdListAdapter(getContext(), idModelList, adapterFlag, useIndexedAdapter, 
			loginClickListener, deleteClickListener);
		listView.setAdapter(adapter);

		// Recomputes the list height after each new adapter so the rows fit. A failure is only
		// logged, and the previous height stays.
		adjustListItemHeight();

	}

	private void adjustListItemHeight() {
		try {
			DimensionConverter.resizeListViewHeight(listView);
		} catch (Exception e) {
			Logger.debug(TAG, "changing height of Listview failed! " + e.getMessage() );
		}
	}

	/**
	 * Rebuilds the list, the description and the margin from the current fields. If reading the
	 * account list fails, accountList stays null, and the list container is hidden just as for an
	 * empty list.
	 */
	private void updateView(boolean useIndexedAdapter) {

		// 1. list 출력
		ArrayList<String> accountList = null; 

		try {
			accountList = AccountUtil.getAccountList(userId);
		} catch (Exception e) {
			// 목록을 가져오지 못하면 무시한다
		}

		// My-info mode drops the stored list and puts in at most the single effective id, and only
		// while logged in. Otherwise the list is empty and hidden.
		if ( myInfoMode ) {
			String effectiveId = NLoginManager.getEffectiveId();
			accountList = new ArrayList<String>();
			if (NLoginManager.isLoggedIn() && !TextUtils.isEmpty(effectiveId)) {
				accountList.add(effectiveId);
			}
		}

		if (accountList != null && accountList.size() > 0) {
			listContainer.setVisibility(View.VISIBLE);
			populateList(accountList, useIndexedAdapter);
		} else {
			listContainer.setVisibility(View.GONE);
		}

		// 2. description update
		if (TextUtils.isEmpty(headerText)) {
			if (TextUtils.isEmpty(description)) {
				descriptionView.setVisibility(View.GONE);
			} else {
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setText(description);
			}

		} else {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(headerText);
		}

		if (showMargin) {
			marginView.setVisibility(View.VISIBLE);
		} else {
			marginView.setVisibility(View.GONE);
		}

	}

	private void initView(Context context) {

		// 인플레이션.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(com.nhn.android.login.R.layout.nloginresource_commonlayout_simple_id_list, this, false);
		addView(view);

		listContainer = (LinearLayout)findViewById(com.nhn.android.login.R.id.nloginglobal_simple_id_managing_list_ok);

		listView = (ListView)findViewById(com.nhn.android.login.R.id.nloginglobal_simple_id_managing_list);
		listView.setScrollContainer(false);

		marginView = findViewById(com.nhn.android.login.R.id.nloginresource_simple_signin_margin_view);
		descriptionView = (TextView)findViewById(com.nhn.android.login.R.id.nloginglobal_simple_signin_tv_signin_desc);
	}

	@Override
	protected void onFinishInflate() {

		// A clickable view consumes touches, so taps on empty parts of this view do not reach
		// views behind it.
		setClickable(true);
	}

	/**
	 * Same as onResume(userId, false), which uses the plain adapter.
	 */
	public void onResume(String userId) {
		onResume(userId, false);
	}

	public void onResume(String userId, boolean useIndexedAdapter) {

		// userId must be stored before the rebuild, because updateView reads the account list for
		// this id.
		this.userId = userId; 
		updateView(useIndexedAdapter);
	}

	/**
	 * 모드 설정
	 * 
	 * @param activity
	 * @param description headerText 가 없을 때 보여줄 설명 텍스트
	 * @param userId
	 * @param showDeleteLayout
	 * @param showMargin 마진 영역을 보여줄지 말지에 대한 flag
	 */
	public void setConfig(Activity activity, CharSequence description, String userId, boolean showDeleteLayout, boolean showMargin ) {
		// description must be stored before delegating. The delegate passes a null headerText, so
		// its updateView falls back to description.
		this.description = description;
		setConfig(activity, null, userId, showDeleteLayout, showMargin);
	}

	/**
	 * 모드 설정
	 * 
	 * @param activity
	 * @param headerText 리스트뷰전 텍스트정보
	 * @param userId
	 * @param adapterFlag
	 * @param showMargin 마진 영역을 보여줄지 말지에 대한 flag
	 */
	public void setConfig(Activity activity, String headerText, String userId, boolean adapterFlag, boolean showMargin) {
		this.activity = activity;
		this.userId = userId;
		this.adapterFlag = adapterFlag;
		this.showMargin = showMargin;
		this.headerText = headerText;
		updateView(false);
	}

	/**
	 * 현재 로그인된 아이디만 보여주는 설정
	 */
	public void setConfigForMyInfo(Activity activity, String headerText) {
		// Set before setConfig so that the updateView it triggers already lists only the effective
		// id.
		this.myInfoMode = true;
		setConfig(activity, headerText, null, true, false);
	}
	
	public void setListViewClickHandler(NLoginTabletListViewClickHandler loginHandler, NLoginTabletListViewClickHandler deleteHandler) {
		this.loginHandler = loginHandler;
		this.deleteHandler = deleteHandler;
	}

	/**
	 * Each row tag is expected as "code|position". For example, "login|2" splits into code login
	 * and adapter position 2. A tag with any other shape or code is only logged.
	 */
	private OnClickListener loginClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			String[] result = ((String)v.getTag()).split("\\|");

			if (result != null && result.length == 2) {
				int position = Integer.valueOf(result[1]);
				final LoginStateNotifier item = (LoginStateNotifier)adapter.getItem(position);
				String code = result[0];

				if ("login".equals(code)) 
				{
					item.isLoggedIn();
					if ( FidoConfig.debugMode ) {
						Logger.debug( TAG, "SimpleIdAdapter log-in id:" + item.getAccountId()+ "");
					}

					// While another login is running, the tap is dropped. The toast appears only
					// in debug mode.
					if (NLoginManager.isBusy()) {
						if ( FidoConfig.debugMode ) {
							Toast.makeText(getContext(), "이미 로그인 진행 중 (개발버젼만나오는메시지)", Toast.LENGTH_SHORT).show();
						}
						return;
					}
					// The account id goes to loginHandler as a message with what 0. With no
					// handler set, the tap does nothing further.
					if (loginHandler != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = item.getAccountId();

						loginHandler.sendMessage(msg);
					}
				}
				else 
				{
					Logger.error( TAG, "non-valid code : " +code);

				}
			} else {
				Logger.error( TAG, "listview error - length :" + ((result == null)? "null":result.length) );
			}
		}

	};

	/**
	 * Uses the same "code|position" tag format as login taps, with code "del". The chosen item's
	 * id and logged-in state go to the confirm dialog.
	 */
	private OnClickListener deleteClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String[] result = ((String)v.getTag()).split("\\|");

			if (result != null && result.length == 2) {
				int position = Integer.valueOf(result[1]);
				final LoginStateNotifier item = (LoginStateNotifier)adapter.getItem(position);
				String code = result[0];
				if ("del".equals(code)) {

					showDiglogForListViewElement(item.getAccountId(), item.isLoggedIn());


				} else {						
					Logger.error( TAG, "non-valid code : " +code);
				}

			} else {
				Logger.error( TAG, "listview error - length :" + ((result == null)? "null":result.length) );
			}

		}

	};

	/**
	 * Asks for confirmation. On the confirm button, a progress dialog opens and the account
	 * removal runs off the UI thread.
	 */
	protected void showDiglogForListViewElement(final String accountId, final boolean isLogin) {

		NLoginTabletDialog.showConfirmDlgNoTitle2Btn(getContext(), R.string.nloginglobal_simple_delete_id_str_desc_logout, R.string.nloginglobal_common_delete, 
			new DialogInterface.OnClickListener() {

	    		// Runs from whichever AccountManager callback answers. It notifies deleteHandler
	    		// even when removal failed, then closes the progress dialog and shows a toast if
	    		// result is false. If the id was the logged-in one, it also sends a logout request
	    		// with all NID cookies.
	    		private void onDeleteResult(final boolean result) {

	    			if (deleteHandler != null) {
	    				Message msg = new Message();
	    				msg.what = 0;
	    				msg.obj = accountId;
	    				deleteHandler.sendMessage(msg);
	    			}

	    			NLoginTabletDialog.hideProgressDlg();

	    			if (!result) {
	    				Toast.makeText(getContext(), R.string.nloginglobal_logout_toast_id_delete_fail, Toast.LENGTH_SHORT).show();
	    			} 

	    			if( isLogin ) {
	    				LoginRequestHelper.logoutRequest(getContext(), CookieUtil.getAllNidCookie(), accountId, false, true, null, null );
		    		}

	    		}

				@Override
				public void onClick(DialogInterface dialog, int which) {

					NLoginTabletDialog.showProgressDlg(getContext(), R.string.nloginglobal_deleting_token, null);

					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {

							// Callback for the Boolean form of the removal result. Any exception
							// while reading the future counts as failure.
							AccountManagerCallback<Boolean> result = new AccountManagerCallback<Boolean>() {
								@Override
								public void run(AccountManagerFuture<Boolean> future) {
									boolean res = false;

									try {
										res = future.getResult();
									} catch (Exception e1) {
										Logger.logException(e1);

									}

									onDeleteResult(res);
								}
							};
							
							// From API 22 on, a Bundle-based callback is passed as well. Its
							// result comes from KEY_BOOLEAN_RESULT, and a missing key or an
							// exception counts as failure.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
								AccountManagerCallback<Bundle> bundleResult = new AccountManagerCallback<Bundle>() {

									@Override
									public void run(AccountManagerFuture<Bundle> future) {
										boolean res = false;

										try {
											Bundle b = future.getResult();
											if (b.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
												res = b.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
											}
										} catch (Exception e1) {
											Logger.logException(e1);

										}

										onDeleteResult(res);
									}

								};
								AccountUtil.removeAccount2(activity, accountId, true, result, bundleResult, null);
							} else {
								AccountUtil.removeAccount2(activity, accountId, true, result, null, null);
							}
							
						}
					});
					thread.start();
				}
			});

	}

	/**
	 * An empty spanned keeps the previous description instead of clearing it. Unlike updateView,
	 * this ignores headerText, so it can replace a header already shown in the same text view.
	 */
	public void updateListDescription(Spanned spanned) {
		if (!TextUtils.isEmpty(spanned)) {
			description = spanned;
		}

		if (TextUtils.isEmpty(description)) {
			descriptionView.setVisibility(View.GONE);
		} else {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(description);
		}
	}
}
