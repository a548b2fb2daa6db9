/*
 * ScrollView that refuses requests to pass focus down to its children and reports each scroll
 * offset change to one optional listener.
 */
package com.nhn.android.contacts.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.nhn.android.contacts.support.log.NLog;

public class ScrollViewEx extends ScrollView {

    private static final String TAG = "ScrollViewEx";

    /**
     * Null means scroll changes are not reported; setting a new listener replaces the old one.
     */
    private ScrollViewExListener listener = null; 

    public ScrollViewEx(Context context) {
        super(context);
    }
    
    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setScrollViewListener(ScrollViewExListener listener) {
        this.listener = listener;
    }
    
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Never hands focus to a descendant, so the view does not scroll to a focusable child
        NLog.debug(TAG, "onRequestFocusInDescendants");
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // The base class updates first, then the listener gets the new x and y offsets followed by
        // the old ones, in pixels.
        super.onScrollChanged(l, t, oldl, oldt);

        if (listener != null)  {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Listener for the event that the user scrolls this ScrollView.
     */
    public interface ScrollViewExListener {
        void onScrollChanged(ScrollViewEx scrollView, int x, int y, int oldX, int oldY);
    }
}
