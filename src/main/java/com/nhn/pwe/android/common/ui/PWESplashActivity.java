package com.nhn.pwe.android.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nhn.pwe.android.common.R;

import java.io.IOException;
import java.io.InputStream;

public class PWESplashActivity extends Activity {
	// 스플래시 요청용 RequestCode
	public final static int REQUEST_CODE_SPLASH = 20130402;
	// 스플래시 이미지 id / 스플래시 노출 시간 / 스플래시 디버그 정보
	public final static String REQUEST_EXTRA_SPLASH_IMAGE_ID = "SplashImageId";
	public final static String REQUEST_EXTRA_SPLASH_GUARANTEE_TIME = "SplashGuarnteeTime";
	public final static String REQUEST_EXTRA_SPLASH_DEBUG_INFO = "SplashDebugInfo";

	private BitmapDrawable splashBitmap = null;
	private Handler guaranteeHandler = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 스플래시 화면 레이아웃 설정
		setContentView(R.layout.pwe_splash);
		
		// 스플래시 요청에 필요한 정보를 받아 온다.
		Intent intent = getIntent();
		int imageId = intent.getIntExtra(REQUEST_EXTRA_SPLASH_IMAGE_ID, 0);
		// The splash stays for 2000 ms, or for the time passed in the extra.
		long splashGuaranteeTime = intent.getLongExtra(REQUEST_EXTRA_SPLASH_GUARANTEE_TIME, 2000);
		
		// 스플래시 이미지 id를 이용해서 이미지를 로드한다.
		try {
			// With no image extra the id is 0, and openRawResource throws
			// Resources.NotFoundException, which is not an IOException and is caught separately.
			InputStream is = getResources().openRawResource(imageId);
			splashBitmap = new BitmapDrawable(is);
			
			View dummyView = findViewById(R.id.splash_raw_image_view);
			dummyView.setBackgroundDrawable(splashBitmap);
			
			is.close();
		} catch (IOException e) {
			// 이미지 로드 에러는 무시한다.
		} catch (Resources.NotFoundException e) {
			// 이미지 로드 에러는 무시한다.
		}
		
		// 디버그 정보 표시
		String debugInfo = intent.getStringExtra(REQUEST_EXTRA_SPLASH_DEBUG_INFO);
		if (debugInfo != null) {
			TextView debugInfoLabel = (TextView) findViewById(R.id.splash_debug_info_label);
			debugInfoLabel.setText(debugInfo);
			debugInfoLabel.setVisibility(View.VISIBLE);
		}
		
		// 지정된 시간 이후에 스플래시를 종료한다.
		guaranteeHandler = new Handler(new Handler.Callback() {
			// 지정된 시간 이후에 호출될 콜백
			public boolean handleMessage(Message msg) {
				// 스플래시를 닫는다.
				finish();
				return false;
			}
		});
		// finish() runs after the delay even if the activity was already closed, which only sets
		// the result and transition again.
		guaranteeHandler.sendEmptyMessageDelayed(0, splashGuaranteeTime);
	}
	
	/** 뒤로 버튼 무시 */
	@Override
	public void onBackPressed() {}
	
	/** 스플래시 종료 */
	@Override
	public void finish() {
		// The result must be set before super.finish() to reach the caller.
		setResult(Activity.RESULT_OK);
		
		super.finish();
		
		// 사라질 때 애니메이션 처리
		this.overridePendingTransition(R.anim.activity_move_hold, R.anim.fade_out);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (splashBitmap != null) {
			// Recycles the bitmap when the screen is destroyed, so the drawable must not be used
			// after that.
			splashBitmap.getBitmap().recycle();
			splashBitmap = null;
		}
		guaranteeHandler = null;
	}
}
