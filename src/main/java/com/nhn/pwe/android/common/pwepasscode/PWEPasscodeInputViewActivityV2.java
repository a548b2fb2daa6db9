/*
 * Runs a four-digit numeric passcode screen whose job is chosen by an integer mode in the launch
 * intent: unlocking, turning the lock on, changing it, or turning it off. Each keypad tap appends
 * a digit to a buffer and lights one input box. The fourth digit schedules _updatePasscodeMode 300
 * ms later, which checks the entry for the current mode and then does one of three things: shows
 * an error, moves to the next mode behind a sliding animation, or stores the result and finishes.
 * Passcodes live in private shared preferences as a Base64 SHA-256 digest plus a boolean in-use
 * flag, which PWEPasscodeManager reads under the same keys. Two-step modes keep the first entry in
 * a second buffer so the repeated entry can be compared with it.
 */
package com.nhn.pwe.android.common.pwepasscode;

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

import com.nhn.pwe.android.common.ui.pwepasscode.R;

import java.security.MessageDigest;

/**
 * Each instance handles one flow, set at creation; setResult(RESULT_OK) is only sent when a set,
 * change or turn-off flow completes, never after an unlock.
 */
public class PWEPasscodeInputViewActivityV2 extends Activity implements View.OnClickListener {

    /**
     * Preference file, flag key and digest key are shared with PWEPasscodeManager; renaming any of
     * them leaves passcodes saved under the old name unread.
     */
    public static final String PREFS_NAME = "preferences.pwepasscode";
    public static final String PREFS_PASSCODE_USED = "preferences.pwepasscode_used";
    public static final String PREFS_PASSCODE_VALUE = "preferences.pwepasscode_value";

    /**
     * These mode values drive both _refreshView (texts and cancel button) and _updatePasscodeMode
     * (what a full entry does); a value outside the listed cases, PASSCODE_MODE_NULL included,
     * falls into the unlock handling of both.
     */
    public static final int PASSCODE_MODE_NULL = 0; // 기본값 (화면이 닫혀야 함)
    public static final int PASSCODE_MODE_UNLOCK = 1; // 최초 접근시에 사용되는 모드
    public static final int PASSCODE_MODE_TURN_ON = 2; // 로그인 후 설정 진입을 통해 숫자 패스 코드 설정을 시작
    public static final int PASSCODE_MODE_TURN_ON_CONFIRM = 3; // 다시 한번 코드를 입력받는다.
    public static final int PASSCODE_MODE_CHANGE = 4; // 기존 패스코드 입력을 확인받는다.
    public static final int PASSCODE_MODE_CHANGE_NEW = 5; // 새로운 패스코드를 받는다.
    public static final int PASSCODE_MODE_CHANGE_CONFIRM = 6; // 한번 더 입력받고 다르면 실패 시킨다.
    public static final int PASSCODE_MODE_TURN_OFF = 7; // 취소를 위해 기존 패스코드를 입력받는다.

    /**
     * The forced modes follow the same two-entry flow as TURN_ON, but they hide the cancel button,
     * and back sends the task to the background instead of closing the screen.
     */
    public static final int PASSCODE_MODE_FORCED_TURN_ON = 20; // 최초실행시 강제사용
    public static final int PASSCODE_MODE_FORCED_TURN_ON_CONFIRM = 30; // 최초실행시 강제사용 확인

    /**
     * When an extra is absent, the mode defaults to PASSCODE_MODE_UNLOCK and the active-check flag
     * defaults to true.
     */
    public static final String EXTRA_PARAM_MODE = "activity-mode";
    public static final String EXTRA_PARAM_NOTIFY_ACTIVE_CHECK = "notify-active-check";
    /**
     * The preference screens pass this request code to startActivityForResult and check for it
     * again in onActivityResult.
     */
    public static final int REQUEST_CODE = 130329;

    /**
     * Sentinel index for _setInputBoxImage meaning every box rather than one position.
     */
    private static final int ALL_INPUTBOX = -1;

