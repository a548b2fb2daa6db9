/*
 * Shows a logout confirmation dialog for the effective id, with checkboxes that widen logout into
 * removing the current registered id or every registered id. Pressing OK checks connectivity and
 * posts one of three message codes to a Handler built by setPopupListener. That Handler starts a
 * worker thread which performs the logout request, removes accounts where asked and, if a callback
 * exists, reports start and result back on the UI thread. setPopupListener must be called before
 * OK is pressed, and its context must be an Activity because the worker threads cast it to one.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.LoginIdUtils;
import com.nhn.android.login.proguard.LoginRequestHelper;
import com.nhn.android.login.ui.view.NLoginGlobalCheckBoxView;
import com.nhn.android.login.util.CookieUtil;

import java.util.ArrayList;

public class NLoginGlobalLogoutDialog extends Dialog implements View.OnClickListener {

	public Activity mActivity;
	public Button yes, no;
	public Dialog mDialog;
	NLoginGlobalCheckBoxView mCheckBoxRemoveId;
	NLoginGlobalCheckBoxView mCheckBoxRemoveAll;
	public TextView mTvDescMsgWithId;

	/**
	 * Message codes sent to mHandler; sendLogoutMessage picks exactly one per OK press.
	 */
	public static final int LOGOUT_ONLY = 100;
	public static final int DELETE_TOKEN = 200;
	public static final int DELETE_ALL_TOKEN = 300;

	/**
	 * Null until setPopupListener runs; while it is null, pressing OK only closes the dialog.
	 */
	private Handler mHandler;
	private Context mContext;

	public NLoginGlobalLogoutDialog(Context context) {
		super(context);

		this.mContext = context;
	}

	/**
	 * Remove-all takes priority over remove-id, which takes priority over a plain logout. For
	 * example, with both boxes checked DELETE_ALL_TOKEN is sent, and with neither checked
	 * LOGOUT_ONLY is sent.
	 */
	private void sendLogoutMessage() {
		boolean hasCheckRemoveId = mCheckBoxRemoveId.isChecked();
		// The remove-all box is null-guarded here, while the remove-id box is assumed to exist.
		boolean hasCheckRemoveAll = (mCheckBoxRemoveAll == null ? false : mCheckBoxRemoveAll.isChecked());

		if (mHandler != null) {
			if (hasCheckRemoveAll) {
                    mHandler.sendEmptyMessage(DELETE_ALL_TOKEN);
            } else if (hasCheckRemoveId) {
                    mHandler.sendEmptyMessage(DELETE_TOKEN);
            } else {
                    mHandler.sendEmptyMessage(LOGOUT_ONLY);
            }
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nloginglobal_dialog_logout_ok) {
			// When connectivity is reported now, the message is sent straight away. Otherwise the
			// listener sends it only if it is later called with true.
			if (NetworkState.checkConnectivity(mContext, true, new NetworkState.RetryListener() {
                @Override
                public void onResult(boolean checkConnectivity) {
                    if (checkConnectivity) {
                        sendLogoutMessage();
                    }
                }
            })) {
                sendLogoutMessage();
            }
			// The dialog closes right after the check, whether or not a message has been sent yet.
			dismiss();
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nloginresource_dialog_logout);
		
		mTvDescMsgWithId = (TextView) findViewById(R.id.nloginresource_logoutpopup_tv_msg_with_id);
		// The effective id is formatted into an HTML string resource, so markup in the resource is
		// rendered.
		mTvDescMsgWithId.setText(Html.fromHtml(String.format(mContext.getString(R.string.nloginresource_logoutpopup_confirm_msg_detail_id), NLoginManager.getEffectiveId())));
		
        yes = (Button) findViewById(R.id.nloginglobal_dialog_logout_ok);
        yes.setOnClickListener(this);
        
        mCheckBoxRemoveId = (NLoginGlobalCheckBoxView)findViewById(R.id.nloginglobal_dialog_logout_check_remove_id);
        mCheckBoxRemoveId.setText(Html.fromHtml(String.format(mContext.getString(R.string.nloginglobal_logoutpopup_check_delete_id), NLoginManager.getEffectiveId())));
        
        mCheckBoxRemoveAll = (NLoginGlobalCheckBoxView)findViewById(R.id.nloginglobal_dialog_logout_check_remove_all_id);

        // The remove-id option appears only when the effective id is a registered account.
        boolean hasId = AccountUtil.hasAccount(NLoginManager.getEffectiveId());
        
        if (hasId) {
            mCheckBoxRemoveId.setVisibility(View.VISIBLE);
        } else {
            mCheckBoxRemoveId.setVisibility(View.GONE);
        }
        
        // 현재 아이디만 간편 아이디로 등록되어 있을 경우에는 전체삭제체크박스를 표시하지 않도록 한다.
        try {
	        // Remove-all is hidden when the current id is the only registered one. With accounts
	        // [a] and current id a it is hidden; with [a, b] it is shown. Any exception while
	        // reading the list also hides it.
	        if ((AccountUtil.getAccountIds().size() <= 1) && hasId) {
	        	mCheckBoxRemoveAll.setVisibility(View.GONE);
	        } else {
	        	mCheckBoxRemoveAll.setVisibility(View.VISIBLE);
	        }
        } catch (Exception e) {
        	mCheckBoxRemoveAll.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Builds the Handler that does the real work. id and callback are captured here, so a later
	 * call replaces the earlier handler completely.
	 */
	public void setPopupListener(
		final Context context, 
		final String id, 
		final LogoutEventCallBack callback) {
		// The no-argument Handler constructor binds to the looper of the calling thread, so this
		// must be called on a thread that has one, normally the UI thread.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == DELETE_TOKEN) {
					// With a null id, DELETE_TOKEN does nothing at all: no callback, no request
					// and no broadcast.
					if (id != null) {
						// Network and account work runs off the UI thread. Only callback and Toast
						// calls are posted back through runOnUiThread.
						new Thread( new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									((Activity) context).runOnUiThread( new Runnable() {
										@Override
										public void run() {
											callback.onLogoutStart();
										}
									});
								}
								try {
									// The started broadcast carries the id prefix, the
									// domain-stripped id and the cookie. It is sent before the
									// logout request, so it carries the cookie held at that
									// moment. A failure is logged and the logout goes on.
									Intent intent = new Intent("com.nhn.android.nid.logout.started").putExtra("id", LoginIdUtils.getIdPrefix(id)).putExtra("fid", LoginIdUtils.stripDomain(id)).putExtra("cookie", NLoginManager.getCookie());
									intent.setPackage(context.getPackageName());
									LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
								} catch (Exception e) {
									Logger.logException(e);
								}
								LoginRequestHelper.logoutRequest(context, CookieUtil.getAllNidCookie(), id, true, false, null, null);
								// Only the id passed to setPopupListener is removed, after the
								// logout request returns.
								AccountUtil.removeAccount3((Activity)context, id, true);
								
								try {
									// The finished broadcast is limited to this app's package.
									// Like the started broadcast, it is sent with no payload check
									// and its failure is only logged.
									LocalBroadcastManager.getInstance(context).sendBroadcast(
										new Intent("com.nhn.android.nid.logout.finished").setPackage(context.getPackageName()));
								}
								catch (Exception e) {
									Logger.logException(e);
								}

								if (callback != null) {
									((Activity) context).runOnUiThread( new Runnable() {
										@Override
										public void run() {
											Toast.makeText(context, R.string.nloginglobal_logout_id_deleted, Toast.LENGTH_LONG).show();
											// The callback receives true as its result.
											callback.onLogoutResult(true);
										}
									});
								}
							}
						}).start();
					}
				} else if (msg.what == DELETE_ALL_TOKEN) {
					new Thread( new Runnable() {
						@Override
						public void run() {
							// The account list is read before any removal, and this snapshot is
							// what the loop below walks through.
							ArrayList<String> accountList = AccountUtil.getAccountIds();
							if (callback != null) {
								((Activity) context).runOnUiThread( new Runnable() {
									@Override
									public void run() {
										callback.onLogoutStart();
									}
								});
							}
							try {
								Intent intent = new Intent("com.nhn.android.nid.logout.started").putExtra("id", LoginIdUtils.getIdPrefix(id)).putExtra("fid", LoginIdUtils.stripDomain(id)).putExtra("cookie", NLoginManager.getCookie());
								intent.setPackage(context.getPackageName());
								LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
							} catch (Exception e) {
								Logger.logException(e);
							}
							LoginRequestHelper.logoutRequest(context, CookieUtil.getAllNidCookie(), id, true, false, null, null);
							// Each registered id is removed in turn, not only the id that was
							// logged out.
							for (String s : accountList) {
								AccountUtil.removeAccount3((Activity)context, s, true);
							}
							try {
								LocalBroadcastManager.getInstance(context).sendBroadcast(
									new Intent("com.nhn.android.nid.logout.finished").setPackage(context.getPackageName()));
							}
							catch (Exception e) {
								Logger.logException(e);
							}

							if (callback != null) {
								((Activity) context).runOnUiThread( new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context, R.string.nloginglobal_logout_id_deleted, Toast.LENGTH_LONG).show();
										callback.onLogoutResult(true);
									}
								});
							}
						}
					}).start();
				} else if (msg.what == LOGOUT_ONLY) {
					// A plain logout sends no broadcasts, removes no account and shows no toast.
					// It differs from the other two paths in the fifth argument of logoutRequest.
					new Thread ( new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								((Activity) context).runOnUiThread( new Runnable() {
									@Override
									public void run() {
										callback.onLogoutStart();
									}
								});
							}
							LoginRequestHelper.logoutRequest(context, CookieUtil.getAllNidCookie(), id, true, true, null, null);

							if (callback != null) {
								((Activity) context).runOnUiThread( new Runnable() {
									@Override
									public void run() {
										callback.onLogoutResult(true);
									}
								});
							}
						}
					}).start();
				}
			}
		};
	}
}
