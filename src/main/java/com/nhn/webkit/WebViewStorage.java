/*
 * Tracks where HTML5 databases and the app cache live and decides quota growth for web databases.
 * init rewrites the default paths for the running package and keeps the application context that
 * showWarning needs for its toast; until init runs, the paths keep their built-in values and
 * warnings are not shown.
 */
package com.nhn.webkit;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;

public class WebViewStorage {
	private static Context mContext;
	
	static String PATH_HTML5_DB = "/data/data/com.nhn.android.search/database";
	static String PATH_HTML5_APPCACHE = "/data/data/com.nhn.android.search/cache";
	static long DEFAULT_APPCACHE_SIZE = 8 * (1024 * 1024);								// 8M Bytes
	static long DEFAULT_DB_SIZE = 8 * (1024 * 1024);
	static long APPCACHE_MAXSIZE_PADDING = (512 * 1024);									// 0.5M Bytes
	
	public static void init(Context context) {
		String packageName = context.getPackageName();
		
		if(packageName != null && (packageName.length() > 0)) {
			PATH_HTML5_DB = "/data/data/" + packageName + "/database";
			PATH_HTML5_APPCACHE = "/data/data/" + packageName + "/cache";
		}
		
		mContext = context.getApplicationContext();
	}
	
	@SuppressWarnings("unused")
	static long getAppCacheSize(Context context) {
		return DEFAULT_APPCACHE_SIZE;
	}
	
	static String getAppCachePath() {
	    return PATH_HTML5_APPCACHE;
	}
	
	/**
	 * Doubles a quota of at most 32 MiB when usable space under PATH_HTML5_DB exceeds the doubled
	 * value, so 10 MiB becomes 20 MiB. When space is short the warning toast is shown, and then,
	 * as for quotas above 32 MiB, totalUsedQuota is returned instead.
	 */
	public static long getNewDBSize(Context context, long currentQuota, @SuppressWarnings("unused") long estimatedSize, long totalUsedQuota) {
		long remains = 0;
		long result = currentQuota;
		
		File path = new File(PATH_HTML5_DB);
		
		remains = path.getUsableSpace();
		
		// small quotas are doubled while the disk has room for it
		if(currentQuota <= 32 * (1024 * 1024)) {
			result = (currentQuota * 2);
			
			if(remains > result) return result;
			else showWarning();
		}
		
		return totalUsedQuota;
	}
	
	
	public static void removeAllWebIcons() {
	    // Reaches WebIconDatabase through reflection, so no compile-time reference is needed; any
	    // failure, such as a missing class or method, is ignored.
	    if( WebEngine.mEngineType != WebEngine.WEBVIEW_TYPE.NAVER_WEBVIEW ) {
			try {
				Class<?>   clazz = Class.forName("android.webkit.WebIconDatabase");
				Method m;
				Object obj = null;
				m = clazz.getMethod("getInstance", new Class[] {});
				obj = m.invoke(null, new Object[] {});
				
				Method removeAllIcons;
				removeAllIcons = clazz.getDeclaredMethod("removeAllIcons", new Class[] {} );
				removeAllIcons.invoke(obj, new Object[] {} );
			}
			catch(Exception ex) {
				// do nothing
			}	    	
	    }
	}

	static void showWarning() {
		if((mContext != null)) {
			Toast.makeText(mContext, "Storage space is not enough.", Toast.LENGTH_LONG).show();
		}
	}	
}