    /**
     * When false, pause and resume are not reported to PWEAppActiveChecker.
     */
    private boolean _notifyActiveCheck;
    /**
     * Digits typed so far, at most four; cleared on errors, on step changes, and by _refreshView
     * in unlock mode.
     */
    private StringBuffer _passcode = null;
    /**
     * First entry of a two-step set or change, kept so the repeated entry can be compared with it.
     */
    private StringBuffer _passcodeConfirm = null;
    /**
     * Wrong unlock attempts in this activity instance; it is never reset, so from the third
     * failure on the forgotten-passcode message is shown.
     */
    private int _failCount = 0;
    private int _passcodeMode = 0;
    /**
     * True while the box animation runs; onClick ignores every tap while it is set.
     */
    private boolean _isDisable = false;
    /**
     * Created together with the activity on the main thread, so the delayed check posted from
     * onClick runs on the UI thread.
     */
    private Handler _handler = new Handler();

    private TextView _titleLabel;
    private TextView _descriptionLabel;
    private LinearLayout _inputboxLayout;
    private LinearLayout _inputboxDummyLayout;
    private TableLayout _keypadLayout;
    private LinearLayout _cancelButtonLayout;
    private TextView _cancelButton;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwe_passcode_input_view);
        // Initialize
        _passcode = new StringBuffer();
        _passcodeConfirm = new StringBuffer();
        _failCount = 0;
        // With no extras, the screen opens in unlock mode with active-check reporting on.
        _passcodeMode = getIntent().getIntExtra(EXTRA_PARAM_MODE, PASSCODE_MODE_UNLOCK); // 마지막 인자에 Default값
        _notifyActiveCheck = getIntent().getBooleanExtra(EXTRA_PARAM_NOTIFY_ACTIVE_CHECK, true);
        _titleLabel = (TextView) findViewById(R.id.passcode_view_title);
        _descriptionLabel = (TextView) findViewById(R.id.passcode_view_description);
        _inputboxLayout = (LinearLayout) findViewById(R.id.passcode_view_inputbox_layout);
        _inputboxDummyLayout = (LinearLayout) findViewById(R.id.passcode_view_inputbox_dummy_layout);
        // The dummy box row is only shown during the transition animation.
        _inputboxDummyLayout.setVisibility(View.INVISIBLE);
        _keypadLayout = (TableLayout) findViewById(R.id.passcode_keypad_layout);
        _cancelButtonLayout = (LinearLayout) findViewById(R.id.passcode_keypad_layout_cancel);
        _cancelButton = (TextView) findViewById(R.id.passcode_keypad_btn_cancel);

        // Button들의 일괄 이벤트 하들러 등록
        for (int i = 0; i < _keypadLayout.getChildCount(); i++) {
            // Every child of the keypad table is cast to TableRow, and every cell in each row
            // (digit keys and the back key alike) gets this activity as its click listener.
            TableRow keypadRow = (TableRow) _keypadLayout.getChildAt(i);
            for (int j = 0; j < keypadRow.getChildCount(); j++)
                keypadRow.getChildAt(j).setOnClickListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reporting is skipped for one-time locks launched with the active-check extra set to
        // false.
        if (_notifyActiveCheck)
            PWEAppActiveChecker.pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Texts are refreshed on every resume, so a mode changed while the screen was in the
        // background (for example by onBackPressed) is shown on return.
        if (_notifyActiveCheck)
            PWEAppActiveChecker.resume(this);
        // View를 모드에 따라 갱신
        _refreshView();
    }

    @Override
    public void onClick(View view) {
        if (_isDisable)
            return;
        int viewId = view.getId();
        // Once four digits are in, every key, including back and cancel, is ignored until
        // _updatePasscodeMode empties the buffer.
        int passcodeLen = _passcode.length();
        // 4자리 까지만..
        if (passcodeLen >= 4)
            return;
        // 취소버튼 처리
        if (viewId == R.id.passcode_keypad_layout_cancel) {
            // 현재 화면 종료
            finish();
            // back 버튼 처리
        } else if (viewId == R.id.passcode_keypad_btn_back) {
            // Passcode 문자열중 마지막 문자를 삭제하고 View 업데이트
            passcodeLen--;
            // Back on an empty buffer makes passcodeLen -1 and does nothing; otherwise the last
            // digit and its box are cleared, e.g. with three digits typed, index 2 is removed.
            if (passcodeLen >= 0) {
                _passcode.deleteCharAt(passcodeLen);
                _setInputBoxImage(passcodeLen, false);
            }
            // Number pad 처리
        } else {
            // Any other view is taken to be a digit button, and its label is appended; the box lit
            // is the length before appending, so with two digits typed the third lights box index
            // 2.
            Button button = (Button) view;
            // Passcode 문자열에 신규 문자열 조합
            _passcode.append(button.getText().toString());
            // View 업데이트
            _setInputBoxImage(passcodeLen, true);
            // 다 입력 받았으면 자동 인증 처리 진행...
            if (++passcodeLen == 4) {
                // 300밀리 후에 실행....
                _handler.postDelayed(new Runnable() {
                    // Runs 300 ms after the fourth digit, so the last dot is drawn before the
                    // entry is checked.
                    @Override
                    public void run() {
                        // 모드에 따라 입력된 코드를 처리
                        _updatePasscodeMode();
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In unlock and forced-on modes, back moves the whole task to the background and leaves
        // this screen in place. In forced confirm, the mode also drops back to the first forced
        // step, so on return the setup starts over. Every other mode closes the screen.
        switch (_passcodeMode) {
            case PASSCODE_MODE_FORCED_TURN_ON:
            case PASSCODE_MODE_UNLOCK:
                moveTaskToBack(true);
                break;
            case PASSCODE_MODE_FORCED_TURN_ON_CONFIRM:
                _passcodeMode = PASSCODE_MODE_FORCED_TURN_ON;
                moveTaskToBack(true);
                break;
            default:
                finish();
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void finish() {
        // Every close, including the back path and successful checks, gets the slide-down exit
        // transition.
        super.finish();
        overridePendingTransition(0, R.anim.pwe_passcode_view_down_out);
    }

    /**
     * 입력창 이미지 갱신 애니메이션
     */
    private void _animateInputBoxAndRefreshView() {
        // Input is disabled and the dummy row slides across; only when the animation ends are the
        // texts switched to the new mode, the boxes emptied and taps re-enabled.
        _inputboxDummyLayout.setVisibility(View.VISIBLE);
        _isDisable = true;
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.pwe_passcode_view_right_to_left);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _refreshView();
                _setInputBoxImage(ALL_INPUTBOX, false);
                _inputboxDummyLayout.setVisibility(View.INVISIBLE);
                _isDisable = false;
            }
        });
        _inputboxDummyLayout.startAnimation(ani);
    }

    /**
     * 입력된 패스코드를 저장된 패스코드와 비교
     *
     * @return
     */
    private boolean _confirmPasscode() {
        // An empty buffer is never a match.
        if (_passcode == null || _passcode.length() == 0)
            return false;
        // The stored value is the Base64 digest written by _savePasscode; with no stored value
        // this throws AssertionError, so callers need a passcode to have been set first.
        String savedPasscodeMd5 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(PREFS_PASSCODE_VALUE, null);
        if (savedPasscodeMd5 == null) {
            throw new AssertionError("Passcode\uac00 \uc0ac\uc6a9\ub418\uace0 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc798\ubabb\ub41c \ud638\ucd9c\uc774\ub124\uc694.");
        }
        // Base64.DEFAULT ends its output with a newline, so both sides are trimmed before they are
        // compared.
        savedPasscodeMd5 = savedPasscodeMd5.trim();
        String passcodeMd5 = _digestString(_passcode.toString()).trim();
        return savedPasscodeMd5.equals(passcodeMd5);
    }

    /**
     * 문자열을 Base64(SHA-256) 처리
     *
     * @param text
     * @return
     */
    private String _digestString(String text) {
        // Hashes the platform-default byte encoding of the text with SHA-256 and returns the
        // digest Base64-encoded with line breaks; any exception yields null.
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(text.getBytes());
            result = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * 패스 코드 해제
     */
    private void _disablePasscode() {
        // SharedPreference에 변경된 패스코드 설정을 저장
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The in-use flag is cleared and the stored value emptied in one commit, so usePasscode
        // reports false as soon as this returns.
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(PREFS_PASSCODE_USED, false);
        prefEditor.putString(PREFS_PASSCODE_VALUE, "");
        prefEditor.commit();
    }

    /**
     * 현재 들어온 패스코드를 저장
     */
    private void _savePasscode() {
        // Nothing is written for an empty buffer.
        if (_passcode == null || _passcode.length() == 0)
            return;
        // _passcode값은 SHA-256 처리 후 저장
        String passcodeMd5 = _digestString(_passcode.toString());
        // SharedPreference에 변경된 패스코드 설정을 저장
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // Flag and digest are written together in one commit; the digest is stored untrimmed, with
        // its trailing newline.
        prefEditor.putBoolean(PREFS_PASSCODE_USED, true);
        prefEditor.putString(PREFS_PASSCODE_VALUE, passcodeMd5);
        prefEditor.commit();
    }

    /**
     * 입력된 값을 View에 표시
     *
     * @param index
     * @param dotImageShowed
     */
    private void _setInputBoxImage(int index, boolean dotImageShowed) {
        // Clears the box at index, or every box for ALL_INPUTBOX, then draws the dot if asked; an
        // index outside the child range changes nothing.
        for (int i = 0; i < _inputboxLayout.getChildCount(); i++) {
            if (index == ALL_INPUTBOX || index == i) {
                ImageView imageView = (ImageView) _inputboxLayout.getChildAt(i);
                imageView.setImageResource(0);
                if (dotImageShowed)
                    imageView.setImageResource(R.drawable.pwe_passcode_dot);
            }
        }
    }

    /**
     * 현재 Mode 값에 따라 제목등을 표시
     */
    private void _refreshView() {
        // Cancel is re-enabled first, so only the forced and unlock branches end up hiding it.
        _cancelButtonLayout.setEnabled(true);
        _cancelButton.setVisibility(View.VISIBLE);
        switch (_passcodeMode) {
            case PASSCODE_MODE_TURN_ON:
                _titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_on));
                break;
            case PASSCODE_MODE_TURN_ON_CONFIRM:
                _titleLabel.setText(getString(R.string.pwe_passcode_title_turn_on_confirm));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_on_confirm));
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
            case PASSCODE_MODE_TURN_OFF:
                _titleLabel.setText(getString(R.string.pwe_passcode_title_turn_off));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_turn_off));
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
            default:
                // Unlock and any unlisted mode also clear the buffer and the boxes; because this
                // runs on every resume, a partial unlock entry never survives a return to the
                // screen.
                _passcode.setLength(0);
                _setInputBoxImage(ALL_INPUTBOX, false);
                _titleLabel.setText(getString(R.string.pwe_passcode_title_unlock));
                _descriptionLabel.setText(getString(R.string.pwe_passcode_desc_unlock));
                _cancelButtonLayout.setEnabled(false);
                _cancelButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 에러 상황 표시
     *
     * @param errorMessage
     */
    private void _showErrorMessage(String errorMessage) {
        // Clears the entry and the boxes but keeps the mode, so the next four digits are checked
        // by the same step again; the device vibrates for 500 ms.
        _passcode.setLength(0);
        _descriptionLabel.setText(errorMessage);
        _setInputBoxImage(ALL_INPUTBOX, false);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /**
     * 현재 모드와 입력된 값을 처리
     */
    private void _updatePasscodeMode() {
        // The default branch covers unlock, PASSCODE_MODE_NULL and any unlisted value. A match
        // finishes the screen and clears PWEPasscodeManager's activated flag. A miss raises
        // _failCount: misses one and two show the wrong-passcode text, and the third and later
        // show the forgotten-passcode text.
        switch (_passcodeMode) {
            default:
                // 기존 설정된 비밀번호와 비교해서 입력된 값으로 기능 모드를 결정한다.
                if (_confirmPasscode()) {
                    _passcodeMode = PASSCODE_MODE_NULL;
                    finish();
                    PWEPasscodeManager.setActivated(false);
                } else {
                    ++_failCount;
                    String errorMsg = getString((_failCount < 3) ? R.string.pwe_passcode_error_unlock_wrong_passcode
                            : R.string.pwe_passcode_error_forgotten_passcode);
                    _showErrorMessage(errorMsg);
                }
                break;
            case PASSCODE_MODE_TURN_ON:
                // The first entry is moved into _passcodeConfirm and the buffer emptied before the
                // animation switches the texts to the confirm step.
                _passcodeMode = PASSCODE_MODE_TURN_ON_CONFIRM;
                _passcodeConfirm.setLength(0);
                _passcodeConfirm.append(_passcode);
                _passcode.setLength(0);
                _animateInputBoxAndRefreshView();
                break;
            case PASSCODE_MODE_TURN_ON_CONFIRM:
            case PASSCODE_MODE_FORCED_TURN_ON_CONFIRM:
                // A mismatch keeps the confirm mode, so only the second entry is retyped; a match
                // saves the digest of this entry, which equals the first, and returns RESULT_OK.
                if (!_passcodeConfirm.toString().equals(_passcode.toString())) {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_not_match));
                } else {
                    _passcodeMode = PASSCODE_MODE_NULL;
                    // 입력한 값으로 passcode 저장
                    _savePasscode();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case PASSCODE_MODE_CHANGE:
                // The current passcode must match before a new one is asked for; the confirm
                // buffer is emptied so the new entry starts fresh.
                if (!_confirmPasscode()) {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_unlock_wrong_passcode));
                } else {
                    _passcodeMode = PASSCODE_MODE_CHANGE_NEW;
                    _passcodeConfirm.setLength(0);
                    _passcode.setLength(0);
                    _animateInputBoxAndRefreshView();
                }
                break;
            case PASSCODE_MODE_CHANGE_NEW:
                // A new passcode equal to the stored one is refused; otherwise it becomes the
                // first entry for the confirm step.
                if (_confirmPasscode()) {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_same_passcode));
                } else {
                    _passcodeMode = PASSCODE_MODE_CHANGE_CONFIRM;
                    _passcodeConfirm.setLength(0);
                    _passcodeConfirm.append(_passcode);
                    _passcode.setLength(0);
                    _animateInputBoxAndRefreshView();
                }
                break;
            case PASSCODE_MODE_CHANGE_CONFIRM:
                // Same comparison as the turn-on confirm; on a match the new digest overwrites the
                // old one.
                if (!_passcodeConfirm.toString().equals(_passcode.toString())) {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_not_match));
                } else {
                    _passcodeMode = PASSCODE_MODE_NULL;
                    // 입력한 값으로 passcode 저장
                    _savePasscode();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case PASSCODE_MODE_TURN_OFF:
                // A correct entry clears the flag and the stored value, then returns RESULT_OK.
                if (!_confirmPasscode()) {
                    _showErrorMessage(getString(R.string.pwe_passcode_error_unlock_wrong_passcode));
                } else {
                    _passcodeMode = PASSCODE_MODE_NULL;
                    // passcode 해제
                    _disablePasscode();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case PASSCODE_MODE_FORCED_TURN_ON:
                // Same as TURN_ON, except it leads to the forced confirm mode, which keeps cancel
                // hidden and back sending the task away.
                _passcodeMode = PASSCODE_MODE_FORCED_TURN_ON_CONFIRM;
                _passcodeConfirm.setLength(0);
                _passcodeConfirm.append(_passcode);
                _passcode.setLength(0);
                _animateInputBoxAndRefreshView();
                break;
        }
    }
}
