/*
 * Keeps one process-wide last known device location for location-aware search, and holds the
 * search-option and hint logic that depends on it. startLocationUpdate seeds the shared
 * lastLocation from the best enabled provider, or else from a scan of all providers, and then
 * registers the shared locationListener, which keeps replacing lastLocation as new fixes arrive.
 * getLastLocation can be read at any time and returns null until some fix is found.
 * cancelLocationUpdate has an effect only after startLocationUpdate has stored locationManager.
 */
package com.nhn.android.contacts.ui.search;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsConstants;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.LocaleUtils;
import com.nhn.android.ncscontacts.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 맵검색과 관련된 위치 제어를 담당하는 클래스.
 */
public class SearchLocationSupport {

	private static final String TAG = SearchLocationSupport.class.getSimpleName();

	/**
	 * Minimum movement in metres between updates; it is passed with the 10 × 1000 = 10,000 ms
	 * minimum interval below.
	 */
	private static final int UPDATE_MIN_DISTANCE_METERS = 50;

	private static final long UPDATE_MIN_TIME_MILLISECONDS = 1000 * 10;

	/**
	 * A fix younger than 1000 × 60 × 10 = 600,000 ms (10 minutes) counts as recent, both in the
	 * fallback scan and when the listener replaces a stale stored fix.
	 */
	private static final long RECENT_TIME_INTERVAL_MILLISECONDS = 1000 * 60 * 10;

	/**
	 * Kept after startLocationUpdate so that cancelLocationUpdate removes the listener from the
	 * same manager.
	 */
	private static LocationManager locationManager = null;

	private static Location lastLocation;

	/**
	 * Switches the option to not-use only while it is still at its initial value and the locale is
	 * not Korea. A Korean locale or an already chosen option is left as it is, so after the first
	 * switch later calls change nothing.
	 */
	public static void checkCountry() {
		if (ContactsPreference.getInstance().getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_INIT
				&& !LocaleUtils.isKorea()) {
			NLog.debug(TAG, "setSearchLocationOption SEARCH_LOCATION_OPTION_NOT_USE");
			ContactsPreference.getInstance().setSearchLocationOption(ContactsConstants.SEARCH_LOCATION_OPTION_NOT_USE);
		}
	}

    /**
     * 최종 위치 정보를 업데이트한다.<br/>
     * 위치정보 서비스로부터 계속하여 위치정보가 업데이트 된다.<br/>
     * 서비스의 정확한 위치정보를 사용하기 위해서는 반드시 위치정보업데이트를 해야 한다.<br/>
     *
     * @param context
     *                위치정보업데이트를 호출하는 Context
     */
    public static void startLocationUpdate(Context context) {
        Exception e;

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        // With enabledOnly set to true only enabled providers are considered, and an empty
        // Criteria sets no requirements, so the result is null when no provider is enabled.
        String bestProviderStr = locationManager.getBestProvider(criteria, true);
        Location bestProviderLocation = null;

        try {
            if (StringUtils.isNotBlank(bestProviderStr)) {
                bestProviderLocation = locationManager.getLastKnownLocation(bestProviderStr);
            }
            // A cached fix from the best provider becomes the seed, and updates are registered on
            // that same provider.
            if (bestProviderLocation != null) {
            	NLog.debug(TAG, "bestProvider(" + bestProviderStr + ")'s location : " + bestProviderLocation);
            	lastLocation = bestProviderLocation;
                locationManager.requestLocationUpdates(bestProviderStr,
                        UPDATE_MIN_TIME_MILLISECONDS, UPDATE_MIN_DISTANCE_METERS, locationListener);
            } else {
                // Otherwise the scan looks for the best fix of the last 10 minutes, and updates
                // are then requested by criteria through the calling thread's Looper, so callbacks
                // arrive on that thread.
                Location lastBestLocation = findLastBestLocation(
                        System.currentTimeMillis() - RECENT_TIME_INTERVAL_MILLISECONDS, 50);
                if (lastBestLocation != null) {
                    NLog.debug(TAG, "findLastBestLocation location : " + lastBestLocation);
                    lastLocation = lastBestLocation;
                }
                NLog.debug(TAG, "requestLocationUpdates when there is no bestProvider");
                locationManager.requestLocationUpdates(UPDATE_MIN_TIME_MILLISECONDS,
                        UPDATE_MIN_DISTANCE_METERS, new Criteria(), locationListener, Looper.myLooper());
            }
        } catch (Exception ex) {
            // Any failure from the location service is only logged, so lastLocation keeps its
            // previous value.
            e = ex;
            NLog.error(TAG, "startLocationUpdate error. bestProvider : " + bestProviderStr + ", e : " + e);
        }
    }

