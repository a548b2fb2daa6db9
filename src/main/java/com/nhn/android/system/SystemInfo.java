/*
 * Answers device capability and workaround questions with static checks on the running platform:
 * the API level in Build.VERSION.SDK_INT, the model string in Build.MODEL, the manufacturer,
 * system services, and static values held by ScreenInfo and WebEngine. Most model tests go through
 * currentDeviceIsModelOf, which matches one name exactly but ignores case, or
 * currentDeviceIsModelsOf, which returns true at the first match in a list. The model constants
 * feed those tests. Some have no carrier suffix, so an exact test matches only a model string
 * equal to that prefix. Nothing is cached, so every call reads the current values again.
 */
package com.nhn.android.system;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nhn.android.baseui.ScreenInfo;
import com.nhn.webkit.WebEngine;

public class SystemInfo {

	public static final String DEVICE_MODEL_NAME_NEXUS_ONE = "Nexus One";
	public static final String DEVICE_MODEL_NAME_NEXUS_S = "Nexus S";
	public static final String DEVICE_MODEL_NAME_NEXUS_4 = "Nexus 4";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NEXUS = "Galaxy Nexus";
	/**
	 * Four carrier variants held as one list and tested by currentDeviceIsModelsOf; the same four
	 * strings also appear below as single constants.
	 */
	public static final String[] DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB = { "SHW-M180S", "SHW-M180L", "SHW-M180K",
			"SHW-M180W" };
	/**
	 * Used with startsWith in canCatchAllClickInShouldOverride, so any model that begins with this
	 * string matches, and case counts.
	 */
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_10_1 = "SHW-M380";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_A = "SHW-M100S";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_K = "SHW-M130K";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S = "SHW-M110S";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S2 = "SHW-M250";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S2_LTE_SKT = "SHV-E110S";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S2_HD_LTE = "SHV-E120";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S3_3G = "SHW-M440S";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S3_LTE = "SHV-E210";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S4 = "SHV-E300";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S4_LTEA = "SHV-E330";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NOTE = "SHV-E160";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NOTE2 = "SHV-E250";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NOTE3 = "SM-N900";
	public static final String DEVICE_MODEL_NAME_SKY_VEGA_X = "IM-A710K";
	public static final String DEVICE_MODEL_NAME_SKY_VEGA_LTE_A = "IM-A880S";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_WIFI = "SHW-M180W";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_LGT = "SHW-M180L";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_KT = "SHW-M180K";
	public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_SKT = "SHW-M180S";
	public static final String DEVICE_MODEL_NAME_TAKE = "EV-S100";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_SU370 = "LG-SU370";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_LU3700 = "LG-LU3700";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_KU3700 = "LG-KU3700";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_Z_SU950 = "SU950";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_Z_KU9500 = "KU9500";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_Z_LU2300 = "LU2300";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_2X = "LG-SU660";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_HUB_H1_LU3000_1 = "LU3000";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_HUB_H1_LU3000_2 = "LG-LU3000";
	/**
	 * Same string as DEVICE_MODEL_NAME_LG_OPTIMUS_Z_LU2300, so isUpdatablePreloadedLib and
	 * isSupportedFrequency11KHz both react to that one model.
	 */
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_Q = "LU2300";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_3 = "LG-F400";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_3_A = "LG-F410";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_3_BEAT = "LG-F470";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_3_CAT6 = "LG-F460";
	public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_PRO = "LG-F240";

	public static boolean DEBUG = false;

	public static boolean isSupportVoiceRecognition() {
		// Compares Build.MODEL with plain equals, so unlike currentDeviceIsModelOf this match is
		// case-sensitive; it also needs API 7 or later.
		return !Build.MODEL.equals(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_A) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
	}

