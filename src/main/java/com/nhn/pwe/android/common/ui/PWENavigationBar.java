/*
 * Inflates a bar of related-app banners, hides the current app's own banner, or hides the whole
 * bar when the current package matches none of the known apps, and registers this view as the
 * click listener for six banner views. A click sends a PWENclicksManager event, then opens the app
 * if PWEPackageUtil reports it installed, or shows a PWEAlertDialog that offers to open its
 * install URL. AppType holds, for each app, four string resource ids that are resolved through the
 * Context each time they are needed.
 */
package com.nhn.pwe.android.common.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nhn.pwe.android.common.R;
import com.nhn.pwe.android.common.stats.PWENclicksManager;
import com.nhn.pwe.android.common.util.PWEPackageUtil;

/**
 * 연관 앱을 실행하거나 설치를 유도하기 위한 navigation 바를 제공 한다.
 */
public class PWENavigationBar extends LinearLayout implements View.OnClickListener {
	/**
	 * Each constant maps to its package name, install URL, URL scheme and display name resources.
	 * The URL scheme getter is not called in this class.
	 */
	private enum AppType {
		NAVER_APP(R.string.pwe_navigation_bar_naver_packagename,
				R.string.pwe_navigation_bar_naver_installurl,
				R.string.pwe_navigation_bar_naver_url_scheme,
				R.string.pwe_navigation_bar_naver_app_name),
		MAIL_APP(R.string.pwe_navigation_bar_mail_packagename,
				R.string.pwe_navigation_bar_mail_installurl,
				R.string.pwe_navigation_bar_mail_url_scheme,
				R.string.pwe_navigation_bar_mail_app_name),
		CALENDAR_APP(R.string.pwe_navigation_bar_calendar_packagename,
				R.string.pwe_navigation_bar_calendar_installurl,
				R.string.pwe_navigation_bar_calendar_url_scheme,
				R.string.pwe_navigation_bar_calendar_app_name),
		CONTACTS_APP(R.string.pwe_navigation_bar_contact_packagename,
				R.string.pwe_navigation_bar_contact_installurl,
				R.string.pwe_navigation_bar_contact_url_scheme,
				R.string.pwe_navigation_bar_contact_app_name),
		MEMO_APP(R.string.pwe_navigation_bar_memo_packagename,
				R.string.pwe_navigation_bar_memo_installurl,
				R.string.pwe_navigation_bar_memo_url_scheme,
				R.string.pwe_navigation_bar_memo_app_name),
		NDRIVE_APP(R.string.pwe_navigation_bar_ndrive_packagename,
				R.string.pwe_navigation_bar_ndrive_installurl,
				R.string.pwe_navigation_bar_ndrive_url_scheme,
				R.string.pwe_navigation_bar_ndrive_app_name);
		
		private final int packageId;
		private final int installUrlId;
		private final int urlSchemeId;
		private final int appNameId;
		
		AppType(int packageId, int installUrlId, int urlSchemeId, int appNameId) {
			this.packageId = packageId;
			this.installUrlId = installUrlId;
			this.urlSchemeId = urlSchemeId;
			this.appNameId = appNameId;
		}
		
		public String getPackageName(Context context) {
			return context.getString(packageId);
		}
		
		public String getInstallUrl(Context context) {
			return context.getString(installUrlId);
		}
		
		public String getUrlScheme(Context context) {
			return context.getString(urlSchemeId);
		}
		
		public String getAppName(Context context) {
			return context.getString(appNameId);
		}
	}
	
	public PWENavigationBar(Context context) {
		super(context);
        init();
	}

	public PWENavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The layout is attached to this LinearLayout, so findViewById in the methods below finds
		// its children.
		inflater.inflate(R.layout.pwe_navigation_bar, this, true);
		
