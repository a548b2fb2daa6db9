package com.nhn.pwe.android.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.nhn.pwe.android.common.util.PWEActivityUtil;

/**
 * Tracks foreground and background for the whole process through static state shared by every
 * subclass instance, not per activity.
 */
public class PWEBaseActivity extends Activity {
	/**
	 * Counts created activities that are not yet destroyed; onDestroy clamps it at zero so it
	 * never goes negative.
	 */
	private static int _activityCount = 0;
	//프로세스가 entire background로 갔는지 여부를 체크하는 플래그
	private static boolean _backgroundFlag = false;
	
	//하위 클래스에서 override 되도록 설계
	protected void onEnterForeground() {
		//entire foreground로 진입 시 이곳 호출
	}
	
	//하위 클래스에서 override 되도록 설계
	protected void onEnterBackground() {
		//entire background로 진입 시 이곳 호출
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_backgroundFlag = false;
		
		//app start 인 경우(foreground)
		if(++_activityCount == 1) {
		}
	}
	
	@Override
	protected void onResume() {
		// Only a pause that judged the whole process to be in the background sets the flag, so
		// switching between the app's own activities never fires onEnterForeground.
		if(_backgroundFlag) {
			//foreground로 진입한 상황
			_backgroundFlag = false;
			
			onEnterForeground();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// A pause counts as background only when another package is on top or the screen is off; a
		// pause caused by one of the app's own activities leaves the flag unchanged.
		super.onPause();
		
        /*
         * onPause() 가 호출되는 경우, 최상위 activity 의 package 가 자기 자신이 아니거나
         * 화면이 꺼진 경우에만 background 로 진입한 것으로 처리한다.
         * */
        
        String topPackage = PWEActivityUtil.getTopActivityPackageName(this);
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        
        //해당 앱이 top 인데 screenoff 된경우에는 background로 처리한다.
        if(!(getPackageName().equals(topPackage)) || !pm.isScreenOn()) {
        	_backgroundFlag = true;
        
        	onEnterBackground();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(--_activityCount < 0) {
			_activityCount = 0;
		}
	}

	public int getActivityCount() {
		return _activityCount;
	}

	public void setBackgroundFlag(boolean backgroundFlag) {
		PWEBaseActivity._backgroundFlag = backgroundFlag;
	}
	
}
