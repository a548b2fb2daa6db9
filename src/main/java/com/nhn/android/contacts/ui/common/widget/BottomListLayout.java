/*
 * Stacks its children vertically in child order and, when they leave height to spare, pushes them
 * against the bottom edge and stretches the first child over the blank space. onMeasure measures
 * each child with its margins. It measures a child again with an AT_MOST cap when the child would
 * not fit the height left. It saves the content size inside the padding in two fields that
 * onLayout reads, so layout depends on a prior measure pass.
 */
package com.nhn.android.contacts.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomListLayout extends ViewGroup {
	private int measuredWidth;
	private int measuredHeight;

	public BottomListLayout(Context context) {
		super(context);
	}

	public BottomListLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		// False tells the framework not to delay children's pressed feedback.
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The reported size is the spec size, whatever the spec mode, so under
		// UNSPECIFIED this can be zero.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		int parentUsedWidth = 0;
		int parentUsedHeight = 0;

		int nChild = getChildCount();

		for (int i = 0; i < nChild; i++) {
			View child = getChildAt(i);

			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)child.getLayoutParams();

			int childTotalHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			int childTotalWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

			// child가 한번에 자신을 그릴만큼의 공간이 안되면 다시 measure
			int childUsableHeight = measuredHeight - parentUsedHeight;
			if (childTotalHeight > childUsableHeight) {
				// The cap is the height still free below earlier children, e.g. 500 available with
				// 380 used gives at most 120.
				measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(childUsableHeight, MeasureSpec.AT_MOST), 0);
			}

			parentUsedHeight += childTotalHeight;
			parentUsedWidth += childTotalWidth;
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int overflowChildHeight = measuredHeight;
		int nChild = getChildCount();

		// 마지막 아이템부터 차례로 빼면서 measuredheight에서 빼고 $this의 blank가 남는지 파악한다.
		for (int i = nChild - 1; i >= 0; i--) {
			View child = getChildAt(i);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)child.getLayoutParams();
			overflowChildHeight -= (child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}

		// Zero or less means the children fill or exceed the content height, so they are stacked
		// from the top padding at x 0.
		if (overflowChildHeight <= 0) { // layout 안남음
			int usedTop = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)child.getLayoutParams();
				int baseLine = getPaddingTop() + usedTop + lp.topMargin;
				child.layout(0, baseLine, child.getMeasuredWidth(), baseLine + child.getMeasuredHeight());
				usedTop += (child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			}
		} else { // layout이 남음
			int baseLine = measuredHeight;
			int usedTop = 0;

			for (int i = nChild - 1; i >= 0; i--) {
				View child = getChildAt(i);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)child.getLayoutParams();
				int childTotalHeight = (child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
				baseLine -= childTotalHeight;
				usedTop += childTotalHeight;
				// The first child keeps its top at the padding but its bottom is pulled down to
				// the second child, absorbing the blank: with height 500 and children of 100, 150
				// and 50 without margins, the last two sit at 450-500 and 300-450 and the first
				// spans 0-300.
				if (i == 0) {
					int top = measuredHeight - usedTop;
					child.layout(0, getPaddingTop() + lp.topMargin, child.getMeasuredWidth(), getPaddingTop() + top + lp.topMargin + child.getMeasuredHeight());
				} else {
					child.layout(0, getPaddingTop() + baseLine + lp.topMargin, child.getMeasuredWidth(), getPaddingTop() + baseLine + lp.topMargin + child.getMeasuredHeight());
				}
			}
		}
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FrameLayout.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof FrameLayout.LayoutParams;
	}

	@Override
	protected FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// ViewGroup passes params failing checkLayoutParams through this when a child is added, so
		// the FrameLayout casts in measure and layout hold.
		return new FrameLayout.LayoutParams(p);
	}

}
