/*
 * Builds a RelativeLayout that stacks an optional header, a body holding the web view and an
 * optional footer, plus optional overlay bars and corner buttons, all supplied by a ViewAdapter.
 * createView is the single entry point; it stores the header, footer and body frames in public
 * fields so callers can reach them afterwards. bodyHeight is read during the call, only when the
 * adapter supplies no body, so it must be set beforehand.
 */
package com.nhn.android.inappwebview.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nhn.android.baseui.ScreenInfo;
import com.nhn.webkit.WebView;

public class DefaultLayoutCreater {
	/**
	 * Fixed ids used by the body's BELOW and ABOVE rules; they must not collide with other view
	 * ids in the same layout.
	 */
	public static final int ID_HEAD_VIEW = -1879113727; // 0x8fff0001
	public static final int ID_TAIL_VIEW = -1879113726; // 0x8fff0002
	public static final int ID_BODY_VIEW = -1879113725; // 0x8fff0003

	public FrameLayout headView = null;
	public FrameLayout tailView = null;
	public FrameLayout bodyView = null;

	int topMargin = 0;
	/**
	 * When positive, sets the default body's height in pixels instead of matching the parent;
	 * ignored when the adapter supplies a body.
	 */
	public int bodyHeight = 0;

	public interface ViewAdapter {
		public View getHeadView(View parentView);
		public View getTailView(View parentView);
		public View getBodyView(View parentView, WebView web);
		public View getOverayHeadView(View parentView);
		public View getOverayTailView(View parentView);
		public View getLeftButton(View parentView);
		public View getRightButton(View parentView);
	}
	
	public View createView(Context context, WebView sysWebView, ViewAdapter adapter) {
		View rootView = null;

		RelativeLayout contentView = new RelativeLayout(context);
		headView = new FrameLayout(context);
		tailView = new FrameLayout(context);

		View cHead = adapter.getHeadView(headView);
		View cTail = adapter.getTailView(tailView);
		// Overlay views get no parent frame and are added last, so they draw above the header,
		// body and footer.
		View cOverayHead = adapter.getOverayHeadView(null);
		View cOverayTail = adapter.getOverayTailView(null);

		// An absent header still has its empty frame added later, but marked GONE so it takes no
		// space.
		if (cHead != null) {
			headView.addView(cHead, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			headView.setVisibility(View.VISIBLE);
		} else {
			headView.setVisibility(View.GONE);
		}

		if (cTail != null) {
			tailView.addView(cTail, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			tailView.setVisibility(View.VISIBLE);
		} else {
			tailView.setVisibility(View.GONE);
		}

		// The body fills the space between header and footer; these params are used by whichever
		// body is added.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, ID_HEAD_VIEW);
		layoutParams.addRule(RelativeLayout.ABOVE, ID_TAIL_VIEW);
		headView.setId(ID_HEAD_VIEW);
		tailView.setId(ID_TAIL_VIEW);

		// The cast requires an adapter-supplied body to be a FrameLayout, and such a body is added
		// as is, without sysWebView; otherwise a new white frame wraps sysWebView.getThis().
		bodyView = (FrameLayout) adapter.getBodyView(contentView, (WebView) sysWebView);
		if (bodyView != null) {
			bodyView.setId(ID_BODY_VIEW);
			bodyView.setBackgroundColor(Color.WHITE);
			contentView.addView(bodyView, layoutParams);
		} else {
			bodyView = new FrameLayout(context);
			bodyView.setId(ID_BODY_VIEW);
			bodyView.setBackgroundColor(Color.WHITE);
			if (bodyHeight > 0)
				layoutParams.height = bodyHeight;
			contentView.addView(bodyView, layoutParams);
			bodyView.addView(sysWebView.getThis());
		}

		View leftButton = adapter.getLeftButton(null);
		if (leftButton != null) {
			// Buttons that already have layout params keep them; otherwise the left button is
			// pinned bottom-left and the right one bottom-right, 10 dp in from both edges.
			if (leftButton.getLayoutParams() == null) {
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				contentView.addView(leftButton, layoutParams);
			} else {
				contentView.addView(leftButton);
			}
		}

		View rightButton = adapter.getRightButton(null);
		if (rightButton != null) {
			if (rightButton.getLayoutParams() == null) {
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.bottomMargin = ScreenInfo.dp2px(10.0F);
				layoutParams.rightMargin = ScreenInfo.dp2px(10.0F);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				contentView.addView(rightButton, layoutParams);
			} else {
				contentView.addView(rightButton);
			}
		}

		// Header and footer are added after the body and buttons, so they draw over them where
		// they overlap.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		contentView.addView(headView, layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		contentView.addView(tailView, layoutParams);

		if (cOverayHead != null) {
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			cOverayHead.setLayoutParams(layoutParams);
			contentView.addView(cOverayHead);
		}
		if (cOverayTail != null) {
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			cOverayTail.setLayoutParams(layoutParams);
			contentView.addView(cOverayTail);
		}

		rootView = contentView;
		return rootView;
	}
}