		setListener();
		setBannerIconVisibility(); // 자신의 banner icon 은 view list 에서 제외 한다.
	}
	
	private void setListener() {
		registClickListener(R.id.banner_naver_app_button);
		registClickListener(R.id.banner_mail_app_layout);
		registClickListener(R.id.banner_calendar_app_layout);
		registClickListener(R.id.banner_contact_app_layout);
		registClickListener(R.id.banner_memo_app_layout);
		registClickListener(R.id.banner_ndrive_app_layout);
	}
	
	private void registClickListener(int resId) {
		View view = findViewById(resId);
		// The id must exist in the inflated layout; otherwise findViewById returns null and this
		// call throws.
		view.setOnClickListener(this);
	}
	
	/**
	 * 자신의 banner icon 은 view list 에서 제외 한다.
	 * 각 앱의 package name 값을 현재 앱의 package name 값과 비교해서
	 * 일치하는 경우 자신의 banner icon 을 숨긴다.
	 */
	private void setBannerIconVisibility() {
		Context context = getContext();
		
		String currentPackage = context.getPackageName();
		
		View view = null;
		
		// Package names are compared ignoring case, and the first match in this chain wins.
		// NAVER_APP is not checked, so its banner is never hidden by this method.
		if (AppType.MAIL_APP.getPackageName(context).equalsIgnoreCase(currentPackage)) {
			view = findViewById(R.id.banner_mail_app_layout);
		} else if(AppType.CALENDAR_APP.getPackageName(context).equalsIgnoreCase(currentPackage)) {
			view = findViewById(R.id.banner_calendar_app_layout);
		} else if(AppType.CONTACTS_APP.getPackageName(context).equalsIgnoreCase(currentPackage)) {
			view = findViewById(R.id.banner_contact_app_layout);
		} else if(AppType.MEMO_APP.getPackageName(context).equalsIgnoreCase(currentPackage)) {
			view = findViewById(R.id.banner_memo_app_layout);
		} else if(AppType.NDRIVE_APP.getPackageName(context).equalsIgnoreCase(currentPackage)) {
			view = findViewById(R.id.banner_ndrive_app_layout);
		} else {
			//목록에 없는 앱인 경우 banner bar 전체를 숨긴다.
			view = findViewById(R.id.pwe_app_banner_bar_layout);
		}
		
		view.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		PWENclicksManager nClicks = PWENclicksManager.getSharedInstance();
		
		int resId = v.getId();
		AppType appType = null;
		
		// Ids are compared one by one. Each match sends its event name first and then picks the
		// app. An id that matches nothing leaves appType null, and the click is ignored.
		if(resId == R.id.banner_naver_app_button) {
			nClicks.sendData("gnb.naver");
			appType = AppType.NAVER_APP;
		} else if(resId == R.id.banner_mail_app_layout) {
			nClicks.sendData("gnb.mail");
			appType = AppType.MAIL_APP;
		} else if(resId == R.id.banner_calendar_app_layout) {
			nClicks.sendData("gnb.calendar");
			appType = AppType.CALENDAR_APP;
		} else if(resId == R.id.banner_contact_app_layout) {
			nClicks.sendData("gnb.contact");
			appType = AppType.CONTACTS_APP;
		} else if(resId == R.id.banner_memo_app_layout) {
			nClicks.sendData("gnb.memo");
			appType = AppType.MEMO_APP;
		} else if(resId == R.id.banner_ndrive_app_layout) {
			nClicks.sendData("gnb.ndrive");
			appType = AppType.NDRIVE_APP;
		}
		
		if(appType != null) {
			openApplication(appType);
		}
	}
	
	private void openApplication(AppType app) {
		final Context context = getContext();
		final String packageName = app.getPackageName(context);
		
        // This branch decides between launching the app and showing the install prompt.
        boolean installed = PWEPackageUtil.isInstalled(context,packageName);
        if (installed) {
        	Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        	
        	// getLaunchIntentForPackage returns null when the package has no launcher entry. In
        	// that case nothing happens, even though the app is installed.
        	if(intent != null) {
        		intent.addCategory(Intent.CATEGORY_LAUNCHER);
        		// NEW_TASK is needed because the View's Context need not be an Activity.
        		// RESET_TASK_IF_NEEDED brings the app up in its usual launch state.
        		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
        						Intent.FLAG_ACTIVITY_NEW_TASK);
        		context.startActivity(intent);
        	}
        } else {
        	PWEAlertDialog installAlert = new PWEAlertDialog(context);

        	// These locals are final so the anonymous listener below can use installUrl after this
        	// method returns.
        	final String appName = app.getAppName(context);
        	final String installUrl = app.getInstallUrl(context);
        	
        	// 앱이 설치되어 있지 않으면 설치 유도 팝업을 띄운다.
        	installAlert.setTitle(
        			context.getString(
        					R.string.pwe_navigation_bar_alert_title,
        					appName));
        	// The app name fills the format argument in both the title string and the message
        	// string.
        	installAlert.setMessage(
        			context.getString(
        					R.string.pwe_navigation_bar_alert_message,
        					appName));
        	/*
        	 * "설치"와 "나중에"는 pwe 프로젝트의 String 값을 사용한다.
        	 */
        	installAlert.setRightButton(
        			R.string.pwe_navigation_bar_alert_install,
            		true, 
            		R.drawable.pwe_dialog_shape_pressed, 
            		new DialogInterface.OnClickListener(){
            			public void onClick(DialogInterface dialog, int arg1) {
            				// The install URL is opened with ACTION_VIEW, so whatever handler the
            				// system resolves for that URL opens it. NEW_TASK is added for the
            				// same Context reason as above.
            				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl));
            				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            				context.startActivity(intent);
            				dialog.dismiss();
            			}
            		});
        	
        	// The "later" button only dismisses the dialog; nothing else is recorded.
        	installAlert.setLeftButton(
        			R.string.pwe_navigation_bar_alert_later, 
            		false, 
            		R.drawable.pwe_dialog_shape_pressed, 
            		new DialogInterface.OnClickListener(){
            			public void onClick(DialogInterface dialog, int arg1) {
            				dialog.dismiss();
            			}
            	});
        	installAlert.show();
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure 시마다 다시 그리도록 invalidate() 호출
		invalidate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
