package com.nhn.android.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.ExternalStorageUtil;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.NaverAccountConfig;
import com.nhn.android.login.util.CookieUtil;
import com.nhn.android.login.util.DeviceAppInfo;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * Static entry points that copy host-app settings into FidoConfig and related global state.
 */
public final class NLoginConfigurator {

	private static void logEnvironmentInfo(Context context) {
		// Checks the search app and the host app itself; a missing package is logged and skipped.
		String findPkg[] = new String[] { "com.nhn.android.search", context.getPackageName() };

		for (int i = 0; i < findPkg.length; i++) {
			PackageInfo packageInfo = null;
			String pkgName = findPkg[i];
			try {
				packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_GIDS | PackageManager.GET_SIGNATURES);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("NaverLogin|" + FidoConfig.serviceName, "[" + pkgName + "] not installed");
				continue;
			}

			if (packageInfo != null) {
				Log.i("NaverLogin|" + FidoConfig.serviceName, "[" + pkgName + "]" + " Version:" + packageInfo.versionCode + ", versionName:" + packageInfo.versionName + ", gid:"
						+ (packageInfo.gids != null ? Arrays.toString(packageInfo.gids) : "no-access") 
						+ ", pid:" + Process.myPid() + ", uid:" + packageInfo.applicationInfo.uid);
			} else {
				Log.e("NaverLogin|" + FidoConfig.serviceName, "[" + pkgName + "] not installed");
			}
		}
		Log.i("NaverLogin|" + FidoConfig.serviceName, "[LoginModule] Version:" + "5.3.2");
		Log.i("NaverLogin|" + FidoConfig.serviceName, "[OAuthModule] " + getOAuthVersionInfo(context));
	}

	private static void setupLogging(Context context, boolean enabled) {

		// Fallback name without the pid, kept if building the per-process name throws.
		String fileName = ExternalStorageUtil.getAppExternalDir(context) + "naverloginlib.log";
        try {
            fileName = ExternalStorageUtil.getAppExternalDir(context) + "naverloginlib." + Process.myPid() + ".log";
        } catch(Exception e) {
            Logger.logException(e);
        }
		// File log is capped at 1024*1024 = 1,048,576 bytes in debug mode, otherwise 64*1024 =
		// 65,536 bytes.
		long maxBackupSize = FidoConfig.debugMode ? (long)1024*1024 : (long)64*1024;
		if (enabled) {
            android.util.Log.d("LoginConfigurator", "logging on-----");
			try {
				// Probes for the log4j classes first; if either is absent, falls back to debug
				// logging instead of file logging.
				Class.forName("org.apache.log4j.Logger");
				Class.forName("de.mindpipe.android.logging.log4j.LogConfigurator");
				Logger.enableFileLogging(fileName, maxBackupSize, 1);
			} catch (Exception e) {
				Logger.enableDebugLogging();
				Logger.error("LoginConfigurator", e.toString());
			}
		} else {
			Logger.debug("LoginConfigurator", "logging off-----");
			Logger.useDefaultLogging();
		}
	}

	private static String getOAuthVersionInfo(Context context) {
		// Stay false when the OAuth module is absent or its intent checks throw.
		Boolean isEnabled1st = false;
		Boolean isEnabled2nd = false;
		String version = "0.0.0";
		try {
			Class<?> clazz = Class.forName("com.nhn.android.naverlogin.OAuthLogin");
			Method method = clazz.getMethod("getVersion");
			if (method != null) {
				version = (String)method.invoke(null);
			} else {
				version = "0.0.0";
			}
		} catch (Exception e) {
		}

		// "0.0.0" marks that the OAuth class or getVersion could not be reached, so intent checks
		// are skipped.
		if (!"0.0.0".equalsIgnoreCase(version)) {
			try {
				isEnabled1st = DeviceAppInfo.isOAuthIntentEnabled(context);
				isEnabled2nd = DeviceAppInfo.isOAuth2ndIntentEnabled(context);
			} catch (Exception e) {
			}
		}
		
		return "Version:" + version + ", enabled: (1st:" + isEnabled1st + ", 2nd:" + isEnabled2nd + ")";
	}

	@Deprecated
	public static void disableSSOLogin() {
		FidoConfig.allowRetry = false;
	}

	/**
	 * The orientation value is stored in FidoConfig.versionCode and strictMode is turned on
	 * alongside it.
	 */
	public static void lockOrientation(int screenOrientation) { 
	    FidoConfig.strictMode = true; 
	    FidoConfig.versionCode = screenOrientation; 
	} 

	public static void releaseOrientation() { 
	    FidoConfig.strictMode = false; 
	}

	/**
	 * 로그인 액티비티를 배치합니다.
	 * @param loginActivity 로그인 액티비티 클래스
	 */
	public static void replaceLoginActivities(Class<?> loginActivity, 
			Class<?> registerActivity, 
			Class<?> authActivity, 
			Class<?> deregActivity, 
			Class<?> resultActivity,
			Class<?> receiverClass) {

		FidoConfig.loginActivityClass = loginActivity;
		FidoConfig.registerActivityClass = registerActivity;
		FidoConfig.authActivityClass = authActivity;
		FidoConfig.deregActivityClass = deregActivity;
		FidoConfig.resultActivityClass = resultActivity;
		FidoConfig.receiverClass = receiverClass;
		
	}

	/**
	 * Null or empty names are ignored so the existing account package stays in place.
	 */
	public static void setAccountTypeName(String name) {
		if (name != null && name.length() > 0) {
			NaverAccountConfig.naverAccountPackage = name;
			NaverAccountConfig.naverAccountLoginPackage = name;
		}
	}

	/**
	 * AsyncTask의 excute에 사용할 Executors를 설정합니다.
	 * 
	 * @param executor 사용할 executor
	 */
	public static void setAsyncTaskExecutor(Executor executor) {
		GlobalStatus.setExecutor(executor);
	}

	/**
	 * application의 context와 naver service 서비스명을 통해 로그인을 설정합니다.
	 *
	 * @param context application context
	 * @param serviceName 로그인하려는 서비스명
	 * @param serviceCode 로그인하려는 서비스 코드
	 * @param isUseFingoutPrint 지문사용여부
	 * @param enableLogging 로깅 사용 여부
	 */
	public static void setConfiguration(Context context, String serviceName, String serviceCode, Boolean isUseFingoutPrint, Boolean enableLogging) {

		Logger.info("LoginConfigurator", "----- setConfiguration ----- (pid:" + Process.myPid() + ")");

		// Null or empty service name and code keep the previously configured values.
		if (serviceName != null && serviceName.length() > 0) {
			FidoConfig.serviceName = serviceName;
		}
		if (serviceCode != null && serviceCode.length() > 0) {
			FidoConfig.serviceCode = serviceCode;
		}
		
		// Logging is set up before logEnvironmentInfo so the environment lines reach the chosen
		// log target.
		setupLogging(context, enableLogging);

		logEnvironmentInfo(context);
		
		GlobalStatus.initialize(context);

		// A null isUseFingoutPrint throws on unboxing here; false leaves the existing
		// useFingerprint value unchanged.
		if(isUseFingoutPrint){
			FidoConfig.useFingerprint = true;
		}
		
		// B 쿠키가 없으면 등록한다.
		if(isUseFingoutPrint && !CookieUtil.isExistBCookie()){CookieUtil.setBCookie(context,serviceName,false);}
		
	}

	/**
	 * application의 context와 naver service 서비스명을 통해 로그인을 설정합니다.
	 * isDebugMode 값을 FidoConfig.debugMode 에 설정하며, true 이면 로깅도 사용합니다.
	 * 그리고, setConfiguration(Context, String, String, Boolean, Boolean)를 호출합니다.
	 *
	 * @param context application context
	 * @param serviceName 로그인하려는 서비스명
	 * @param serviceCode 로그인하려는 서비스 코드
	 * @param isUseFingoutPrint 지문사용여부
	 * @param enableLogging 로깅 사용 여부
	 * @param isDebugMode 디버그 모드 여부
	 */
	public static void setConfiguration(Context context, String serviceName,String serviceCode, Boolean isUseFingoutPrint, Boolean enableLogging, Boolean isDebugMode) {

		// Must be set before the delegate call, because setupLogging reads debugMode to pick the
		// log size cap.
		FidoConfig.debugMode = isDebugMode;
		
		// Debug mode forces logging on whatever enableLogging says.
		setConfiguration(context, serviceName, serviceCode, isUseFingoutPrint, FidoConfig.debugMode ? Boolean.TRUE : enableLogging);
	}

	/**
	 * 타임아웃을 변경합니다.
	 *
	 * @param time 설정하려는 타임아웃 시간
	 */
	public static void setTimeout(int time) {
		FidoConfig.timeoutMillis = time;
	}


    public static void setUseGroupId(boolean enable) {
        FidoConfig.allowFallback = enable;
    }


	/**
	 * 액티비티 동작 시 트랜지션 애니메이션을 적용합니다.
	 * 설정하면 FidoConfig.cancelOnBack 값이 true로 적용됩니다.
	 *
	 * @param enter_anim Start Animation Activity
	 * @param exit_anim	Exit Animation Activity
	 * @param enter_anim_f Start Animation Finish Activity
	 * @param exit_anim_f Exit Animation Finish Activity
	 * 
	 */
	public static void setUseTransitionAnimation(int enter_anim, int exit_anim, int enter_anim_f, int exit_anim_f, boolean enableLogging) {

		// The four animation ids are stored in the retry, error, login and sync count fields;
		// cancelOnBack is what turns the transitions on.
		FidoConfig.cancelOnBack = true;
		FidoConfig.retryCount = enter_anim;
		FidoConfig.errorCount = exit_anim;
		FidoConfig.loginCount = enter_anim_f;
		FidoConfig.syncCount = exit_anim_f;
		FidoConfig.logEnabled = enableLogging;
	}
	
}
