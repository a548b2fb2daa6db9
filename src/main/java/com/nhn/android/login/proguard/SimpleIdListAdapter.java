/*
 * Feeds a list view from a list of account states. Each row is drawn in code with a login button
 * and a delete button, and every row shares the two listeners passed in.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 간편로그인 아이디 목록. 행마다 아이디(로그인 상태면 표시), 로그인 버튼(태그 "login|위치")과
 * 삭제 버튼(태그 "del|위치")이 있다. 삭제 버튼은 deleteMode일 때만 보인다.
 */
public class SimpleIdListAdapter extends BaseAdapter {
	private final Context context;
	private final List<LoginStateNotifier> items;
	private final boolean deleteMode;
	private final boolean indexed;
	private final View.OnClickListener loginClickListener;
	private final View.OnClickListener deleteClickListener;

	public SimpleIdListAdapter(Context context, List<LoginStateNotifier> items, boolean deleteMode, boolean indexed,
			View.OnClickListener loginClickListener, View.OnClickListener deleteClickListener) {
		this.context = context;
		this.items = items;
		this.deleteMode = deleteMode;
		this.indexed = indexed;
		this.loginClickListener = loginClickListener;
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginStateNotifier item = items.get(position);
		// convertView is not reused; each call builds a new row.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);

		Button login = new Button(context);
		// Example: indexed, position 0 and account "abc" logged in give "1. abc *".
		String label = (indexed ? (position + 1) + ". " : "") + item.getAccountId() + (item.isLoggedIn() ? " *" : "");
		login.setText(label);
		// Listeners tell rows apart by splitting the tag at "|" and reading the position.
		login.setTag("login|" + position);
		login.setOnClickListener(loginClickListener);
		// Zero width with weight 1 lets the login button take all the width that the delete button
		// leaves.
		row.addView(login, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		TextView delete = new Button(context);
		delete.setText("X");
		delete.setTag("del|" + position);
		delete.setOnClickListener(deleteClickListener);
		// GONE rather than INVISIBLE, so outside delete mode the login button spans the full row.
		delete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		row.addView(delete);
		return row;
	}
}
