/*
 * Wraps a CookieManager so callers read, write, flush and clear cookies the same way on every API
 * level, branching at API 21 (LOLLIPOP), where the platform calls differ. setCookies writes each
 * cookie and then flushes once. removeCookies blocks the caller until the asynchronous clear
 * reports back or five seconds pass.
 */
package com.nhn.android.welogin.store;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * CookieManagerлҘј wrapping нҶөн•ҙ API мқҳ мқјм№ҳм„ұмқ„ мң м§Җн•ҳлҸ„лЎқ н•ңлӢӨ.
 */
public class CookieStore {

	private static final String TAG = CookieStore.class.getSimpleName();
	private final CookieManager cookieManager;
	
	public CookieStore(CookieManager cookieManager) {
		this.cookieManager = cookieManager;
	}

	/**
	 * cookie domainм—җ н•ҙлӢ№н•ҳлҠ” cookie string мқ„ кө¬н•ңлӢӨ.
	 * 
	 * @param idcDomain cookie domain
	 * @return Cookie String.
	 */
	public String getCookies(String idcDomain) {
		// Dropping expired cookies first keeps them out of the returned string; getCookie returns
		// null when the domain has no cookies.
		cookieManager.removeExpiredCookie();
		return cookieManager.getCookie(idcDomain);
	}

	/**
	 * Update cookies.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setCookies(String idcDomain, List<String> cookies) {
		for (String cookie : cookies) {
			setCookie(idcDomain, cookie);
		}
		// A single flush after the loop persists the whole batch, instead of one flush per cookie.
		flush();
	}

	/**
	 * Set browser cookie.
	 */
	private void setCookie(String idcDomain, String cookie) {
	    
	    	CookieManager cookieManager = CookieManager.getInstance();

	    	cookieManager.setCookie(idcDomain, cookie);
	}

	/**
	 * Remove all cookies.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void removeCookies() {
		if (isUpperLollliPop()) {
			// The latch turns the callback-based removeAllCookies into a blocking call; the
			// callback counts it down.
			final CountDownLatch latch = new CountDownLatch(1);
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
						@Override
						public void onReceiveValue(Boolean aBoolean) {
							Log.d(TAG, "remove result = " +aBoolean);
							latch.countDown();
						}
					});
				}
			});
			// 5мҙҲл§Ң мІҳлҰ¬лҘј кё°лӢӨлҰ°лӢӨ
			Log.d(TAG, "remove end!!");
			try {
				// Returns after at most 5000 ms even if the callback never arrives; the boolean
				// from await is not checked, and an interrupt is only logged.
				latch.await(5000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Log.d(TAG, "removeCookies await failed");
			}
		} else {
			//noinspection deprecation
			cookieManager.removeAllCookie();
		}
		Log.d(TAG, "all cookies removed");
	}
	
	/**
	 * flush CookieManager. 
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void flush() {
		if (isUpperLollliPop()) {
			cookieManager.flush();
		} else {
			// CookieSyncManager.getInstance requires CookieSyncManager.createInstance to have run
			// earlier.
			CookieSyncManager.getInstance().sync();
		}
	}
	
	/**
	 * LOLLIPOP(API 21) мқҙмғҒмқҳ deviceмқём§Җ нҷ•мқён•ңлӢӨ.
	 */
	private boolean isUpperLollliPop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP; 
	}
}
