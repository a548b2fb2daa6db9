/*
 * Inflates a description layout with two message blocks and fills the first block's text from an
 * HTML-formatted string resource. The first block is shown only while AccountUtil reports a
 * confident-id account, and the second block is always hidden. The visibility check runs once at
 * construction and again on each onResume call, so a host screen must forward onResume for the
 * view to follow account changes.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.R;
import com.nhn.android.login.proguard.AccountUtil;

/**
 * 태블릿 단순 아이디 목록화면의 안내문구 뷰
 */
public class NLoginTabletSimpleIdDescriptionView extends LinearLayout {

	private LinearLayout desc1Layout = null;
	private LinearLayout desc2Layout = null;
	private TextView descText = null;

	public NLoginTabletSimpleIdDescriptionView(Context context) {
		super(context);
		initView(context);
	}

	public NLoginTabletSimpleIdDescriptionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	/**
	 * Needs desc1Layout and desc2Layout, so it must run only after initView has looked them up.
	 */
	private void updateVisibility() {

		if (AccountUtil.hasConfidentIdAccount()) {
			desc1Layout.setVisibility(View.VISIBLE);
		} else {
			desc1Layout.setVisibility(View.GONE);
		}

		//TODO-설명2 문구가 나타나는 경우에 대한 정의를 해야함
		desc2Layout.setVisibility(View.GONE);
	}

	private void initView(Context context) {

		// 인플레이션.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.nloginresource_view_simpleid_description, this, false);
		addView(view);

		desc1Layout = (LinearLayout)findViewById(R.id.nloginglobal_simpleid_description_view_layout_desc1);
		desc2Layout = (LinearLayout)findViewById(R.id.nloginglobal_simpleid_description_view_layout_desc2);
		descText = (TextView)findViewById(R.id.nloginglobal_simpleid_description_view_tv_desc1);
		// Html.fromHtml turns the markup in the string resource into styled spans before it is
		// set.
		descText.setText(Html.fromHtml(context.getString(R.string.nloginglobal_simple_id_str_desc1)));

		updateVisibility();
	}


	public void onResume() {

		updateVisibility();
	}

}
