/*
 * Shows a custom-laid-out dialog whose setters look up views in a fixed layout by id and fill them
 * in. Each button stores its DialogInterface.OnClickListener in its view tag and sends clicks
 * through this class's onClick, which passes the button's view id as the second argument. Progress
 * mode hides the title, divider and button bar and can start a loading animation. Back presses are
 * filtered by a cancelable flag. Other methods restyle, reorient, resize or reorder the button bar
 * after the layout is set.
 */
package com.nhn.pwe.android.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.pwe.android.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PWEAlertDialog extends Dialog implements View.OnClickListener {

	/**
	 * Only onBackPressed reads this flag; setProgressMode is the only setter that changes it.
	 */
	boolean _cancelable = true;
	Listener _backPressedListener = null;

	public PWEAlertDialog(Context context) {
		super(context, R.style.pwe_alert_dialog_theme);
		setContentView(R.layout.pwe_alert_dialog);
		// Outside touches never dismiss the dialog; only the back key or a button listener can.
		setCanceledOnTouchOutside(false);
	}

	public void setBackPressedListener(Listener listener) {
		_backPressedListener = listener;
	}

	@Override
	public void setTitle(int titleRes) {
		// Overrides Dialog.setTitle(int) so the text goes into the layout's own title view rather
		// than the window title.
		setTitle(getContext().getString(titleRes));
	}

	public void setTitle(String title) {
		TextView view = (TextView) findViewById(R.id.alertex_title_text);
		if (view != null && title != null)
			view.setText(title);
	}

	/**
	 * animationId is an image resource and aniId an animation resource; both are used only when
	 * animationId is positive. A null or empty title hides the whole title area.
	 */
	public void setProgressMode(String title, String msg, int animationId,
			int aniId, boolean cancelable) {

		// 타이틀 없이 프로그래스만 연출을 위한 조건들....
		// 1. 타이틀 안보이는 모드
		// 2. 버튼 영역 안보이는 모드
		// 3. 취소 가능 모드 설정 가능
		// 4. 초기 로딩 실행
		View v = findViewById(R.id.alert_dialogex_title);

		if (!StringUtils.isEmpty(title)) {
			// 타이틀 텍스트 설정
			TextView tv = (TextView) findViewById(R.id.alertex_title_text);
			tv.setText(title);
		} else {
			v.setVisibility(View.GONE);
		}
		findViewById(R.id.alert_dialogex_line).setVisibility(View.GONE);
		findViewById(R.id.alert_dialogex_button).setVisibility(View.GONE);

		setMessage(msg);
		this._cancelable = cancelable;

		// 로딩 설정
		ImageView iv = (ImageView) findViewById(R.id.alertex_loading);
		// With animationId of zero or less, the loading image keeps whatever visibility the layout
		// gives it.
		if (animationId > 0) {
			iv.setImageResource(animationId);
			iv.setVisibility(View.VISIBLE);
			Animation ani = AnimationUtils.loadAnimation(getContext(), aniId);
			iv.startAnimation(ani);
		}
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	public void setMessage(String message) {
		TextView view = (TextView) findViewById(R.id.alertex_comment);
		// A null message leaves the current text unchanged.
		if (view != null && message != null)
			view.setText(message);
	}

	public void setSpannableMessage(String message1, String message2, int color) {
		TextView view = (TextView) findViewById(R.id.alertex_comment);
		// lastIndexOf always finds message2 at message1's length, because no later start can fit
		// message2. For example, "Total: " plus "3" colors only index 7 to 8.
		String totalMessages = message1 + message2;
		view.setText(totalMessages, TextView.BufferType.SPANNABLE);

		// The cast holds because the text was just set with BufferType.SPANNABLE.
		Spannable wordToSpan = (Spannable) view.getText();

		int start = totalMessages.lastIndexOf(message2);
		int end = start + message2.length();
		ForegroundColorSpan fcs = new ForegroundColorSpan(color);
		wordToSpan.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(wordToSpan);
	}

	public void setIcon(int iconId) {
		ImageView iconView = (ImageView) findViewById(R.id.alertex_title_icon);
		if (iconView != null) {
			iconView.setImageDrawable(getContext().getResources().getDrawable(iconId));
			iconView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * alertdialog의 버튼 바를 수직 방향으로 변경
	 */
	public void changeButtonLayoutToVerticalOrientation() {
		// This replaces the bar's buttons with three freshly inflated ones that reuse the original
		// ids, so later lookups by id find the new buttons. Texts and listeners set before this
		// call are lost with the removed views. Only the positive button gets the default
		// background.
		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_dialogex_button);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.removeAllViews();

		Button btnPositive = (Button) getLayoutInflater().inflate(R.layout.pwe_alert_dialog_button_vertical_template, layout, false);
		btnPositive.setId(R.id.alertex_positive_button);
		btnPositive.setBackgroundResource(R.drawable.pwe_dialog_selector_button_default_bkgrnd);
		Button btnNeutral = (Button) getLayoutInflater().inflate(R.layout.pwe_alert_dialog_button_vertical_template, layout, false);
		btnNeutral.setId(R.id.alertex_neutral_button);
		Button btnNegative = (Button) getLayoutInflater().inflate(R.layout.pwe_alert_dialog_button_vertical_template, layout, false);
		btnNegative.setId(R.id.alertex_negative_button);

		layout.addView(btnPositive);
		layout.addView(btnNeutral);
		layout.addView(btnNegative);
	}

	@Override
	public void onClick(View v) {
		// The tag is the listener stored by _setButton. The second argument passed on is the view
		// id, such as R.id.alertex_positive_button, not a DialogInterface.BUTTON_* constant.
		DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) v.getTag();
		if (listener != null) {
			listener.onClick(this, v.getId());
		}
	}

	@Override
	public void onBackPressed() {
		// When not cancelable, the back key is ignored completely. Otherwise the listener runs
		// before the dialog is dismissed.
		if (_cancelable) {
			if (_backPressedListener != null)
				_backPressedListener.onBackPressed();
			super.onBackPressed();
		}
	}

	private void _setButton(int id, int text, DialogInterface.OnClickListener listener) {
		Button tb = (Button) findViewById(id);
		if (tb != null) {
			tb.setText(text);
			tb.setTag(listener);
			tb.setOnClickListener(this);
			// Buttons become visible only once set, so unset buttons keep their layout visibility.
			tb.setVisibility(View.VISIBLE);
		}
	}

	public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
		_setButton(R.id.alertex_positive_button, text, listener);
	}

	public void setNegativeButton(int text, DialogInterface.OnClickListener listener) {
		_setButton(R.id.alertex_negative_button, text, listener);
	}

	public void setNeutralButton(int text, DialogInterface.OnClickListener listener) {
		findViewById(R.id.alertex_neutral_button).setVisibility(View.VISIBLE);
		_setButton(R.id.alertex_neutral_button, text, listener);
	}

	private void changeButtonShape(int id, int pressShapeId, boolean isDefault) {
		Button bt = (Button) findViewById(id);

		StateListDrawable states = new StateListDrawable();

		// 비활성화 버튼 배경 처리
		states.addState(new int[] { -android.R.attr.state_enabled },
				getContext().getResources().getDrawable(R.drawable.pwe_dialog_shape_disable));

		// 눌림 버튼 배경 처리
		Drawable pressed = getContext().getResources().getDrawable(pressShapeId);
		if (pressed != null) {
			states.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressed);
		}

		// 기본 버튼 배경 처리
		if (isDefault) {
			states.addState(new int[] {}, getContext().getResources().getDrawable(
					R.drawable.pwe_dialog_shape_default));
		} else {
			states.addState(new int[] {}, getContext().getResources().getDrawable(
					R.drawable.pwe_dialog_shape_normal));
		}

		bt.setBackgroundDrawable(states);
	}

	/**
	 * Styling is applied only when a button with that id exists in the current layout.
	 */
	private void _setButton(int id, int text, final boolean isDefault,
			int pressShapeId, DialogInterface.OnClickListener listener) {
		Button tb = (Button) findViewById(id);

		if (tb != null) {
			_setButton(id, text, listener);

			changeButtonShape(id, pressShapeId, isDefault);
		}
	}

	public void setLeftButton(int text, final boolean isDefault,
			int pressShapeId, DialogInterface.OnClickListener listener) {
		// The left button uses the positive id and the right button the negative id, so onClick
		// reports those ids.
		_setButton(R.id.alertex_positive_button, text, isDefault, pressShapeId,
				listener);
	}

	public void setRightButton(int text, final boolean isDefault,
			int pressShapeId, DialogInterface.OnClickListener listener) {
		_setButton(R.id.alertex_negative_button, text, isDefault, pressShapeId,
				listener);
	}

	/**
	 * 버튼 너비 비율 초기화.
	 * 
	 * @param viewId
	 *            - 너비 비율을 수정할 대상 버튼
	 */
	public void setButtonWeight(int viewId) {
		View targetView = findViewById(viewId);

		if (targetView == null) {
			return;
		}

		// The cast assumes the button sits in a LinearLayout. When there are no params, the height
		// comes from getHeight, which is 0 before the first layout pass.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) targetView.getLayoutParams();
		if (params == null) {
			// A weight of 0 with wrap_content width makes the button only as wide as its content,
			// instead of sharing leftover space.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					targetView.getHeight(), 0.0f);
		} else {
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.weight = 0.0f;
		}

		targetView.setLayoutParams(params);
		targetView.requestLayout();
	}

	/**
	 * 버튼 뷰의 배치 순서를 뒤집습니다.
	 */
	public void flipButtonOrder() {
		LinearLayout buttonBar = (LinearLayout) findViewById(R.id.alert_dialogex_button);

		if (buttonBar != null) {
			int count = buttonBar.getChildCount();

			List<Button> items = new ArrayList<Button>(count);

			for (int index = 0; index < count; index++) {
				items.add((Button) buttonBar.getChildAt(index));
			}

			buttonBar.removeAllViews();

			// For example, children [positive, neutral, negative] are re-added as [negative,
			// neutral, positive]. Ids are unchanged, so id lookups still work.
			Collections.reverse(items);

			for (Button button : items) {
				buttonBar.addView(button);
			}
		}
	}

	/**
	 * While the progress indicator shows, all three buttons are disabled so no listener can fire.
	 * Passing false re-enables them.
	 */
	public void showProgress(boolean isEabled) {
		View progress = findViewById(R.id.loading_progress_bar);

		if (isEabled) {
			progress.setVisibility(View.VISIBLE);
			progress.setAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.rotate_loading));

			// 버튼 비활성화 처리
			findViewById(R.id.alertex_positive_button).setEnabled(false);
			findViewById(R.id.alertex_neutral_button).setEnabled(false);
			findViewById(R.id.alertex_negative_button).setEnabled(false);
		} else {
			// 공간은 유지하기 위해 View.GONE 처리 하지 않음.
			progress.setVisibility(View.INVISIBLE);
			// Clearing the animation stops the rotation set when the indicator was enabled.
			progress.setAnimation(null);

			// 버튼 활성화 처리
			findViewById(R.id.alertex_positive_button).setEnabled(true);
			findViewById(R.id.alertex_neutral_button).setEnabled(true);
			findViewById(R.id.alertex_negative_button).setEnabled(true);
		}
	}

	/**
	 * Called from onBackPressed just before dismissal, and only while the dialog is cancelable.
	 */
	public interface Listener {
		void onBackPressed();
	}
}
