/*
 * Inflates a button layout into this LinearLayout and hooks its add-id row to a click listener.
 * Until a caller passes its own listener through setOnAddBtnClickListener, taps go to this view's
 * onClick, which only shows a short toast.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.login.R;

/**
 * 태블릿 단순 아이디 목록화면의 아이디 추가 버튼
 */
public class NLoginTabletSimpleIdAddButtonView extends LinearLayout implements View.OnClickListener {

	protected LinearLayout mBtnAddId;

	public NLoginTabletSimpleIdAddButtonView(Context context) {
		super(context);
		initView();
	}

	public NLoginTabletSimpleIdAddButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	protected void initView() {

		// 인플레이션.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.nloginresource_view_btn_login_otherid,this,false);
		addView(view);

		// The lookup runs after addView, so the id must exist in the inflated layout or the cast
		// result is null and setOnClickListener throws.
		mBtnAddId = (LinearLayout)findViewById(R.id.nloginglobal_simple_id_managing_btn_add_id);
		mBtnAddId.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Toast.makeText(getContext(), "setOnAddBtnClickLIstener() 구현 필요!", Toast.LENGTH_SHORT).show();
	}


	public void onResume() {


	}

	public void setDescriptionText(int resId) {
		((TextView) findViewById(R.id.nloginglobal_signin_info_tv_add_to_simple_id)).setText(resId);
	}

	/**
	 * Replaces the default listener set in initView. Both constructors call initView, so mBtnAddId
	 * is set and this can be called right after construction.
	 */
	public void setOnAddBtnClickListener(OnClickListener l) {
		mBtnAddId.setOnClickListener(l);
	}
}
