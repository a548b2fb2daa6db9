/*
 * Runs a four-digit passcode screen whose job is picked by the mode in the launching intent:
 * unlock, turn the lock on, change it, or turn it off. Keypad taps in onClick fill the _passcode
 * buffer, and once four digits are in, a delayed call to _updatePasscodeMode checks or stores them
 * and may move to a new mode. _refreshView then redraws the title, description and cancel button
 * for that mode. Flows that set a new passcode copy the first entry into _passcodeConfirm and need
 * a matching second entry. The passcode is kept in private shared preferences as a Base64 SHA-256
 * digest, next to a flag saying whether it is in use.
 */
package com.nhn.android.contacts.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nhn.android.ncscontacts.R;

import java.security.MessageDigest;

public class PWEPasscodeInputViewActivity extends Activity implements View.OnClickListener{
	
	/* Static 변수 */
	public static final String PREFS_NAME = "preferences.pwepasscode";
	/**
	 * Both preference keys are built by adding a suffix to the file name, so they share one
	 * preferences file with PWEPasscodeManager.
	 */
	public static final String PREFS_PASSCODE_USED = PREFS_NAME + "_used";
	public static final String PREFS_PASSCODE_VALUE = PREFS_NAME + "_value";
	
	/**
	 * Set when a flow ends; because _refreshView and _updatePasscodeMode send unlisted values to
	 * their default branch, this value is handled like UNLOCK there.
	 */
	public static final int PASSCODE_MODE_NULL = 0;
	public static final int PASSCODE_MODE_UNLOCK = 1;	// 잠금화면 해제
	public static final int PASSCODE_MODE_TURN_ON = 2;	// 잠금설정 진행
	public static final int PASSCODE_MODE_TURN_ON_CONFIRM = 3;	// 잠금설정 시 passcode 확인 단계
	public static final int PASSCODE_MODE_CHANGE = 4;	// passcode 변경 - 기존 passcode 확인 단계
	public static final int PASSCODE_MODE_CHANGE_NEW = 5;	// passcode 변경 - 새로운 passcode 입력 단계
	public static final int PASSCODE_MODE_CHANGE_CONFIRM = 6;	// passcode 변경 - passcode 확인 단계
	public static final int PASSCODE_MODE_TURN_OFF = 7;	// Passcode 끄기
	/**
	 * The forced modes run the same two steps as TURN_ON and TURN_ON_CONFIRM, but the cancel
	 * button is hidden and Back sends the task to the background instead of closing.
	 */
	public static final int PASSCODE_MODE_FORCED_TURN_ON = 20;	// 강제로 passcode 설정 모드
	public static final int PASSCODE_MODE_FORCED_TURN_ON_CONFIRM = 30;	// 강제로 passcode 설정 모드 - 확인단계
	/**
	 * Passed to _setInputBoxImage to act on every input box instead of one index; the literal -1
	 * used elsewhere means the same thing.
	 */
	private static final int ALL_INPUTBOX = -1;
	/**
	 * Matched in PWEPasscodePreferenceActivity.onActivityResult to tell replies from this screen
	 * apart.
	 */
	public static final int REQUEST_CODE = 130329;				// Activity RequestCode
	public static final String EXTRA_PARAM_MODE = "activity-mode";
	
	/* Views */
	private TextView _titleLabel;
	private TextView _descriptionLabel;
	private LinearLayout _inputboxLayout;
	private LinearLayout _inputboxDummyLayout;
	private TableLayout _keypadLayout;
	private LinearLayout _cancelButtonLayout;
	private TextView _cancelButton;
	