	public static boolean isCameraPreviewSizeOptimizationRequired() {
		// Negated, so true on every device except the three listed variants, which are the same
		// three that isCameraFocusModeMacro returns true for.
		return !(currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_KU3700)
				|| currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_LU3700)
				|| currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_SU370));
	}

	public static boolean isCameraPreviewYUY2For422I() {
		return !(currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_HUB_H1_LU3000_1)
				|| currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_HUB_H1_LU3000_2));
	}

	public static boolean isCameraFocusModeMacro() {
		return (currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_KU3700)
				|| currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_LU3700)
				|| currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_SU370));
	}

	public static boolean isCameraFlashTorchDisabled() {
		return (currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_SKT)
				|| currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_LGT)
				|| currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_KT)
				|| currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_WIFI));
	}

	public static boolean isNotEqualCameraWithScreen_Nexus4() {
		return currentDeviceIsModelOf(DEVICE_MODEL_NAME_NEXUS_4);
	}

	public static boolean isCameraSupportRotation() {
		// False below API 8 or on the listed model; true otherwise.
		return !((Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) || currentDeviceIsModelOf(DEVICE_MODEL_NAME_SKY_VEGA_X));
	}

	public static boolean isCameraRestoreFromCanvas() {
		// The literal 8 is API level 8, FROYO.
		return 8 <= Build.VERSION.SDK_INT && currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S) == false;
	}

	/**
	 * Both sides are lower-cased, so case is ignored but the whole string must match; a null
	 * modelName throws.
	 */
	public static boolean currentDeviceIsModelOf(String modelName) {
		return Build.MODEL.toLowerCase().equals(modelName.toLowerCase());
	}

	/**
	 * Returns true at the first matching element; isEqual never changes, so a list with no match,
	 * or an empty one, gives false.
	 */
	public static boolean currentDeviceIsModelsOf(String[] targetModelList) {
		boolean isEqual = false;

		for (String modelName : targetModelList) {
			if (Build.MODEL.toLowerCase().equals(modelName.toLowerCase())) {
				return true;
			}
		}

		return isEqual;
	}

	public static boolean isSupportedAudioFocus() {
		// Strictly greater than ECLAIR_MR1 (7), so this means API 8 and later.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			return true;
		}
		return false;
	}

	public static boolean isSupportedFrequency11KHz() {
		// True unless the device is one of the five listed models.
		return !currentDeviceIsModelOf(DEVICE_MODEL_NAME_TAKE)
				&& !currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_Z_SU950)
				&& !currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_Z_KU9500)
				&& !currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_Z_LU2300)
				&& !currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_K);
	}

	public static boolean isUpdatablePreloadedLib() {
		return !currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_K)
				&& !currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_Q);
	}

	public static boolean isSupportedCameraPausedPreview() {
		// Combines the list check on the four tab variants with a single-model check; either match
		// gives false.
		return !currentDeviceIsModelsOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB)
				&& !currentDeviceIsModelOf(DEVICE_MODEL_NAME_SKY_VEGA_X);
	}

	/**
	 * Either signal is enough: a declared telephony feature, or a phone type other than none.
	 */
	public static boolean supportsTelephony(Context context) {
		PackageManager pm = context.getPackageManager();
		TelephonyManager tm =
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		boolean isSupportFeature =
				pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		boolean isActivated = (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);

		return isSupportFeature || isActivated;
	}

	public static boolean isSupportedAutoWebTimer() {
		return !currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S);
	}

	/**
	 * Traced: the listed model on API 15 gives true. Any other device whose upper-cased
	 * manufacturer contains the tested text gives false. Otherwise API 9 or later gives false, and
	 * older versions keep true.
	 */
	public static boolean isSupportedWebUnloading() {
		boolean ret = true;

		boolean isGalaxyNoteSKT = currentDeviceIsModelOf("SHV-E160S");
		if (isGalaxyNoteSKT && Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			ret = true;
		}
		else {
			String manufacturer = Build.MANUFACTURER.toUpperCase();
			if (manufacturer.indexOf("HTC") >= 0) {
				ret = false;
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				ret = false;
			}
		}
		return ret;
	}

	public static boolean isImageViewSetAlphaMethodNameChanged() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		}
		return false;
	}

	public static boolean isHardwareAccelated() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return true;
		}
		return false;
	}

	public static boolean isWebViewTitleBarEmbeddedable() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		}

		return false;
	}

	public static boolean isRequiredOldStylePendingIntent() {
		// Needs both the model match and API 8 or lower; if either fails, the result is false.
		if (currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S) &&
				Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			return true;
		}
		return false;
	}

	public static boolean isNeedResizePreview() {
		return currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_2X);
	}

	public static boolean isSlowIOGalaxy() {
		return currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S);
	}

	public static boolean canCatchAllClickInShouldOverride() {
		return !Build.MODEL.startsWith(SystemInfo.DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_10_1);
	}

	public static boolean isSupportListViewSmoothScrollByIndex() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Matches when url starts with the shopping prefix, which is when indexOf returns 0, except
	 * for URLs that also contain the category page name.
	 */
	private static boolean isShopping(String url) {
		if (TextUtils.indexOf(url, "http://m.shopping.naver.com") == 0) {
			if (!url.contains("category.nhn")) {
				return true;
			}
		}
		return false;
	}

	private static boolean isWebToonHome(String url) {
		if (TextUtils.indexOf(url, "http://m.comic.naver.com") == 0) {
			return true;
		}
		return false;
	}

	private static boolean isCarHome(String url) {
		// Exact match only, with or without a trailing slash; any longer path gives false.
		if (TextUtils.equals(url, "http://m.auto.naver.com") ||
				TextUtils.equals(url, "http://m.auto.naver.com/")) {
			return true;
		}
		return false;
	}

	@Deprecated
	public static boolean hasResizeScrollProblem(String url) {
		// True only when one of the three URL checks matches and the API level is exactly 16 or
		// 17.
		if (isWebToonHome(url) || isCarHome(url) || isShopping(url)) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSupportWebViewAdjustPan() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isSupportedAniFinish() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			return true;
		}
		return false;
	}

	public static boolean isExistApp(Context context, String packageNm) {
		// getApplicationInfo throws when the package is not installed. The catch turns that, and
		// any other exception, into false after printing the stack trace.
		try {
			ApplicationInfo appInfo =  context.getPackageManager().getApplicationInfo(packageNm, 0);
			return packageNm.equals(appInfo.packageName);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
		return false;
	}

	public static boolean isSupportMultiplePendingIntent() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isPluginSupported() {
		// Covers API 8 through 17 inclusive.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
	}


	public static boolean isAboveICSVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}


	public static boolean isWebViewCantStopScroller() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasShortcutDuplicateProblem() {
		// Applies only below API 16. The model groups are tried in order, and the first group with
		// a match returns true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			String[] models = new String[] { "SHW-M250S", "SHW-M250K", "SHW-M250L" };
			if (SystemInfo.currentDeviceIsModelsOf(models)) {
				return true;
			}
			models = new String[] { "SHV-E110S" };
			if (SystemInfo.currentDeviceIsModelOf(models[0])) {
				return true;
			}
			models = new String[] { "SHV-E120S", "SHV-E120K", "SHV-E120L" };
			if (SystemInfo.currentDeviceIsModelsOf(models)) {
				return true;
			}
			models = new String[] { "SHV-E160S", "SHV-E160K", "SHV-E160L" };
			if (SystemInfo.currentDeviceIsModelsOf(models)) {
				return true;
			}
		}

		return false;
	}

	public static boolean useCardUIOnOpenPage() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean canPinchZoomOnlyInWebView() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isSupportWebCache() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isWebViewHasOnPause() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean fixTitleBar() {
		// Always false, whatever the device.
		return false;
	}

	public static boolean isGalaxyNote3() {
		return currentDeviceIsModelsOf(new String[]{"SM-N900S", "SM-N900K", "SM-N900L"});
	}

	public static boolean isSupportedTextZoom() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean hasWebViewTitleBar() {
		// The engine type is checked first, so the title bar counts as present on every API level
		// while isNaverWebView is true.
		return isNaverWebView() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}

	public static boolean isAutoPlayDefault() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static boolean isScreenOnWhilePlaying() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}

	public static boolean canUseSystemPreferredShortcutIconSize() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean canWebDebugging() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean isPrintable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean hasZoomProblemInVideoLandscape() {
		// Each result goes into its own local, so all seven checks run before they are combined;
		// any one true gives true.
		boolean isGalaxyNote2 = currentDeviceIsModelsOf(new String[] { "SHV-E250S", "SHV-E250K", "SHV-E250L", "SHV-E250LM" });
		boolean isGalaxyNote3 = currentDeviceIsModelsOf(new String[] { "SM-N900S", "SM-N900K", "SM-N900L" });
		boolean isGalaxyS3_A = currentDeviceIsModelOf("SHW-M440S");
		boolean isGalaxyS3_B = currentDeviceIsModelsOf(new String[] { "SHV-E210S", "SHV-E210K", "SHV-E210L" });
		boolean isGalaxyS4_A = currentDeviceIsModelsOf(new String[] { "SHV-E300S", "SHV-E300K", "SHV-E300L" });
		boolean isGalaxyS4_B = currentDeviceIsModelsOf(new String[] { "SHV-E330S", "SHV-E330K", "SHV-E330L" });
		boolean isOptimusG_Pro = currentDeviceIsModelsOf(new String[] { "LG-F240S", "LG-F240K", "LG-F240L" });

		return isGalaxyNote2 || isGalaxyNote3 ||
				isGalaxyS3_A || isGalaxyS3_B || isGalaxyS4_A || isGalaxyS4_B || isOptimusG_Pro;
	}

	public static boolean isFixInKK() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean canUseNaverWebEngine() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	@TargetApi(11)
	public static boolean isExternalStorageEmulated() {
		// Environment.isExternalStorageEmulated exists only from API 11, so older devices return
		// false without calling it; @TargetApi only silences the lint check for that call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return false;
		}

		return Environment.isExternalStorageEmulated();
	}

	public static boolean hasProblemDefaultBrowserWithOldCode() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean isNaverWebView() {
		// Reads the static engine type held in WebEngine, so the answer depends on which engine
		// was selected before the call.
		return WebEngine.mEngineType == WebEngine.WEBVIEW_TYPE.NAVER_WEBVIEW;
	}

	public static boolean isInstallDateSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasLowResolutionScreen() {
		// True if either dimension is under 600: 480 by 800 gives true, and 720 by 1280 gives
		// false.
		return ScreenInfo.mWidth < 600 || ScreenInfo.mHeight < 600;
	}

	public static boolean isCompatibleUnmarshallingBundle() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}

	public static boolean hasGuessFileNameProblem() {
		return currentDeviceIsModelOf(DEVICE_MODEL_NAME_SKY_VEGA_LTE_A);
	}

	public static boolean canUseRunningTasks() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP; // 21, 5.0미만
	}

	public static boolean useLifeCycleCallbacks() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1; // 22, 5.1 이상
	}

	public static boolean useDragOnEditPanel() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}


	public static boolean isG3Lollipop() {
		// Requires API 21 or later. The list has all three carrier variants for three models, but
		// only one variant for LG-F410.
		boolean support = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			support = currentDeviceIsModelsOf(new String[]{
					"LG-F400S", "LG-F400K", "LG-F400L",
					"LG-F470S", "LG-F470K", "LG-F470L",
					"LG-F410S",
					"LG-F460S", "LG-F460K", "LG-F460L",
			});
		}

		return support;
	}
}
