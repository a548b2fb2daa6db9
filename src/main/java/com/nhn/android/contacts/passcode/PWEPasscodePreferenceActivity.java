/*
 * Settings screen for the passcode lock: a toggle that mirrors the stored in-use flag, and a
 * change row shown only while the lock is on. Tapping either one opens
 * PWEPasscodeInputViewActivity for a result, with the mode that fits, and the view is redrawn from
 * preferences when the user returns.
 */
package com.nhn.android.contacts.passcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nhn.android.ncscontacts.R;

public class PWEPasscodePreferenceActivity extends Activity implements View.OnClickListener{
	
	
	/** Constructor */
	public PWEPasscodePreferenceActivity() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwe_passcode_preference_view);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Runs on each resume, including the return from the passcode screen, so the toggle always
		// reflects the stored flag.
		_updatePreferenceView();
		
		ImageButton passcodeLockCheckbox = (ImageButton)findViewById(R.id.passcode_pref_lock_checkbox);
		passcodeLockCheckbox.setOnClickListener(this);
		
		RelativeLayout lockChangeLayout = (RelativeLayout)findViewById(R.id.passcode_pref_lock_change_layout);
		lockChangeLayout.setOnClickListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful reply from the passcode screen triggers a redraw here.
		if(resultCode == RESULT_OK && requestCode == PWEPasscodeInputViewActivity.REQUEST_CODE)
			_updatePreferenceView();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v){
		
		int viewId = v.getId();
		
		if(viewId == R.id.passcode_pref_lock_checkbox){
			ImageButton checkBox = (ImageButton)v;
			// The toggle flips at once and its new state picks TURN_ON or TURN_OFF. The stored
			// flag changes only if that flow succeeds, and the redraw on return puts the toggle
			// back to match it.
			checkBox.setSelected(!checkBox.isSelected());
			if(checkBox.isSelected() == true) _openPasscodeView(PWEPasscodeInputViewActivity.PASSCODE_MODE_TURN_ON);
			else _openPasscodeView(PWEPasscodeInputViewActivity.PASSCODE_MODE_TURN_OFF);
		}
		else if(viewId == R.id.passcode_pref_lock_change_layout){
			_openPasscodeView(PWEPasscodeInputViewActivity.PASSCODE_MODE_CHANGE);
		}
	}
	

	/**
	 * Preference View를 갱신한다.
	 */
	private void _updatePreferenceView(){
		
		boolean isPasscodeOn = PWEPasscodeManager.isPasscodeOn(this);
		ImageButton passcodeLockCheckbox = (ImageButton)findViewById(R.id.passcode_pref_lock_checkbox);
		passcodeLockCheckbox.setSelected(isPasscodeOn);
		LinearLayout lockChangeContainer = (LinearLayout)findViewById(R.id.passcode_pref_lock_change_container);
		lockChangeContainer.setVisibility(isPasscodeOn ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Startup Passcode 옵션에 대해서 화면을 불러낸다.
	 * @param mode - View Mode
	 */
	private void _openPasscodeView(int mode){
		Intent passcodeIntent = new Intent(this, PWEPasscodeInputViewActivity.class);
		passcodeIntent.putExtra(PWEPasscodeInputViewActivity.EXTRA_PARAM_MODE, mode);
		// The passcode screen is cleared from the task when the task is reset, and it opens with a
		// slide-up animation while this screen holds still.
		passcodeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivityForResult(passcodeIntent, PWEPasscodeInputViewActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.pwe_passcode_view_up_in, R.anim.pwe_passcode_view_hold);
	}

	
}