	/* Member variables */
	private StringBuffer _passcode = null;
	private StringBuffer _passcodeConfirm = null;	// 새로운 패스코드 입력보호를 위해서 confirm passcode 입력을 받아야 한다.
	/**
	 * Counts wrong unlock attempts; it is only reset in onCreate, so from the third failure onward
	 * every wrong entry shows the forgotten-passcode message.
	 */
	private int _failCount = 0;
	private int _passcodeMode = PASSCODE_MODE_NULL;
	/**
	 * True while the slide animation runs, so onClick ignores keys until the animation ends.
	 */
	private boolean _isDisable = false;
	/**
	 * Created while the activity is built, so it is tied to the main thread and the posted check
	 * runs on the UI thread.
	 */
	private Handler _handler = new Handler();
	

	
	/** Constructor */
	public PWEPasscodeInputViewActivity() {
		super();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pwe_passcode_input_view);
		
		_passcode = new StringBuffer();
		_passcodeConfirm = new StringBuffer();
		_failCount = 0;
		// With no mode extra, the screen acts as an unlock screen.
		_passcodeMode = getIntent().getIntExtra(PWEPasscodeInputViewActivity.EXTRA_PARAM_MODE, PASSCODE_MODE_UNLOCK);		
				
		_titleLabel = (TextView)findViewById(R.id.passcode_view_title);
		_descriptionLabel = (TextView)findViewById(R.id.passcode_view_description);
		_inputboxLayout = (LinearLayout)findViewById(R.id.passcode_view_inputbox_layout);
		_inputboxDummyLayout = (LinearLayout)findViewById(R.id.passcode_view_inputbox_dummy_layout);
		// The dummy input row stays hidden until _animateInputBoxAndRefreshView slides it across.
		_inputboxDummyLayout.setVisibility(View.INVISIBLE);
		_keypadLayout = (TableLayout)findViewById(R.id.passcode_keypad_layout);
		_cancelButtonLayout = (LinearLayout)findViewById(R.id.passcode_keypad_layout_cancel);
		_cancelButton = (TextView)findViewById(R.id.passcode_keypad_btn_cancel);
		
