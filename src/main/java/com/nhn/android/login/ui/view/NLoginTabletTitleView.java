/*
 * Inflates a title bar whose done button hides the soft keyboard and finishes the hosting
 * Activity. In debug mode it also reveals an extra text view. Callers can hide or show the done
 * button with showBackButton.
 */
package com.nhn.android.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.proguard.FidoConfig;

/**
 * 태블릿 화면의 타이틀 영역
 */
public class NLoginTabletTitleView extends LinearLayout implements View.OnClickListener {

	private ImageButton doneButton = null;
	private TextView dpiCheckerView = null;

	public NLoginTabletTitleView(Context context) {
		super(context);
		initView(context);
	}

	public NLoginTabletTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	private void initView(Context context) {

		// 인플레이션.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.nloginresource_commonlayout_title,this, false);
		addView(view);

		doneButton = (ImageButton)findViewById(R.id.nloginresource_simple_id_btn_done);
		doneButton.setClickable(true);
		doneButton.setOnClickListener(this);

		// The view is looked up only in debug mode, so dpiCheckerView stays null otherwise.
		if (FidoConfig.debugMode) {
			dpiCheckerView = (TextView)findViewById(R.id.nloginresource_common_dpi_checker);
			dpiCheckerView.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		// getContext() is cast to Activity, so this view must be created with an Activity context
		// or the tap throws ClassCastException.
		if(doneButton == v){
			NLoginGlobalUIManager.hideKeyboard(getContext(), doneButton);
			((Activity)getContext()).finish();
		}
	}

	@Override
	protected void onFinishInflate() {

		// A clickable view consumes touches, so taps on the title bar do not fall through to views
		// behind it.
		setClickable(true);
	}

	public void showBackButton(boolean show) {
		// GONE rather than INVISIBLE, so the button's space in the layout is released as well.
		if (show) {
			doneButton.setVisibility(View.VISIBLE);
		} else {
			doneButton.setVisibility(View.GONE);
		}
	}
}
