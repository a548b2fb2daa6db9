/*
 * ListView that can overlay an IndexScroller index bar and forwards draw, size and touch events to
 * it while fast scrolling is enabled. setFastScrollEnabled(true) creates the bar. When the bar
 * does not consume a touch, a gesture detector shows it on scroll or fling and the list handles
 * the event normally. Helpers also lay out and draw a fixed header view over the first rows,
 * fading it as the first row is pushed up.
 */
package com.nhn.android.contacts.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Full opacity for header drawables.
	 */
	private static final int alpha = 255;
	private IndexScroller scroller;
	private GestureDetector gestureDetector;
	private boolean fastScrollEnabled;
	private boolean showPinnerHeaderView;
	private int headerViewHeight;
	private int headerViewWidth;

	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	/**
	 * Each enable builds a fresh scroller that reads the current adapter and starts fading in.
	 * Disabling starts its hide and drops the reference, so later draws and touches skip it.
	 */
	@Override
	public void setFastScrollEnabled(boolean isEnable) {
		this.fastScrollEnabled = isEnable;
		this.showPinnerHeaderView = isEnable;
		if (fastScrollEnabled) {
			scroller = new IndexScroller(getContext(), this);
			scroller.show();
		} else if (this.scroller != null) {
			scroller.hide();
			scroller = null;
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The bar is drawn after the list so it appears on top of the rows, and only when there
		// are rows besides headers.
		super.draw(canvas);
		if (this.scroller != null && isDrawable()) {
			this.scroller.draw(canvas, this.getWidth(), this.getHeight());
		}
	}
	
	private boolean isDrawable() {
		return getItemCount() > 0;
	}

	/**
	 * Needs an adapter to be set; the count excludes header rows.
	 */
	private int getItemCount() {
        return getAdapter().getCount() - getHeaderViewsCount();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (!fastScrollEnabled) {
			return super.onTouchEvent(ev);
		}
		
		// The scroller gets the event first; if it declines, scroll or fling gestures make the bar
		// reappear and the list still scrolls.
		boolean handled = false;
		if (scroller != null &&
		            isDrawable() && 
		            scroller.onTouchEvent(ev)) {
			handled = true;
		} else {
			// The detector is built lazily on the first unconsumed touch; its callbacks use
			// scroller, which is set whenever fast scrolling is enabled.
			if (gestureDetector == null) {
				gestureDetector =
						new GestureDetector(getContext(),
								new GestureDetector.SimpleOnGestureListener() {

									@Override
									public boolean onFling(MotionEvent e1,
											MotionEvent e2, float velocityX,
											float velocityY) {
										scroller.show();
										return super.onFling(e1, e2, velocityX,
												velocityY);
									}

									@Override
									public boolean onScroll(MotionEvent event1,
											MotionEvent event2, float distanceX,
											float distanceY) {
										scroller.show();
										return false;
									}

								});
			}
			gestureDetector.onTouchEvent(ev);
			handled = super.onTouchEvent(ev);
		}

		return handled;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Passes the adapter on so the bar picks up the new SectionIndexer.
		super.setAdapter(adapter);
		if (scroller != null)
			scroller.setAdapter(adapter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (scroller != null) {
			scroller.onSizeChanged(w, h);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){}

    /**
     * Once the first row's bottom is within the header's height, slides the fixed header up with
     * that row and fades it in proportion. Example: a 40 px header with the first row's bottom at
     * 30 gives yPos -10, 25% faded, alpha 255 - 63 = 192.
     */
    private void drawWhenPushedUp(Canvas canvas, View fixedView, Drawable headerDrawable) {
        fixedView.setVisibility(View.VISIBLE);

        View firstView = getChildAt(0);
       
        int bottom = firstView.getTop() + firstView.getHeight();

        if (bottom <= fixedView.getHeight()) {
            int yPos = bottom - fixedView.getHeight();
            if (headerDrawable != null) {
                float temp = (float) (yPos * -1) / fixedView.getHeight();
                int subtractValue = (int)(temp * alpha);
                headerDrawable.setAlpha(alpha - subtractValue);
            }
            fixedView.layout(0, yPos, headerViewWidth, headerViewHeight + yPos);
        } else {
            fixedView.setVisibility(View.VISIBLE);
            if (headerDrawable != null) {
            	fixedView.getBackground().setAlpha(alpha);
            }
            fixedView.layout(0, 0, headerViewWidth, headerViewHeight);
        }

        drawChild(canvas, fixedView, getDrawingTime());
    }
   
    /**
     * Draws the fixed header at the top at full opacity.
     */
    private void drawWhenVisible(Canvas canvas, View fixedView, Drawable headerDrawable) {
        fixedView.setVisibility(View.VISIBLE);

        if (headerDrawable != null) {
        	fixedView.getBackground().setAlpha(alpha);
        }

        fixedView.layout(0, 0, headerViewWidth, headerViewHeight);
        drawChild(canvas, fixedView, getDrawingTime());
    }
    
    public int getHeaderViewHeight() {
    	return headerViewHeight;
    }
    
    /**
     * Reports HIDDEN when fast scrolling is off and no scroller exists.
     */
    public IndexBarState getIndexScrollerState() {
    	return scroller == null ? IndexBarState.STATE_HIDDEN : scroller.getState();
    }
    
}
