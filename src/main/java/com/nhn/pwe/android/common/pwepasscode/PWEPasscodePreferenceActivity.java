/*
 * Settings screen with a toggle that turns the passcode lock on or off, and a change row shown
 * only while the lock is on. Both controls are synced with the in-use flag from PWEPasscodeManager
 * on every resume. Each tap opens PWEPasscodeInputViewActivity for a result in the matching mode,
 * and a RESULT_OK under REQUEST_CODE refreshes the view again.
 */
package com.nhn.pwe.android.common.pwepasscode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nhn.pwe.android.common.ui.pwepasscode.R;

/*******************************************************************************
 * 패스코드 설정 페이지
 *
 ******************************************************************************/
public class PWEPasscodePreferenceActivity extends PWEPasscodeBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pwe_passcode_preference_view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The view is re-synced with the stored flag on every resume, including the return from
		// the input screen, and listeners are set again each time.
		_updatePreferenceView();
		// 패스코드 컨트롤 버튼에 Listener를 등록
		ImageButton passcodeLockCheckbox = (ImageButton) findViewById(R.id.passcode_pref_lock_checkbox);
        passcodeLockCheckbox.setOnClickListener(this);
		RelativeLayout lockChangeLayout = (RelativeLayout) findViewById(R.id.passcode_pref_lock_change_layout);
        lockChangeLayout.setOnClickListener(this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a completed flow triggers this extra refresh; a cancelled one is still corrected by
		// the refresh in onResume.
		super.onActivityResult(requestCode, resultCode, data);
		// PWEPasscodeInputViewActivity로부터 패스코드 설정을 끝마치고 나온 결과를 처리
		if (resultCode == RESULT_OK && requestCode == PWEPasscodeInputViewActivityV2.REQUEST_CODE) {
			_updatePreferenceView();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.passcode_pref_lock_checkbox) {
			// 패스코드 사용 버튼을 직접 눌렀을 때
			ImageButton checkBox = (ImageButton) v;
			// The toggle flips before the input screen opens, and its new state picks the mode:
			// selected starts TURN_ON, cleared starts TURN_OFF. If that flow is cancelled,
			// onResume restores the stored state.
			checkBox.setSelected(!checkBox.isSelected());
			if (checkBox.isSelected())
				_openPasscodeView(PWEPasscodeInputViewActivityV2.PASSCODE_MODE_TURN_ON);
			else
				_openPasscodeView(PWEPasscodeInputViewActivityV2.PASSCODE_MODE_TURN_OFF);
		} else if (viewId == R.id.passcode_pref_lock_change_layout) {
			// 패스코드 변경 버튼을 눌렀을때
			_openPasscodeView(PWEPasscodeInputViewActivityV2.PASSCODE_MODE_CHANGE);
		}
	}

	/**
	 * 설정에 따라서 UI를 갱신
	 */
	private void _updatePreferenceView() {
		// 기존 설정된 Passcode를 사용할 것인지 확인
		boolean usePasscode = PWEPasscodeManager.usePasscode(this);

		// 패스코드 컨트롤 버튼의 상태를 저장된 설정에 따라 설정
		ImageButton passcodeLockCheckbox = (ImageButton) findViewById(R.id.passcode_pref_lock_checkbox);
        // The checkbox mirrors the stored in-use flag, not the last tap.
        passcodeLockCheckbox.setSelected(usePasscode);

		// 패스코드를 변경할 수 있도록 비밀번호 변경 버튼을 보여줌.
		LinearLayout lockChangeContainer = (LinearLayout) findViewById(R.id.passcode_pref_lock_change_container);
        // The change row is hidden while the lock is off, so PASSCODE_MODE_CHANGE is only
        // reachable with a passcode saved.
        lockChangeContainer.setVisibility(usePasscode ? View.VISIBLE : View.GONE);
    }

	/**
	 * 비밀번호 인증 Activity를 생성한다.
	 */
	private void _openPasscodeView(int mode) {
		// Opens PWEPasscodeInputViewActivity with no extra intent flags, so the result comes back
		// to onActivityResult under REQUEST_CODE.
		Intent newActivity = new Intent(this, PWEPasscodeInputViewActivity.class);
        newActivity.putExtra(PWEPasscodeInputViewActivityV2.EXTRA_PARAM_MODE, mode);
        startActivityForResult(newActivity, PWEPasscodeInputViewActivityV2.REQUEST_CODE);
		// The input screen slides up while this screen holds still; the input activity's finish
		// plays the matching slide-down.
		overridePendingTransition(R.anim.pwe_passcode_view_up_in, R.anim.pwe_passcode_view_hold);
	}
}
