/*
 * Shows a four-digit passcode screen whose behaviour depends on a mode read from the launching
 * intent, and walks the user through unlocking, turning a passcode on, changing it or turning it
 * off. Keypad taps build a digit buffer in onClick, and 300 ms after the fourth digit
 * _updatePasscodeMode checks or stores the entry and then finishes, shows an error or moves to the
 * next mode. The passcode is stored in private shared preferences as a Base64 SHA-256 digest.
 * Steps that need a second entry slide the old dots away before _refreshView redraws the texts for
 * the new mode, and finish records the closing time in PWEPasscodeManager.currentTime.
 */
package com.nhn.pwe.android.common.pwepasscode;

import android.app.Activity;
import android.content.Intent;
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

import com.nhn.pwe.android.common.ui.pwepasscode.R;

import java.security.MessageDigest;

/**
 * 
 * 비밀번호 입력화면을 표시하는 Activity.
 *
 */
public class PWEPasscodeInputViewActivity extends Activity implements View.OnClickListener {
    /**
     * Values held in _passcodeMode. The CONFIRM, CHANGE_NEW and CHANGE_CONFIRM modes are reached
     * only from _updatePasscodeMode after a first entry, and NULL is set just before finishing on
     * success.
     */
    public static final int PASSCODE_MODE_NULL = 0;
    public static final int PASSCODE_MODE_UNLOCK = 1;
    public static final int PASSCODE_MODE_TURN_ON = 2;
    public static final int PASSCODE_MODE_TURN_ON_CONFIRM = 3;
    public static final int PASSCODE_MODE_CHANGE = 4;
    public static final int PASSCODE_MODE_CHANGE_NEW = 5;
    public static final int PASSCODE_MODE_CHANGE_CONFIRM = 6;
    public static final int PASSCODE_MODE_TURN_OFF = 7;
    public static final int PASSCODE_MODE_FORCED_TURN_ON = 20;
    public static final int PASSCODE_MODE_FORCED_TURN_ON_CONFIRM = 30;

    /**
     * Passed as pos to _setInputBoxImage to act on every input box instead of on one index.
     */
    private static final int ALL_INPUTBOX = -1;

    /**
     * Preference file and keys: a flag saying a passcode is in use, and the digest string that
     * _confirmPasscode compares against.
     */
    public static final String PREFS_NAME = "preferences.pwepasscode";
    public static final String PREFS_PASSCODE_USED = "preferences.pwepasscode_used";
    public static final String PREFS_PASSCODE_VALUE = "preferences.pwepasscode_value";

    /**
     * Intent extra read in onCreate; when it is absent, the mode defaults to UNLOCK.
     */
    public static final String EXTRA_PARAM_MODE = "activity-mode";

    public static final int REQUEST_CODE = 130329;

    private TextView _titleLabel;
    private TextView _descriptionLabel;
    private LinearLayout _inputboxLayout;
    private LinearLayout _inputboxDummyLayout;

    /**
     * _passcode holds the digits typed so far, at most four; _passcodeConfirm holds the first
     * entry while the user repeats it in a confirm mode.
     */
    private StringBuffer _passcode = null;
    private StringBuffer _passcodeConfirm = null;

    /**
     * Counts wrong entries in the unlock step; from the third miss on, the forgotten-passcode
     * message replaces the wrong-passcode one. It is only reset in onCreate.
     */
    private int _failCount = 0;
    private int _passcodeMode = 0;

    private TableLayout _keypadLayout;
    private LinearLayout _cancelButtonLayout;
    private TextView _cancelButton;

    /**
     * True while the slide animation runs; onClick ignores every tap while it is set.
     */
    private boolean _isDisable = false;