		// Each child of each keypad row gets this activity as its click listener; the cast needs
		// every direct child of the table to be a TableRow.
		for(int i = 0; i < _keypadLayout.getChildCount(); i++){
			TableRow keypadRow = (TableRow)_keypadLayout.getChildAt(i);
			for(int j = 0; j < keypadRow.getChildCount(); j++){
				keypadRow.getChildAt(j).setOnClickListener(this);
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		_refreshView();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v){
		
		if(_isDisable == true)
			return;
		
		int viewId = v.getId();
		int passcodeLen = _passcode.length();
		
		
		// Once four digits are entered, all keys, including cancel and back, are ignored until the
		// buffer is emptied by an error, a mode change or the unlock redraw.
		if(passcodeLen < 4){
			if(viewId == R.id.passcode_keypad_layout_cancel) finish();					// 캔슬
			else if(viewId == R.id.passcode_keypad_btn_back){							// 백스페이스
				// Backspace removes the last digit and clears its box; on an empty buffer the
				// index becomes -1 and nothing changes.
				passcodeLen -= 1;
				if(passcodeLen >= 0){
					_passcode.deleteCharAt(passcodeLen);
					_setInputBoxImage(passcodeLen, false);
				}
			}
			else {																		// 일반 Keypad를 눌렀을 경우
				// Any other key is treated as a Button, and its label is appended. For example,
				// with "12" entered, tapping "3" adds a dot to box 2 and the length becomes 3.
				Button button = (Button)v;
				_passcode.append(button.getText().toString());
				_setInputBoxImage(passcodeLen, true);
				passcodeLen += 1;
				// The check of the four digits is posted 300 ms later, so the fourth dot is drawn
				// before the buffer is checked and possibly cleared.
				if(passcodeLen == 4)
					_handler.postDelayed(new Runnable(){
						@Override
						public void run() {_updatePasscodeMode();}
					}, 300);
			}
		}
	}
	
	/* 
	 * 잠금 상태에서 Back키를 눌렀을 경우에는 앱을 백그라운드로 보낸다.
	 * 따라서 커스터마이징 하도록 한다
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		
		// Unlock and forced set-up cannot be dismissed; Back moves the whole task behind other
		// apps.
		switch(_passcodeMode){
			case PASSCODE_MODE_UNLOCK:
			case PASSCODE_MODE_FORCED_TURN_ON:
				moveTaskToBack(true);
				break;
			case PASSCODE_MODE_FORCED_TURN_ON_CONFIRM:
				// Going back from the forced confirm step returns to the first forced step, so
				// onResume redraws that step's text when the user comes back.
				_passcodeMode = PASSCODE_MODE_FORCED_TURN_ON;
				moveTaskToBack(true);
				break;
			// Other modes close without calling setResult, so the caller does not get RESULT_OK.
			default:
				finish();
				super.onBackPressed();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		// The slide-down exit animation is applied on every close, including the ones started from
		// _updatePasscodeMode.
		this.overridePendingTransition(0, R.anim.pwe_passcode_view_down_out);
	}

	/**
	 * Input Box 들에 대해서 Animate 를 하고 View를 갱신한다.
	 */
	private void _animateInputBoxAndRefreshView(){
		
		// The dummy row slides across while input is blocked; when it ends, the view is redrawn
		// for the new mode, all boxes are cleared and keys work again.
		_inputboxDummyLayout.setVisibility(View.VISIBLE);
		_isDisable = true;
		
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.pwe_passcode_view_right_to_left);
		ani.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				_refreshView();
				_setInputBoxImage(-1, false);
				_inputboxDummyLayout.setVisibility(View.INVISIBLE);
				_isDisable = false;
			}
		});
		_inputboxDummyLayout.startAnimation(ani);
	}
	
	/**
	 * 사용자가 입력한 passcode가 정확한지를 판단한다.
	 * @return
	 */
	private boolean _confirmPasscode(){
		
		boolean passcodeConfirmed = false;
		
		// An empty buffer returns false without reading preferences.
		if(_passcode != null && _passcode.length() != 0){
			SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// The stored value is the Base64 digest written by _savePasscode; trimming both sides
			// drops the trailing line break that Base64.DEFAULT adds.
			String savedPasscode = prefs.getString(PREFS_PASSCODE_VALUE, null).trim();
			
			if(savedPasscode == null)
				throw new AssertionError("Passcode가 사용되고 있지 않습니다. 잘못된 호출이네요.");
			
			String digestedString = _digestString(_passcode.toString()).trim();
			passcodeConfirmed = (savedPasscode.equals(digestedString) != true) ? false : true; 
		}
		
		return passcodeConfirmed;
	}

	/**
	 * 입력된 String 을 SHA-256 으로 해시하여 Base64 로 인코딩한다.
	 * @param inputString - 해시 할 스트링
	 * @return 입력값이 null 이면 null을 리턴한다.
	 */
	private String _digestString(String inputString){

		String retVal = null;
		
		try{
			// Hashes the bytes of the string in the platform default charset; any exception leaves
			// the result null.
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(inputString.getBytes());
			retVal = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
		}catch(Exception e){}
		
		return retVal;
	}
	
	/**
	 * Passcode를 disable 한다.
	 */
	private void _disablePasscode(){
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = prefs.edit();
		// Turning the lock off clears the in-use flag and replaces the stored digest with an empty
		// string.
		prefEditor.putBoolean(PREFS_PASSCODE_USED, false);
		prefEditor.putString(PREFS_PASSCODE_VALUE, "");
		prefEditor.commit();
	}

	/**
	 * Passcode 내용을 해시하여 Preferences에 저장한다.
	 */
	private void _savePasscode(){
		if(_passcode == null || _passcode.length() == 0)
			return;
		
		// Stored untrimmed, with Base64's trailing line break; _confirmPasscode trims before
		// comparing.
		String digestedString = _digestString(_passcode.toString());
		
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putBoolean(PREFS_PASSCODE_USED, true);
		prefEditor.putString(PREFS_PASSCODE_VALUE, digestedString);	
		prefEditor.commit();
	}
	
	/**
	 * passcode 한자리를 입력 받은 경우에 대해서 Image 설정
	 * @param position - 입력칸의 index. 만약 ALL_INPUTBOX 이면 모든 입력칸에 적용한다.
	 * @param dotImageShowed - True이면 dot image가 표시되며 false인경우 빈 칸으로 채워둔다.
	 */
	private void _setInputBoxImage(int position, boolean dotImageShowed){
		
		// Each matching box is first cleared with resource 0, and then gets the dot only when
		// dotImageShowed is true; children must be ImageViews.
		for(int i = 0; i < _inputboxLayout.getChildCount(); i++){
			if(position == ALL_INPUTBOX || position == i){
				ImageView view = (ImageView)_inputboxLayout.getChildAt(i);
				view.setImageResource(0);
				if(dotImageShowed == true) view.setImageResource(R.drawable.pwe_passcode_dot);
			}
		}
	}

	/**
	 * View Mode에 따라서 View를 갱신한다.
	 */
	private void _refreshView() {
		
		// Cancel is shown by default and hidden again below for the unlock and forced modes.
		_cancelButtonLayout.setEnabled(true);
		_cancelButton.setVisibility(View.VISIBLE);
		
		switch(_passcodeMode){
			// Covers UNLOCK and NULL; only this branch also empties the buffer and the boxes,
			// which resets a half-typed unlock code each time the screen resumes.
			default:
				_passcode.setLength(0);
				_setInputBoxImage(-1, false);
				_titleLabel.setText(getString(R.string.pwe_passcode_title_unlock));
				_descriptionLabel.setText(getString(R.string.pwe_passcode_desc_unlock));
				_cancelButtonLayout.setEnabled(false);
				_cancelButton.setVisibility(View.GONE);
				break;
			case PASSCODE_MODE_TURN_ON:
				_titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on));
				_descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_on));
				break;
			case PASSCODE_MODE_TURN_ON_CONFIRM:
				_titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on_confirm));
				_descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_on_confirm));
				break;
			case PASSCODE_MODE_TURN_OFF:
				_titleLabel.setText(getString(R.string.pwe_passcode_title_turn_off));
				_descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_off));				
				break;
			case PASSCODE_MODE_CHANGE:
				_titleLabel.setText(getString(R.string.pwe_passcode_title_change));
				_descriptionLabel.setText(getString(R.string.pwe_passcode_desc_change));
				break;
			case PASSCODE_MODE_CHANGE_NEW:
				_titleLabel.setText(getString(R.string.pwe_passcode_title_change_new));
				_descriptionLabel.setText(getString(R.string.pwe_passcode_desc_change_new));
				break;
			case PASSCODE_MODE_CHANGE_CONFIRM:
				_titleLabel.setText(getString(R.string.pwe_passcode_title_change_confirm));
				_descriptionLabel.setText(getString(R.string.pwe_passcode_desc_change_confirm));
				break;
			case PASSCODE_MODE_FORCED_TURN_ON:
				_titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on));
				_descriptionLabel.setText(getString(R.string.pwe_passcode_desc_forced_turn_on));
				_cancelButtonLayout.setEnabled(false);
				_cancelButton.setVisibility(View.GONE);
				break;
			case PASSCODE_MODE_FORCED_TURN_ON_CONFIRM:
				_titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on_confirm));
				_descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_on_confirm));
				_cancelButtonLayout.setEnabled(false);
				_cancelButton.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * String을 화면에 보여주고 비밀번호 입력 버튼 이미지 주소를 모두 지운다.
	 * @param message - 스트링
	 */
	private void _showErrorMessage(String message){
		// The mode stays the same, so the user retries the current step with an empty buffer after
		// a 500 ms vibration.
		_passcode.setLength(0);
		_descriptionLabel.setText(message);
		_setInputBoxImage(ALL_INPUTBOX, false);
		((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
	}

	/**
	 * 현재 passcode 입력 진행 상태를 갱신한다.
	 */
	private void _updatePasscodeMode(){
		
		switch(_passcodeMode){
			// A correct unlock closes the screen. On a wrong entry the count is raised before the
			// test: with two earlier failures, it becomes 3 and the forgotten-passcode message
			// appears.
			default:	// Unlock Screen의 경우 별도의 액티비티로 분리되도 되지 않을까 ..?
				if(_confirmPasscode() == true){
					_passcodeMode = PASSCODE_MODE_NULL;
					finish();
				}
				else _showErrorMessage(getString((++_failCount >= 3) ? R.string.pwe_passcode_error_forgotten_passcode : R.string.pwe_passcode_error_unlock_wrong_passcode));
				break;
			// The first entry moves into the confirm buffer and the step advances; nothing is
			// saved until the second entry matches.
			case PASSCODE_MODE_TURN_ON:
				_passcodeMode = PASSCODE_MODE_TURN_ON_CONFIRM;
				_passcodeConfirm.setLength(0);
				_passcodeConfirm.append(_passcode);
				_passcode.setLength(0);
				_animateInputBoxAndRefreshView();
				break;
			case PASSCODE_MODE_TURN_ON_CONFIRM:
			case PASSCODE_MODE_FORCED_TURN_ON_CONFIRM:
				// Compares the two plain digit strings; on a match the current buffer is hashed
				// and stored, and RESULT_OK is returned.
				if(_passcodeConfirm.toString().equals(_passcode.toString()) == true){
					_passcodeMode = PASSCODE_MODE_NULL;
					_savePasscode();
					setResult(RESULT_OK);
					finish();
				}
				else _showErrorMessage(getString(R.string.pwe_passcode_error_not_match));
				break;
			case PASSCODE_MODE_CHANGE:
				// A change must first prove the current passcode; the confirm buffer is emptied
				// for the next step.
				if(_confirmPasscode() == true){
					_passcodeMode = PASSCODE_MODE_CHANGE_NEW;
					_passcodeConfirm.setLength(0);
					_passcode.setLength(0);
					_animateInputBoxAndRefreshView();
				}
				else _showErrorMessage(getString(R.string.pwe_passcode_error_unlock_wrong_passcode));
				break;
			case PASSCODE_MODE_CHANGE_NEW:
				// A new passcode whose digest equals the stored one is rejected, so the new code
				// must differ from the old.
				if(_confirmPasscode() == false){
					_passcodeMode = PASSCODE_MODE_CHANGE_CONFIRM;
					_passcodeConfirm.setLength(0);
					_passcodeConfirm.append(_passcode);
					_passcode.setLength(0);
					_animateInputBoxAndRefreshView();
				}				
				else _showErrorMessage(getString(R.string.pwe_passcode_error_same_passcode));
				break;
			case PASSCODE_MODE_CHANGE_CONFIRM:
				if(_passcodeConfirm.toString().equals(_passcode.toString()) == true){
					_passcodeMode = PASSCODE_MODE_NULL;
					_savePasscode();
					setResult(RESULT_OK);
					finish();
				}
				else _showErrorMessage(getString(R.string.pwe_passcode_error_not_match));
				break;
			case PASSCODE_MODE_TURN_OFF:
				// Turning off needs the current passcode, and only then clears the preferences and
				// returns RESULT_OK.
				if(_confirmPasscode() == true){
					_passcodeMode = PASSCODE_MODE_NULL;
					_disablePasscode();
					setResult(RESULT_OK);
					finish();
				}
				else _showErrorMessage(getString(R.string.pwe_passcode_error_unlock_wrong_passcode));
				break;
			case PASSCODE_MODE_FORCED_TURN_ON:
				_passcodeMode = PASSCODE_MODE_FORCED_TURN_ON_CONFIRM;
				_passcodeConfirm.setLength(0);
				_passcodeConfirm.append(_passcode);
				_passcode.setLength(0);
				_animateInputBoxAndRefreshView();
				break;
		}
	}
}
