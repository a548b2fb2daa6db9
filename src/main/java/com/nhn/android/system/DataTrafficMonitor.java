/*
 * Watches mobile download volume and warns with a toast when recent use is heavy. start creates a
 * Handler and schedules mRunnable once a minute; each run calls showTraffic and schedules the next
 * run, until stop clears the handler. showTraffic keeps the last three per-minute deltas in a
 * static ring buffer and shows the toast when their average reaches 1 MiB, but only if init has
 * supplied a context.
 */
package com.nhn.android.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.widget.Toast;

import com.nhn.android.log.Logger;

public class DataTrafficMonitor {
	final static String TAG = "TRAFFIC";
	/**
	 * 60000 ms between samples.
	 */
	final static int mPollingInterval = 1000 * 60;
	/**
	 * 1 MiB of mobile download per interval.
	 */
	final static long mTrafficThreshold = 1024 * 1024;
	
	static long mRxBytesAtTS = 0;
	
	static long[] mRxWatermark = new long[] { 0, 0, 0};
	static int mWatermarkIndex = 0;

	static Context mAppContext = null;
	static long mTimeStamp = 0;
	
	@SuppressLint("NewApi")
	@TargetApi(8)
	public DataTrafficMonitor() {
		mRxBytesAtTS = TrafficStats.getMobileRxBytes();	
	}

	public void init ( Context context ) {
		mAppContext = context;
	}
	
	public void start() {
		mHandler = new Handler();
		mTimeStamp = System.currentTimeMillis();
		post();
	}
	
	public void resume() {
		// Reposts only when no sample has run for two intervals (120000 ms), since start and
		// showTraffic both update mTimeStamp.
		if ( ( System.currentTimeMillis() - mTimeStamp ) >= ( mPollingInterval * 2 ) ) {
			if ( mHandler != null ) {
				mHandler.removeCallbacks(mRunnable);
			}
			post();
		}
	}
	
	public void pause() {
		
	}
			
	public void stop() {
		if ( mHandler!= null ) {		
			mHandler.removeCallbacks(mRunnable);
			mHandler = null;
		}
	}
	
	@SuppressLint("NewApi")
	@TargetApi(8)
	static public void showTraffic() {
		long changedTS = TrafficStats.getMobileRxBytes();
		
		mTimeStamp = System.currentTimeMillis();
		
		// -1 means the counter is unsupported; the sample is skipped and the baseline is kept.
		if ( changedTS != -1 ) {
			long mobileRxDiffDiff = changedTS - mRxBytesAtTS;
			
			// Deltas above the threshold are capped at threshold+10, so one burst cannot reach the
			// average alone: 2 MiB, 0, 0 stores 1048586, 0, 0 and averages 349528, while three
			// capped deltas in a row average 1048586 and trigger the toast.
			mRxWatermark[mWatermarkIndex] = mobileRxDiffDiff>mTrafficThreshold?mTrafficThreshold+10:mobileRxDiffDiff;
				
			mWatermarkIndex = (++mWatermarkIndex)%mRxWatermark.length;
	
			mRxBytesAtTS = changedTS;
			
			long avg = 0;
			for (long r: mRxWatermark) {
				avg += r;
			}
			avg /= mRxWatermark.length;
			
			Logger.d(TAG, String.format("Rx-%d avg-%d diff-%d", changedTS, avg, mobileRxDiffDiff));
			if (avg >= mTrafficThreshold ) {
				if ( mAppContext != null ) {
					Toast toast = Toast.makeText(mAppContext, "\uacbd\uace0: \uacfc\ub3c4\ud55c \ubb34\uc120 \ub370\uc774\ud130(3G/LTE)\ub97c \uc0ac\uc6a9\ud558\uace0 \uacc4\uc2ed\ub2c8\ub2e4. \ubb34\ud55c \uc694\uae08\uc81c\uac00 \uc544\ub2c8\uba74 \uacfc\ub3c4\ud55c \uc694\uae08\uc774 \ub098\uc62c \uc218 \uc788\uc73c\ubbc0\ub85c \ub879\uc778 \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4.", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
		
	}
	
	Handler mHandler = null;
	
	Runnable mRunnable = new Runnable() {
	    public void run() {
	    	// Checking the handler makes a run that was already queued do nothing once stop has
	    	// cleared it.
	    	if ( mHandler != null ) {
	    		showTraffic();
	    		post();
	    	}
	    }
	};

	public void post() {
		if ( mHandler != null ) {
			mHandler.postDelayed(mRunnable, mPollingInterval);	
		}
	}
}