    /**
     * 최대의 시간안에서 가장 정확한 위치를 찾는다.<br/>
     * 최대의 시간 인수(범위시간)를 넘지 못하는 경우에는 최신의 시간을 기준으로 최신의 것을 선택한다.<br/>
     *
     * @param minTime 최소의 시간(범위)
     * @param minDistance 사용되지 않음
     * @return 최소신호, 최소시간범위를 감안하여 주어진 시간범위 안에서 가장 최소신호를 얻은 위치정보
     */
    private static Location findLastBestLocation(long minTime, int minDistance) {
        Location bestResult = null;

        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;

        List<String> matchingProviders = locationManager.getAllProviders();

        for (String pros : matchingProviders) {
            Location location = locationManager.getLastKnownLocation(pros);
            if (location != null) {
            	NLog.debug(TAG, "findLastBestLocation location : " + location);
                float accuracy = location.getAccuracy();
                long time = location.getTime();

                // Among fixes newer than minTime, the one with the smallest accuracy radius wins.
                // For example, with minTime = now − 600,000 ms, a fix 5 minutes old with accuracy
                // 20 beats one 2 minutes old with accuracy 100.
                if (time > minTime && accuracy < bestAccuracy) {
                    bestResult = location;
                    bestAccuracy = accuracy;
                    bestTime = time;
                } else if (time < minTime
                        && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    // An older fix is taken only while no recent one has been chosen, which shows
                    // as bestAccuracy still at Float.MAX_VALUE, and the newest such fix wins. A
                    // recent fix found later still replaces it.
                    bestResult = location;
                    bestTime = time;
                }
            }
        }

        return bestResult;
    }


    /**
     * A single instance serves every registration, so removeUpdates in cancelLocationUpdate can
     * find it by reference.
     */
    private static LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
        	NLog.debug(TAG, "onLocationChanged lastLocation : " + location);
            // A new fix replaces the stored one when it is both newer and more accurate, or when
            // the stored one is older than the recent time interval. Otherwise a newer but less
            // accurate fix is dropped.
            if (lastLocation == null ||
            		(location.getTime() > lastLocation.getTime() && location.getAccuracy() < lastLocation
                    .getAccuracy())
            		|| location.getTime() - lastLocation.getTime() > RECENT_TIME_INTERVAL_MILLISECONDS) {
                lastLocation = location;
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

	public static Location getLastLocation() {
		return lastLocation;
	}

	public static void cancelLocationUpdate() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}
	/**
	 * Local search inside a named group gets the group hint with its name. Server search gets the
	 * location hint when the location option is on, and every other case gets the plain hint. A
	 * null context or view is only logged.
	 */
	public static final void setSearchTextViewHint(Context context, TextView searchTextView, boolean isServerSearch, String groupName) {
		if (context == null || searchTextView == null) {
			NLog.debug(TAG, "setSearchTextViewHint context  : " + context);
			NLog.debug(TAG, "setSearchTextViewHint textView  : " + searchTextView);
			return;
		}
		if(!isServerSearch && StringUtils.isNotBlank(groupName)) {
			searchTextView.setHint(context.getString(R.string.search_hint_group, groupName));
		} else if (isServerSearch
				&& ContactsPreference.getInstance().getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_USE) {
			searchTextView.setHint(R.string.search_hint_main_with_location);
		} else {
			searchTextView.setHint(R.string.search_hint_main);
		}
	}
}
