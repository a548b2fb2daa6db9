/*
 * Shows a one-time login number as two four-character halves with a countdown of its remaining
 * seconds, and fetches a new number when the countdown reaches zero. onResume posts a load request
 * to the handler, which starts a LoadOneTimeNumberTask unless one is already loading. The task
 * fetches in the background, then its result branch either starts the countdown or opens a retry,
 * close or login dialog. The countdown runnable reposts itself every second and sends another load
 * request at zero, while onPause stops both the task and the countdown. The current number and the
 * login-started flag survive instance-state save and restore.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.OneTimeLoginNumber;
import com.nhn.android.login.data.OneTimeLoginNumberManager;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.LoginIdUtils;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.util.CookieUtil;
import com.nhn.android.login.util.DeviceAppInfo;

public class NLoginGlobalOneTimeLoginNumViewActivity extends NLoginGlobalDefaultActivity implements View.OnClickListener {
	
	private ImageButton helpButton;
	private TextView loginNumberText1;
	private TextView loginNumberText2;
	private TextView expiredTimeText;
	private TextView idText;
	private ProgressBar expireProgress;

	/**
	 * Assigned when the handler starts a task and cleared only by cancelLoad, so together with
	 * isLoading it decides whether a new load request is dropped.
	 */
	private LoadOneTimeNumberTask loadTask = null;
	private OneTimeLoginNumberManager numberManager = new OneTimeLoginNumberManager();
	/**
	 * Holds the last fetched number and carries the task's outcome to showResult, since the task
	 * itself returns null; the task reuses it while its expiry is still positive.
	 */
	private OneTimeLoginNumber oneTimeLoginNumber = null;
	private boolean isLoading = false;
	/**
	 * Set the first time removeLoginNumber runs and saved across restore, so the stored number is
	 * removed at most once for this screen.
	 */
	private boolean isLoginActivityStarted = false;

	protected static final int MSG_UPDATE_ONETIMELOGINNUMBER = 0; 
	protected static final int MSG_COUNT_EXPIRED_TIME = 1;

	/**
	 * Created without a looper argument, so messages run on the thread that created the activity;
	 * both message kinds go through here so task starts and countdown posts happen on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_ONETIMELOGINNUMBER:
				// A load request that arrives while a task is still loading is logged and dropped
				// instead of starting a second task.
				if (loadTask != null && isLoading) {
					Logger.error("NLoginGlobalOneTimeLoginNumViewActivity", "Already loading One-time Number"); //$NON-NLS-1$
				} else {
					loadTask = new LoadOneTimeNumberTask();
					loadTask.execute();
				}
				break;
			case MSG_COUNT_EXPIRED_TIME:
				// The first countdown tick runs 50 ms after the request, and later ticks
				// reschedule themselves from the runnable.
				handler.postDelayed(expireRunnable, 50L);
			}
		}
	};

	/**
	 * Reads the remaining seconds from oneTimeLoginNumber on every tick, so it needs a non-null
	 * number and is only started after a SUCCESS result. For example, an expiry of 2 shows 2 and
	 * ticks again after one second; once the expiry is 0 or less, it sends a load request instead
	 * of rescheduling.
	 */
	Runnable expireRunnable = new Runnable() {
		Message message;
		long expires;

		public void run() {
			expires = oneTimeLoginNumber.getExpires();
			updateExpiredTime((int)expires);
			if (expires > 0) {
				handler.postDelayed(expireRunnable, 1000L);
			} else {
				message = handler.obtainMessage(MSG_UPDATE_ONETIMELOGINNUMBER, null);
				handler.sendMessage(message);
			}
		}
	};

	private void startCountdown() {
		Message message = handler.obtainMessage(MSG_COUNT_EXPIRED_TIME, null);
		handler.sendMessage(message);
	}

	/**
	 * Clamps negative values to zero, so an expiry of -3 shows 0 on both the bar and the text.
	 */
	private void updateExpiredTime(int sec) {
		if (sec < 0) {
			sec = 0;
		}
		expireProgress.setProgress(sec);
		expiredTimeText.setText(String.valueOf(sec));
	}

	/**
	 * The number fields change only when the string has at least 8 characters: "12345678" shows
	 * "1234" and "5678", characters after the eighth are ignored, and a shorter string leaves the
	 * old text in place. The bar maximum is taken from the number's own maximum, replacing the 120
	 * set in onCreate.
	 */
	private void showLoginNumber(OneTimeLoginNumber otln) {
		if (otln != null) {
			String ns = otln.getLoginNumber();
			String id = LoginIdUtils.getIdPrefix(otln.getId());
			if (ns != null && ns.length() >= 8) {
				expireProgress.setMax(otln.getMaxExpires());
				loginNumberText1.setText(ns.subSequence(0, 4));
				loginNumberText2.setText(ns.subSequence(4, 8));
			}
			if (id != null) {
				idText.setText(id);
			}
		}
	}

	/**
	 * Posts a message rather than starting the task directly, so the already-loading check in the
	 * handler decides whether a load actually starts.
	 */
	private synchronized void requestLoadNumber() {
		Message message = handler.obtainMessage(MSG_UPDATE_ONETIMELOGINNUMBER, null);
		handler.sendMessage(message);
	}


	class LoadOneTimeNumberTask extends AsyncTask<String, String, String> {

		private boolean userCancelled = false;

		@Override
		protected void onPreExecute() {
			isLoading = true;
			// Cancelling the progress dialog calls cancelLoad, which cancels this task; AsyncTask
			// then calls onCancelled instead of onPostExecute, so no result dialog follows.
			showProgressDlg(mContext, R.string.nloginglobal_otn_progress_dialog_msg, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelLoad();
				}
			});
		};

		protected String loadLoginNumber(String... params) {
			try {
				// Fetches only when there is no number or it has expired, so a still-valid number
				// kept or restored from saved state is shown again without a new fetch.
				if (oneTimeLoginNumber == null || oneTimeLoginNumber.getExpires() <= 0) {
					oneTimeLoginNumber = numberManager.loadOneTimeLoginNumber(mContext, CookieUtil.getAllNidCookie(), NLoginManager.getNaverFullId(), NLoginManager.getEffectiveId()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} catch (Exception e) {
				// Any exception leaves the number null, which showResult reports with the generic
				// failure dialog.
				oneTimeLoginNumber = null;
			}
			return null;
		}
		
		@Override
		protected String doInBackground(String... params) {
			return loadLoginNumber(params);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			hideProgressDlg();
			// Checked by showResult so a cancelled load shows no dialog.
			userCancelled = true;
		}

		protected void showResult(String result) {
			isLoading = false;
			hideProgressDlg();
			if (!userCancelled) {
				if (FidoConfig.debugMode) {
					Logger.debug("NLoginGlobalOneTimeLoginNumViewActivity", "loginNum?" + (oneTimeLoginNumber == null ? "null" : oneTimeLoginNumber.getStatus())); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// A missing number and a FAIL status share the generic message, whose buttons
				// retry through requestLoadNumber or close the screen.
				if (oneTimeLoginNumber == null || oneTimeLoginNumber.getStatus() == OneTimeLoginNumberManager.OneTimeNumberResponseStat.FAIL) {
					// 알수 없는 에러
					showConfirmDlgNoTitle2Btn(mContext, R.string.nloginglobal_otn_fail_dialog_msg, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									requestLoadNumber();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
				} else if (oneTimeLoginNumber.getStatus() == OneTimeLoginNumberManager.OneTimeNumberResponseStat.ERROR
						|| oneTimeLoginNumber.getStatus() == OneTimeLoginNumberManager.OneTimeNumberResponseStat.TIMESTAMP_EXPIRE) {
					// 각종 에러 및 시간동기화 사용자에게 재시도,종료 옵션 제공
					String appendingMsg = oneTimeLoginNumber.getErrorDesc();
					appendingMsg = appendingMsg == null ? "" : appendingMsg;
					// Appends the server's error description after a space, e.g. a null
					// description gives the fixed message followed by one trailing space.
					String errorMsg = mContext.getString(R.string.nloginglobal_otn_fail_dialog_msg_error) + " " + appendingMsg;
					
					showConfirmDlg(mContext, null, errorMsg, R.string.nloginglobal_otn_fail_dialog_confirm_str,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									requestLoadNumber();
								}
							}, R.string.nloginglobal_otn_fail_dialog_cancel_str, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
				} else if (oneTimeLoginNumber.getStatus() == OneTimeLoginNumberManager.OneTimeNumberResponseStat.SUCCESS) {
					// 정상 동작
					startCountdown();
					// The countdown was requested just above, but its first tick runs only after
					// the 50 ms delay, so the number and bar maximum are set before it reads the
					// expiry.
					showLoginNumber(oneTimeLoginNumber);
				} else if (oneTimeLoginNumber.getStatus() == OneTimeLoginNumberManager.OneTimeNumberResponseStat.WRONG_AUTH) {
					// A wrong-auth status only shows an error message and does not offer a retry.
					showErrorMsg(LoginErrorCode.OTNVIEW_WRONG_AUTH);
				} else if (oneTimeLoginNumber.getStatus() == OneTimeLoginNumberManager.OneTimeNumberResponseStat.NEEDLOGIN) {
					// 로그인되지 않았을 경우
					cancelLoad(); // 로그인으로 가면 무조건 리로드하므로 여기서 멈춰준다.
					// Agreeing opens the login screen and declining closes this one; when this
					// screen resumes after login, onResume requests a fresh load.
					showConfirmDlgNoTitle2Btn(mContext, R.string.nloginglobal_signin_need_login, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									NLoginManager.startLoginActivity((Activity) mContext);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

	};

	/**
	 * Removes any pending countdown tick and cancels the task with interruption; loadTask is
	 * cleared only when the cancel is issued here.
	 */
	private synchronized void cancelLoad() {
		handler.removeCallbacks(expireRunnable);
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
		}
	}

	/**
	 * Runs the manager's removal only the first time and records it in the saved flag, so a resume
	 * after rotation does not remove the number again.
	 */
	private void removeLoginNumber() {
		if (!isLoginActivityStarted) {
			isLoginActivityStarted = true;
			numberManager.removeOneTimeLoginNumber(mContext);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nloginresource_activity_otnlogin_num_view); 
		
		helpButton = (ImageButton) findViewById(R.id.nloginglobal_otn_view_btn_help);
		helpButton.setOnClickListener(this);
		
		loginNumberText1 = (TextView) findViewById(R.id.nloginglobal_otn_view_tv_content_1);
		loginNumberText2 = (TextView) findViewById(R.id.nloginglobal_otn_view_tv_content_2);
		expiredTimeText = (TextView) findViewById(R.id.nloginglobal_otn_view_tv_expired_time);
		idText = (TextView) findViewById(R.id.nloginglobal_otn_view_tv_id);
		expireProgress = (ProgressBar) findViewById(R.id.nloginglobal_otn_progress);
		// Default bar maximum, used until showLoginNumber applies the number's own maximum.
		expireProgress.setMax(120);
		
		// The task, its dialogs and the click handler read mContext, so it must be set before any
		// load is requested in onResume.
		mContext = this;
	}
	
	@Override
	public void onClick(View view) {
		
		if( helpButton == view ) {
			String helpUrl = 
				String.format(mContext.getString(R.string.nloginresource_otln_help_url), DeviceAppInfo.getLocaleString(mContext));
			NLoginGlobalUIManager.startWebviewActivity(mContext, helpUrl, false);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Removal comes before the load request; if a valid number is still held in the field, the
		// load reuses it.
		removeLoginNumber();
		requestLoadNumber();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelLoad();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saved so a recreated screen can show the same number while it is still valid, instead of
		// fetching again.
		bundle.putParcelable("LoginNumber", oneTimeLoginNumber); //$NON-NLS-1$
		bundle.putBoolean("IsLoginActivityStarted", isLoginActivityStarted); //$NON-NLS-1$
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		if (bundle != null) {
			oneTimeLoginNumber 
				= (OneTimeLoginNumber) bundle.getParcelable("LoginNumber"); //$NON-NLS-1$
			isLoginActivityStarted = bundle.getBoolean("IsLoginActivityStarted"); //$NON-NLS-1$
		}
	}
}
