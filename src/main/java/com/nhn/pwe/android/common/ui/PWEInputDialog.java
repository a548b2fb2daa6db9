/*
 * Builds an input dialog around one text field plus up to three buttons (positive, neutral,
 * negative) from R.layout.pwe_input_dialog, and shows optional title, icon, message and
 * sub-message only when they are set. Each button keeps its DialogInterface.OnClickListener in its
 * view tag, and this dialog is the click listener that dispatches to that tag. Two fields link the
 * text field to the buttons: targetButtonId names the one button that is enabled only while the
 * field is non-empty, and defaultButton names the button that the keyboard's done action clicks.
 */
package com.nhn.pwe.android.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.pwe.android.common.R;

import org.apache.commons.lang3.StringUtils;

public class PWEInputDialog extends Dialog implements View.OnClickListener {
	/**
	 * Id of the single button whose enabled state follows the text length; 0 means no button is
	 * tracked. It is set by the setSensitive* methods, and the last call wins.
	 */
	private int targetButtonId = 0;
	/**
	 * Assigned only by the five-argument _setButton when isDefaultButton is true; while it is
	 * null, the done action does nothing.
	 */
	private View defaultButton;

	public PWEInputDialog(Context context) {
		super(context, R.style.pwe_input_dialog_theme);
		// Every later lookup uses findViewById on this layout, so the content view has to be set
		// before the field is looked up or wired.
		setContentView(R.layout.pwe_input_dialog);
		
		//Outside 영역 터치 시 Dialog cancel 해제
		//setContentView() 다음 setCanceledOnTouchOutside(false);을 호출한다.
		setCanceledOnTouchOutside(false);
		
		EditText edit = findEditText();
		
		//edit div의 버튼 이벤트 (하단의 확인, 취소 동적 버튼)
		setEditAction(edit);
		
		//input dialog가 생성되자마자 edit text field에 focus 가도록 세팅
		edit.requestFocus();
		
		// Combined with requestFocus above, this makes the keyboard open as soon as the dialog
		// window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	private void setEditAction(EditText edit) {
		//edit div의 버튼 이벤트 (하단의 확인, 취소 동적 버튼)
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// input dialog는 내용이 입력되어 있으면, 확인 버튼 활성화, 그렇지 않으면 비활성화로 처리해야 함.
				if (targetButtonId != 0) {
					// A tap on the field applies the empty-text rule again, using the text the
					// field holds now.
					EditText textView = findEditText();
					int length = textView.getText().length();
					Button button = (Button) findViewById(targetButtonId);
					button.setEnabled(length > 0);
				}
			}
		});

		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// input dialog는 내용이 입력되어 있으면, 확인 버튼 활성화, 그렇지 않으면 비활성화로 처리해야 함.
				if (targetButtonId != 0) {
					Button button = (Button) findViewById(targetButtonId);
					button.setEnabled(s.length() > 0);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done is treated as a click on the default button through onClick, so that
				// button's tag callback runs.
				if (actionId == EditorInfo.IME_ACTION_DONE && defaultButton != null) {
					// done 키가 눌려지면 default 버튼을 클릭한 것으로 동작.
					onClick(defaultButton);
				}
				// Returning false leaves the action unconsumed, so the editor's own done handling
				// still runs after the callback.
				return false;
			}
		});
	}
	
	@Override
	public void setTitle(int resId) {
		// An id of 0 is ignored. Otherwise the title and its RelativeLayout container are made
		// visible.
		if(resId == 0) {
			return;
		}
		
		TextView titleTextView = (TextView)findViewById(R.id.inputdlg_title_text);
		titleTextView.setText(resId);
		
		((RelativeLayout)titleTextView.getParent()).setVisibility(View.VISIBLE);
	}
	
	public void setTitle(String title){
		// StringUtils.isEmpty is true for both null and "", so neither one changes or reveals the
		// title.
		if(! StringUtils.isEmpty(title)) {
		    TextView titleView = (TextView)findViewById(R.id.inputdlg_title_text);
			titleView.setText(title);
		    
			((RelativeLayout)titleView.getParent()).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 설명 String ID 설정, 0일 경우 무시한다.
	 * 
	 * @param resId
	 *            설명 String ID
	 */
	public void setMessage(int resId){
		if (resId == 0) {
            return;
        }
		
		// The same 0-is-ignored rule applies to setSubMessage. Each view is shown only when real
		// content is set.
		TextView titleTextView = (TextView)findViewById(R.id.inputdlg_comment);
		titleTextView.setText(resId);
		titleTextView.setVisibility(View.VISIBLE);
	}
	
	public void setMessage(String message) {
		if (!StringUtils.isEmpty(message)) {
            TextView titleTextView = (TextView)findViewById(R.id.inputdlg_comment);
			titleTextView.setText(message);
			titleTextView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setSubMessage(int resId){
		if (resId == 0) {
            return;
        }
		
		TextView subTitleTextView = (TextView)findViewById(R.id.inputdlg_sub_comment);
		subTitleTextView.setText(resId);
		subTitleTextView.setVisibility(View.VISIBLE);
	}
	
	public void setSubMessage(String message){
		if(!StringUtils.isEmpty(message)) {
            TextView subTitleTextView = (TextView)findViewById(R.id.inputdlg_sub_comment);
			subTitleTextView.setText(message);
			subTitleTextView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setIcon(int resId) {
		if(resId == 0) {
			return;
		}
		
		// The icon and its LinearLayout parent are both made visible, so the icon appears even if
		// its container was hidden.
		ImageView icon = (ImageView) findViewById(R.id.inputdlg_title_icon);	
		icon.setImageDrawable(getContext().getResources().getDrawable(resId));
		icon.setVisibility(View.VISIBLE);
		
		LinearLayout iconLayout = (LinearLayout)icon.getParent();
		iconLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * visible is passed straight to setVisibility, so it must be a View visibility constant. The
	 * call does nothing if the layout has no icon view.
	 */
	public void showTitleIcon(int visible) {
		ImageView titleIcon = (ImageView) findViewById(R.id.inputdlg_title_icon);
		if (titleIcon != null) {
			titleIcon.setVisibility(visible);
		}
	}
	
	@Override
	public void onClick(View v) {
		// 클릭 시 각 버튼의 콜백을 실행한다.
		DialogInterface.OnClickListener callback = (DialogInterface.OnClickListener) v.getTag();
		if (callback != null) {
            callback.onClick(this, v.getId());
		}
	}
	
	/**
	 * This overload only changes the background of a default button. It does not record
	 * defaultButton, so the done action cannot trigger a button set up here.
	 */
	private void _setButton(int id, int strId, boolean isDefaultButton, DialogInterface.OnClickListener callback) {
		Button button = (Button) findViewById(id);
		if (button != null) {
            button.setText(strId);
			button.setTag(callback);
			button.setOnClickListener(this);
			button.setVisibility(View.VISIBLE);
			
			if (isDefaultButton) {
                button.setBackgroundResource(R.drawable.pwe_dialog_selector_button_default_bkgrnd);
			}
		}
	}
	
	public void setLeftButton(int strId, boolean isDefaultButton, DialogInterface.OnClickListener callback) {
		_setButton(R.id.inputdlg_positive_button, strId, isDefaultButton, callback);
	}

	public void setRightButton(int strId, boolean isDefaultButton, DialogInterface.OnClickListener callback) {
		_setButton(R.id.inputdlg_negative_button, strId, isDefaultButton, callback);
	}

	public void setMiddleButton(int strId, DialogInterface.OnClickListener callback) {
		View neutralButton = findViewById(R.id.inputdlg_neutral_button);
		neutralButton.setVisibility(View.VISIBLE);
		
		_setButton(R.id.inputdlg_neutral_button, strId, false, callback);
	}
	
	/**
	 * StateListDrawable uses the first state set that matches, so the order of addState matters. A
	 * negated state_enabled entry matches a disabled button. The pressed and enabled entry comes
	 * next. The empty set comes last and catches every other state.
	 */
	private void changeButtonShape(int positiveId, int pressedShapeId, boolean isDefaultButton) {
		Button button = (Button)findViewById(positiveId);
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { (Integer) android.R.attr.state_enabled*-1 }, 
				getContext().getResources().getDrawable(R.drawable.pwe_dialog_shape_disable));
		
		Drawable pressedDrawable = getContext().getResources().getDrawable(pressedShapeId);
		if(pressedDrawable != null) {
			stateListDrawable.addState(new int[] { (Integer) android.R.attr.state_pressed, (Integer) android.R.attr.state_enabled }, pressedDrawable);
		} 
		
		// An empty state array matches any state, so adding it earlier would hide the entries
		// after it.
		if(isDefaultButton) { 
			stateListDrawable.addState(new int[] { }, 
					getContext().getResources().getDrawable(R.drawable.pwe_dialog_shape_default));
		} else {
			stateListDrawable.addState(new int[] { }, 
					getContext().getResources().getDrawable(R.drawable.pwe_dialog_shape_normal));
		}
		
		button.setBackgroundDrawable(stateListDrawable);
	}
	
	/**
	 * Same as the four-argument overload, but it also builds the state background and can record
	 * the default button.
	 */
	private void _setButton(int resId, int strId, boolean isDefaultButton, 
			int pressedShapeId, DialogInterface.OnClickListener callback) {
		Button button = (Button) findViewById(resId);
		if (button != null) {
            button.setText(strId);
			button.setTag(callback);
			button.setOnClickListener(this);
			button.setVisibility(View.VISIBLE);
			
			changeButtonShape(resId, pressedShapeId, isDefaultButton);
			if(isDefaultButton) {
				// If several buttons are marked default, the last one set becomes the target of
				// the done action.
				defaultButton = button;
			}
		}
	}
	
	public void setLeftButton(int strId, boolean isDefaultButton, 
			 int pressedShapeId, DialogInterface.OnClickListener callback) {
		_setButton(R.id.inputdlg_positive_button, strId, isDefaultButton, pressedShapeId, callback);
	}
	
	public void setRightButton(int strId, boolean isDefaultButton, 
			int pressedShapeId, DialogInterface.OnClickListener callback) {
		_setButton(R.id.inputdlg_negative_button, strId, isDefaultButton, pressedShapeId, callback);
	}
	
	/**
	 * Button의 weight를 0으로하고 width를 wrap_content로 설정한다.
	 * 
	 * @param id
	 *            weight를 제거할 View의 id
	 */
	public void setButtonWeight(int id) {
		View view = findViewById(id);
		if (view != null) {
			// The cast requires the view to sit in a LinearLayout. With no params, new ones are
			// made with wrap_content width, the current height and weight 0.
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (param == null) {
				param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, view.getHeight(), 0);
            } else {
				param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				param.weight = 0;
			}
			
			view.setLayoutParams(param);
			view.requestLayout();
		}
	}
	
	public void setInputText(String str) {
		// str must not be null. Its length is used both for the selection and for the enable rule.
		int length = str.length();
				
		EditText textView = findEditText();
		textView.setText(str);
		// The whole text is selected: for "abc" the selection is 0 to 3, so the first keystroke
		// replaces it.
		textView.setSelection(0, length);
		
		// Setting text in code also fires the TextWatcher. This line applies the same enable rule
		// directly.
		if (targetButtonId != 0) {
            Button button = (Button) findViewById(targetButtonId);
			button.setEnabled(length > 0);
		}
	}
	
	public void setInputHint(int resId) {
		if(resId == 0) {
			return;
		}
		
		EditText textView = findEditText();
		textView.setHint(resId);
	}
	
	public void setInputHint(String message) {
		if (!StringUtils.isEmpty(message)) {
            EditText textView = findEditText();
			textView.setHint(message);
		}
	}
	
	public void setSensitiveLeftButton(boolean enabled) {
		// The initial enabled value set here is overridden by the next text change or tap on the
		// field.
		targetButtonId = R.id.inputdlg_positive_button;
		_setEnabledButton(targetButtonId, enabled);
	}

	public void setSensitiveMiddleButton(boolean enabled) {
		targetButtonId = R.id.inputdlg_neutral_button;
		_setEnabledButton(targetButtonId, enabled);
	}

	public void setSensitiveRightButton(boolean enabled) {
		targetButtonId = R.id.inputdlg_negative_button;
		_setEnabledButton(targetButtonId, enabled);
	}
	
	public void setSelectionToLast() {
		EditText textView = findEditText();
		int length = textView.getText().length();
		// Puts the cursor after the last character, for example at 3 for "abc".
		textView.setSelection(length);
	}
	
	private void _setEnabledButton(int resId, boolean enabled) {
		Button button = (Button) findViewById(resId);
		button.setEnabled(enabled);
	}
	
	public String getInputText() {
		EditText textView = findEditText();
		return textView.getText().toString();
	}
	
	public void addTextWatcher(TextWatcher watcher) {
		EditText textView = findEditText();
		textView.addTextChangedListener(watcher);
	}
	
	private EditText findEditText() {
		return (EditText) findViewById(R.id.inputdlg_text_edit);
	}

	public void setSubMessageColor(int color) {
		TextView subTitleTextView = (TextView)findViewById(R.id.inputdlg_sub_comment);
		subTitleTextView.setTextColor(color);
	}
	
	/**
	 * While showing progress, the field and all three buttons are disabled. Turning it off enables
	 * all four again and hides the spinning loading view.
	 */
	public void showProgress(boolean isEabled) {
		View loadingView = findViewById(R.id.loading_progress_bar);
		if(isEabled) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading));
			
			findViewById(R.id.inputdlg_text_edit).setEnabled(false);
			findViewById(R.id.inputdlg_negative_button).setEnabled(false);
			findViewById(R.id.inputdlg_neutral_button).setEnabled(false);
			findViewById(R.id.inputdlg_positive_button).setEnabled(false);
		} else {
			// INVISIBLE keeps the loading view's space in the layout, unlike GONE.
			loadingView.setVisibility(View.INVISIBLE);
			loadingView.setAnimation(null);
			
			findViewById(R.id.inputdlg_text_edit).setEnabled(true);
			findViewById(R.id.inputdlg_negative_button).setEnabled(true);
			findViewById(R.id.inputdlg_neutral_button).setEnabled(true);
			findViewById(R.id.inputdlg_positive_button).setEnabled(true);
		}
	}
}