    /**
     * Created with the activity on the main thread; it posts the delayed check of a full entry.
     */
    private Handler _handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwe_passcode_input_view);

        _passcode = new StringBuffer();
        _passcodeConfirm = new StringBuffer();
        _failCount = 0;

        // 모드가 지정되지 않으면 잠금 해제 모드로 표시합니다.
        _passcodeMode = getIntent().getIntExtra(EXTRA_PARAM_MODE, PASSCODE_MODE_UNLOCK);

        _titleLabel = (TextView) findViewById(R.id.passcode_view_title);
        _descriptionLabel = (TextView) findViewById(R.id.passcode_view_description);
        _inputboxLayout = (LinearLayout) findViewById(R.id.passcode_view_inputbox_layout);
        _inputboxDummyLayout = (LinearLayout) findViewById(R.id.passcode_view_inputbox_dummy_layout);
        // The dummy row stays hidden until _animateInputBoxAndRefreshView slides it over the real
        // row.
        _inputboxDummyLayout.setVisibility(View.INVISIBLE);

        _keypadLayout = (TableLayout) findViewById(R.id.passcode_keypad_layout);
        _cancelButtonLayout = (LinearLayout) findViewById(R.id.passcode_keypad_layout_cancel);
        _cancelButton = (TextView) findViewById(R.id.passcode_keypad_btn_cancel);

        // 각 Row별로 루프 돌면서 클릭 이벤트를 달아줍니다.
        for (int row = 0; row < _keypadLayout.getChildCount(); row++) {
            TableRow keypadRow = (TableRow)_keypadLayout.getChildAt(row);

            // 각 column별로 루프 돌면서 클릭 이벤트를 달아줍니다.
            for (int column = 0; column < keypadRow.getChildCount(); column++) {
                keypadRow.getChildAt(column).setOnClickListener(this);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Cancel is visible only in modes that can be dismissed (see _refreshView), so leaving the
        // app mid-setup ends those modes, while the unlock and forced turn-on screens stay.
        if (_cancelButton.getVisibility() == View.VISIBLE) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Sets the texts and cancel visibility each time the activity returns; in unlock mode this
        // also clears any partly typed digits.
        _refreshView();
    }

    @Override
    public void onClick(View view) {

        if (_isDisable) {
            return ;
        }

        int viewId = view.getId();
        int pos = _passcode.length();

        // Once four digits are in, every tap, including back, is ignored until the delayed check
        // clears the buffer or finishes.
        if (pos >= 4) {
            return ;
        }

        if (viewId == R.id.passcode_keypad_layout_cancel) {
            finish();
        } else if (viewId == R.id.passcode_keypad_btn_back) {
            // Back removes the last digit. With "123", pos 3 becomes 2, so index 2 is deleted and
            // box 2 cleared; with an empty buffer pos becomes -1 and nothing changes.
            pos--;
            if (pos >= 0) {
                _passcode.deleteCharAt(pos);
                _setInputBoxImage(pos, false);
            }
        } else {
            // pos is the index before appending, so the first digit lights box 0.
            Button keypadButton = (Button) view;
            _passcode.append(keypadButton.getText().toString());
            _setInputBoxImage(pos, true);
	
			pos++;
			// The 300 ms delay lets the fourth dot appear before the entry is checked.
			if(pos == 4) {
				_handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								_updatePasscodeMode();
							}

		                }, 300);
			}
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the unlock or forced turn-on screens. It moves the task to the
        // background unless the intent has FLAG_ACTIVITY_NEW_TASK, in which case it does nothing.
        // From the forced confirm step the mode first drops back, so the next four digits count as
        // a new first entry.
        switch(_passcodeMode) {
            case PASSCODE_MODE_FORCED_TURN_ON_CONFIRM :
                _passcodeMode = PASSCODE_MODE_FORCED_TURN_ON;
                
                if (!hasNewTaskFlag(getIntent())) {
                    moveTaskToBack(true);
                }
                break;
		case PASSCODE_MODE_FORCED_TURN_ON :
		case PASSCODE_MODE_UNLOCK :
                if (!hasNewTaskFlag(getIntent())) {
                    moveTaskToBack(true);
                }
                break;
            // Other modes close without setting a result, so the caller sees RESULT_OK only after
            // a successful save or disable.
            default :
                finish();
                super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Replaces the exit transition with a slide-down animation.
        overridePendingTransition(0, R.anim.pwe_passcode_view_down_out);

        // 화면 종료시간을 기록합니다.
        PWEPasscodeManager.currentTime = System.currentTimeMillis();
    }


    private boolean hasNewTaskFlag(Intent intent) {
        // False for a null intent.
        return (intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0));
    }

    /**
     * Shows the dummy input row and slides it off to the left, blocking taps meanwhile. When the
     * animation ends, the view is redrawn for the mode already set and every box is cleared, so
     * callers must change _passcodeMode and reset the buffers before calling.
     */
    private void _animateInputBoxAndRefreshView() {

        // 애니메이션 효과를 나타나게 해야 하는 상황인 경우입니다.
        // 바뀔 뷰 위에 이전 화면의 inputbox 뷰를 놓습니다. 기본값은 invisible입니다.
        _inputboxDummyLayout.setVisibility(View.VISIBLE);

        // 애니메이션 효과를 주는 동안에는 더이상의 사용자 입력을 허용하지 않습니다.
        _isDisable = true;

        // 애니메이션 효과를 준 다음에는 하단 부분의 화면을 바꿉니다.
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.pwe_passcode_view_right_to_left);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) { }

            @Override
            public void onAnimationRepeat(Animation anim) { }

            @Override
            public void onAnimationEnd(Animation anim) {

                // 애니메이션 처리가 끝났으니 현재 모드에 맞게 화면을 갱신합니다.
                _refreshView();

                // 모든 _inputbox를 비워줍니다.
                _setInputBoxImage(ALL_INPUTBOX, false);
                _inputboxDummyLayout.setVisibility(View.INVISIBLE);

                // 애니메이션 효과 끝났음 버튼 클릭되도록 합니다.
                _isDisable = false;
            }
        });
        _inputboxDummyLayout.startAnimation(ani);
    }

    /**
     * Returns true when the digest of the typed digits equals the stored value, trimming both
     * first. Base64.DEFAULT output ends in a line break, and _savePasscode stores it untrimmed. An
     * empty buffer returns false without reading preferences.
     */
    private boolean _confirmPasscode() {

        if (_passcode == null || _passcode.length() == 0) {
            return false;
        }

        boolean result = false;

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String savedPasscode = prefs.getString(PREFS_PASSCODE_VALUE, null);
        savedPasscode = savedPasscode.trim();

        if (savedPasscode == null) {
            throw new AssertionError("Passcode가 사용되고 있지 않습니다. 잘못된 호출이네요.");
        }

        String digestedString = _digestString(_passcode.toString());
        digestedString = digestedString.trim();

        result = savedPasscode.equals(digestedString);

        return result;
    }


    /**
     * Hashes the string's bytes in the platform default charset with SHA-256 and Base64-encodes
     * them with Base64.DEFAULT, so 32 bytes become 44 characters plus a trailing newline. Returns
     * null if any step throws.
     */
    private String _digestString(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(str.getBytes());
            byte[] digestedBytes = md.digest();
            String result = Base64.encodeToString(digestedBytes, Base64.DEFAULT);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clears the in-use flag and stores an empty value; commit writes synchronously before the
     * caller finishes.
     */
    private void _disablePasscode() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();

        prefEditor.putBoolean(PREFS_PASSCODE_USED, false);
        prefEditor.putString(PREFS_PASSCODE_VALUE, "");
        prefEditor.commit();
    }

    /**
     * Stores the digest of _passcode, not of _passcodeConfirm; callers invoke it only after the
     * two are equal. An empty buffer does nothing.
     */
    private void _savePasscode() {
        if (_passcode == null || _passcode.length() == 0) {
            return ;
        }

        String digestedString = _digestString(_passcode.toString());

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();

        prefEditor.putBoolean(PREFS_PASSCODE_USED, true);
        prefEditor.putString(PREFS_PASSCODE_VALUE, digestedString);
        prefEditor.commit();
    }

    /**
     * Clears the image of box pos, or of every box for ALL_INPUTBOX, then shows the dot if asked.
     * A pos outside the child range changes nothing.
     */
    private void _setInputBoxImage(int pos, boolean dotImageShowed) {
        ImageView passcodeChar;

        for (int i = 0; i < _inputboxLayout.getChildCount(); i++) {
            if (pos == ALL_INPUTBOX || pos == i) {
                passcodeChar = (ImageView) _inputboxLayout.getChildAt(i);
                passcodeChar.setImageResource(0);

                if (dotImageShowed) {
                    passcodeChar.setImageResource(R.drawable.pwe_passcode_dot);
                }
            }
        }
    }

    private void _refreshView() {

        // Cancel is enabled and shown first; only the forced and unlock branches hide it again.
        _cancelButtonLayout.setEnabled(true);
        _cancelButton.setVisibility(View.VISIBLE);

        switch (_passcodeMode) {
            case PASSCODE_MODE_TURN_ON :
                _titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_on));
                break;
            case PASSCODE_MODE_TURN_ON_CONFIRM :
                _titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on_confirm));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_on_confirm));
                break;
            case PASSCODE_MODE_CHANGE :
                _titleLabel.setText(getString(R.string.pwe_passcode_title_change));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_change));
                break;
            case PASSCODE_MODE_CHANGE_NEW :
                _titleLabel.setText(getString(R.string.pwe_passcode_title_change_new));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_change_new));
                break;
            case PASSCODE_MODE_CHANGE_CONFIRM :
                _titleLabel.setText(getString(R.string.pwe_passcode_title_change_confirm));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_change_confirm));
                break;
            case PASSCODE_MODE_TURN_OFF :
                _titleLabel.setText(getString(R.string.pwe_passcode_title_turn_off));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_off));
                break;

            case PASSCODE_MODE_FORCED_TURN_ON :
                _titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_forced_turn_on));
                _cancelButtonLayout.setEnabled(false);
                _cancelButton.setVisibility(View.GONE);
                break;

            case PASSCODE_MODE_FORCED_TURN_ON_CONFIRM :
                _titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on_confirm));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_on_confirm));
                _cancelButtonLayout.setEnabled(false);
                _cancelButton.setVisibility(View.GONE);
                break;

            // Unlock, NULL and any unknown mode share the unlock texts and also empty the typed
            // buffer, which the other branches leave alone.
            case PASSCODE_MODE_UNLOCK :
            case PASSCODE_MODE_NULL :
            default :
                _passcode.setLength(0);
                _setInputBoxImage(ALL_INPUTBOX, false);
                _titleLabel.setText(getString(R.string.pwe_passcode_title_unlock));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_unlock));
                _cancelButtonLayout.setEnabled(false);
                _cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the buffer so the user starts over, replaces the description with msg while keeping
     * the title, clears every box and vibrates for 500 ms.
     */
    private void _showErrorMessage(String msg) {
        _passcode.setLength(0);
        _descriptionLabel.setText(msg);
        _setInputBoxImage(ALL_INPUTBOX, false);

        // error 메세지가 발생할 때에는 진동을 줍니다.
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }


    /**
     * Acts on the current mode once four digits are in. Steps that need another entry change the
     * mode, move or clear the buffers and animate. Final steps save or clear the preferences, set
     * RESULT_OK and finish.
     */
    private void _updatePasscodeMode() {


        boolean isMatched = false;

        switch (_passcodeMode) {

            // Unknown modes are checked as unlock. On success the mode becomes NULL and the
            // activity finishes with no result set. Example: over three misses, _failCount goes to
            // 1 and 2 with the wrong-passcode text, then to 3 with the forgotten-passcode text,
            // which also shows on every later miss.
            case PASSCODE_MODE_UNLOCK :
            default :
                isMatched = _confirmPasscode();

                if (isMatched) {
                    _passcodeMode = PASSCODE_MODE_NULL;
                    finish();
                } else {
                    if (++_failCount < 3) {
                        _showErrorMessage(getString(R.string.pwe_passcode_error_unlock_wrong_passcode));
                    } else {
                        _showErrorMessage(getString(R.string.pwe_passcode_error_forgotten_passcode));
                    }
                }
                break;

            case PASSCODE_MODE_TURN_ON :
                // The first entry is copied into _passcodeConfirm before _passcode is cleared for
                // the repeat.
                _passcodeMode = PASSCODE_MODE_TURN_ON_CONFIRM;
                _passcodeConfirm.setLength(0);
                _passcodeConfirm.append(_passcode);
                _passcode.setLength(0);
                _animateInputBoxAndRefreshView();
                break;

            case PASSCODE_MODE_TURN_ON_CONFIRM :
            case PASSCODE_MODE_FORCED_TURN_ON_CONFIRM :
                // Both confirm steps compare the repeat with the first entry. A mismatch keeps the
                // confirm mode, so only the repeat has to be retyped.
                isMatched = _passcodeConfirm.toString().equals(_passcode.toString());

                if (isMatched) {
                    _passcodeMode = PASSCODE_MODE_NULL;
                    _savePasscode();

                    // 처리 결과가 잘 되었다면 OK 값을 반환해줍시다.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_not_match));
                }
                break;

            case PASSCODE_MODE_CHANGE :
                // The current passcode must match before a new one is asked for.
                isMatched = _confirmPasscode();

                if (isMatched) {
                    _passcodeMode = PASSCODE_MODE_CHANGE_NEW;
                    _passcodeConfirm.setLength(0);
                    _passcode.setLength(0);
                    _animateInputBoxAndRefreshView();
                } else {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_unlock_wrong_passcode));
                }
                break;

            case PASSCODE_MODE_CHANGE_NEW :
                // A new passcode whose digest equals the stored one is rejected.
                isMatched = _confirmPasscode();

                if (!isMatched) {
                    _passcodeMode = PASSCODE_MODE_CHANGE_CONFIRM;
                    _passcodeConfirm.setLength(0);
                    _passcodeConfirm.append(_passcode);
                    _passcode.setLength(0);
                    _animateInputBoxAndRefreshView();
                } else {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_same_passcode));
                }
                break;

            case PASSCODE_MODE_CHANGE_CONFIRM :
                isMatched = _passcodeConfirm.toString().equals(_passcode.toString());

                if (isMatched) {
                    _passcodeMode = PASSCODE_MODE_NULL;
                    _savePasscode();

                    // 처리 결과가 잘 되었다면 OK 값을 반환해줍시다.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_not_match));
                }
                break;

            case PASSCODE_MODE_TURN_OFF :
                // Requires the current passcode before clearing it.
                isMatched = _confirmPasscode();

                if (isMatched) {
                    _passcodeMode = PASSCODE_MODE_NULL;
                    _disablePasscode();

                    // 처리 결과가 잘 되었다면 OK 값을 반환해줍시다.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_unlock_wrong_passcode));
                }
                break;

            case PASSCODE_MODE_FORCED_TURN_ON:
                // Same as turn-on, but leads to the forced confirm step, where cancel stays
                // hidden.
                _passcodeMode = PASSCODE_MODE_FORCED_TURN_ON_CONFIRM;
                _passcodeConfirm.setLength(0);
                _passcodeConfirm.append(_passcode);
                _passcode.setLength(0);
                _animateInputBoxAndRefreshView();
                break;

        }
    }

}
