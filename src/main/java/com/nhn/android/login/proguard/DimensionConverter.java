/*
 * Layout helpers: dip to pixel conversion and sizing a ListView to its full content height.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * dip/픽셀 변환과 목록 높이 맞춤.
 */
public class DimensionConverter {

	public static int dipToPixel(Context context, float dip) {
		// Adding 0.5 before truncation rounds to nearest: 3dip at density 1.5 is 4.5, plus 0.5
		// gives 5 pixels.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 목록의 높이를 모든 항목과 구분선의 높이 합으로 맞춘다(스크롤 없이 다 보이게). */
	public static void resizeListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n items have n-1 dividers between them; Math.max keeps an empty list at 0 instead of
		// minus one divider.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
