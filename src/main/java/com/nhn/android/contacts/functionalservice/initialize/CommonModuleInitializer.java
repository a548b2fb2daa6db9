/*
 * Configures the shared modules the app needs at start: log agent, stats, notices, login, image
 * loader, profile colors and push key, in that order from initialize(). Each step picks its names
 * and keys from the constant sets below according to ServiceEnvironment, so the same code serves
 * three service families. findAppCodeForNotice is public and static and can be called without an
 * instance.
 */
package com.nhn.android.contacts.functionalservice.initialize;

import android.content.Context;

import com.navercorp.seshat.androidagent.Level;
import com.navercorp.seshat.androidagent.SeshatAgent;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.support.auilextension.ContactsImageDownloader;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfileColors;
import com.nhn.android.navernotice.NaverNoticeManager;
import com.nhn.pwe.android.common.stats.PWELcsManager;
import com.nhn.pwe.android.common.stats.PWESplogManager;
import com.nhn.pwe.android.common.util.PWEDeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class CommonModuleInitializer {

	private static final String LOG_TAG_NHN = CommonModuleInitializer.class.getSimpleName();

	/**
	 * Three parallel constant sets, one per service family; initStats picks the app name, app
	 * service name and stats service name of one family together.
	 */
	private static final String APP_NAME_NAVER = "NaverContacts";
	private static final String APP_NAME_NCS = "NCSContacts";
	private static final String APP_NAME_WORKS = "WorksContacts";

	private static final String APP_SERVICE_NAME_NAVER = "contacts";
	private static final String APP_SERVICE_NAME_NCS = "ncs_contacts";
	private static final String APP_SERVICE_NAME_WORKS = "works_contacts";

	/**
	 * Only the default family uses a stats service name different from its app service name:
	 * contacts2 versus contacts.
	 */
	private static final String STATS_SERVICE_NAME_NAVER = "contacts2";
	private static final String STATS_SERVICE_NAME_NCS = APP_SERVICE_NAME_NCS;
	private static final String STATS_SERVICE_NAME_WORKS = APP_SERVICE_NAME_WORKS;

	private static final String SESHAT_KEY_NAVER = "YOUR_SESHAT_APP_KEY_NAVER";
	private static final String SESHAT_KEY_WE = "YOUR_SESHAT_APP_KEY_WE";

	public void initialize(Context context) {
		initSeshat(context);
		initStats(context);
		initNotice(context);
		initLoginHandler();
		initImageLoader(context);
		initProfileColors(context);
		initNniPushKey();
	}

	/**
	 * Any RuntimeException from the agent is logged as a warning so the remaining modules still
	 * initialize; when neither family check matches, no app key is set before initialize().
	 */
	private void initSeshat(Context context) {
		try {
			SeshatAgent.setContext(context);
			SeshatAgent.setMinimumLogLevel(Level.INFO);

			if (ServiceEnvironment.isNaver()) {
				SeshatAgent.setAppKey(SESHAT_KEY_NAVER);
			} else if (ServiceEnvironment.isWorksFamily()) {
				SeshatAgent.setAppKey(SESHAT_KEY_WE);
			}

			SeshatAgent.setCrashReportEnabled(false);
			SeshatAgent.setSendSessionLogArchiveWhenCrashed(false);

			SeshatAgent.initialize();
		} catch (RuntimeException e) {
			NLog.warn(LOG_TAG_NHN, e.getMessage());
		}
	}

	private void initStats(Context context) {
		// NCS builds return here and set up none of the LCS, splog or NClick modules.
		if (ServiceEnvironment.isNCS()) {
			return;
		}

		// True for the real and QA phases and false for any other phase; the same value goes to
		// all three stats modules.
		boolean isRealTarget = ServiceEnvironment.isRealPhase() || ServiceEnvironment.isQaPhase();

		String appServiceName;
		String statsServiceName;
		String appName;

		if (ServiceEnvironment.isNCS()) {
			appServiceName = APP_SERVICE_NAME_NCS;
			statsServiceName = STATS_SERVICE_NAME_NCS;
			appName = APP_NAME_NCS;
		} else if (ServiceEnvironment.isWorks()) {
			appServiceName = APP_SERVICE_NAME_WORKS;
			statsServiceName = STATS_SERVICE_NAME_WORKS;
			appName = APP_NAME_WORKS;
		} else {
			appServiceName = APP_SERVICE_NAME_NAVER;
			statsServiceName = STATS_SERVICE_NAME_NAVER;
			appName = APP_NAME_NAVER;
		}

		PWELcsManager lcsManager = PWELcsManager.getSharedInstance();
		lcsManager.initialize(context, appServiceName, appName, isRealTarget);
		lcsManager.setListener(new PWELcsManager.Listener() {
			@Override
			public void onSendRequest(String url) {
			}

			@Override
			public void onReceivedResponse(String url, int resultCode) {
				NLog.debug(LOG_TAG_NHN, "lcsManager - onReceivedResponse:" + url + "/ code:" + resultCode);
			}

			// A non-null cookie is forwarded to both NClick and splog so both hold the same
			// cookie; a null cookie is ignored.
			@Override
			public void onSaveNnbCookie(String url, String cookie) {
				if (cookie != null) {
					NClickHelper.setCookie(cookie);
					PWESplogManager.getInstance().setBCookie(cookie);
				}
			}

			@Override
			public void onError(String url) {
			}
		});

		PWESplogManager spLogManager = PWESplogManager.getInstance();
		spLogManager.setServiceName(appServiceName, isRealTarget);
		// The splog module reuses the user agent reported by the LCS manager after its
		// initialize() call.
		spLogManager.setUserAgent(lcsManager.getUserAgent());

		// NClick gets the stats service name rather than the app service name, so the default
		// family reports contacts2 here but contacts to LCS and splog.
		NClickHelper.initialize(context, statsServiceName, appName, isRealTarget);
	}

	private void initNotice(Context context) {
		int serverType = findNaverNoticeServerType();
		String appVersion = PWEDeviceUtils.createAppVersion(context);

		String appCode = findAppCodeForNotice();
		String nClicksUserAgent;
		if (ServiceEnvironment.isNaver()) {
			nClicksUserAgent = String.format("%s/%s", appCode, appVersion);
		} else {
			nClicksUserAgent = "";
		}

		String deviceId;
		if (ServiceEnvironment.isNaver()) {
			deviceId = String.format("client://%s", appCode);
		} else {
			deviceId = "";
		}

		NaverNoticeManager naverNoticeManager = NaverNoticeManager.getInstance();
		naverNoticeManager.init(serverType, appCode, nClicksUserAgent, deviceId);

		// Built for every environment, not only under isNaver(), with the app code and version
		// placed in the fixed pattern.
		String webViewUserAgentKey = String.format("NAVER(inapp; %s; 100; %s)", appCode, appVersion);
		naverNoticeManager.setWebViewUserAgentTag(webViewUserAgentKey);
	}

	/**
	 * Returns ncs_contacts for NCS, works_contacts for Works and contacts for everything else; NCS
	 * is checked first, so a build matching both gets the NCS code.
	 */
	public static String findAppCodeForNotice() {
		String appCode;
		if (ServiceEnvironment.isNCS()) {
			appCode = APP_SERVICE_NAME_NCS;
		} else if (ServiceEnvironment.isWorks()) {
			appCode = APP_SERVICE_NAME_WORKS;
		} else {
			appCode = APP_SERVICE_NAME_NAVER;
		}
		return appCode;
	}

	/**
	 * Maps the phase to the notice server type: real gives 0, QA gives 1 and any other phase gives
	 * 2; real is checked before QA.
	 */
	private int findNaverNoticeServerType() {
		int serverType;
		if (ServiceEnvironment.isRealPhase()) {
			serverType = 0;
		} else if (ServiceEnvironment.isQaPhase()) {
			serverType = 1;
		} else {
			serverType = 2;
		}
		return serverType;
	}

	private void initLoginHandler() {
		LoginHandlerFactory.loginHandler().initLogin();
	}

	/**
	 * Universal Image Loader needs this init() before any image is displayed; thread priority is
	 * NORM_PRIORITY - 2, which is 3, and queued requests run newest first.
	 */
	private void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.threadPriority(Thread.NORM_PRIORITY - 2);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);

		// 20 * 1024 * 1024 is 20,971,520 bytes of disc cache.
		builder.discCacheSize(20 * 1024 * 1024); // 20MB

		builder.defaultDisplayImageOptions(createDefaultDisplayImageOptions());

		builder.imageDownloader(new ContactsImageDownloader(context));

		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Used for every display call that passes no options of its own: images are cached both in
	 * memory and on disc.
	 */
	private DisplayImageOptions createDefaultDisplayImageOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);

		return builder.build();
	}

	private void initProfileColors(Context context) {
		new ProfileColors().init(context);
	}

	/**
	 * Written to preferences on every start.
	 */
	private void initNniPushKey() {
		ContactsPreference.getInstance().setNniPushKey("YOUR_NNI_PUSH_KEY");
	}

}
