package com.nhn.android.inappwebview.listeners;

import android.view.View;

/**
 * A view whose scrolling hides and shows a toolbar.
 */
public interface ToolbarHideTrigger {
	/**
	 * The vertical scroll offset that toolbar hiding is computed from.
	 */
	public int computeVerticalScrollOffsetFromTrigger();

	public void setToolbarOnTouchListener(View.OnTouchListener listener);
}
