/*
 * Draws an index bar along the right edge of a ListView and lets the user jump through the list by
 * touching it. The host view forwards size changes, draw calls and touch events here. Labels come
 * from the adapter's SectionIndexer. A touch maps its y coordinate to a section, then to a list
 * position that goes to ListView.setSelection. While a section is touched, its label is also drawn
 * large in a square centred on the list. Visibility cycles through showing, shown, hiding and
 * hidden, driven by delayed Handler messages, with mAlphaRate tracking fade progress.
 */
package com.nhn.android.contacts.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.apache.commons.lang3.ArrayUtils;

public class IndexScroller {

	/**
	 * Bar width, inner margin and preview text padding in pixels, converted from dp by screen
	 * density in the constructor.
	 */
	private float mIndexbarWidth;
	private float mIndexbarMargin;
	private float mPreviewPadding;
	private final float density;
	private final float scaledDensity;
	/**
	 * Starts hidden; only setState changes it, and setState also schedules or cancels the fade
	 * messages.
	 */
	private IndexBarState currentIndexBarState = IndexBarState.STATE_HIDDEN;
	/**
	 * Right-aligned bar bounds in pixels; null until onSizeChanged runs, which draw triggers
	 * lazily if needed.
	 */
	private RectF mIndexbarRect;
	/**
	 * Fade progress from 0 (invisible) to 1 (fully shown), stepped by the handler.
	 */
	private float mAlphaRate;
	/**
	 * Section under the finger while indexing, or -1 when no preview should be drawn.
	 */
	private int mCurrentSection = -1;
	/**
	 * True from an ACTION_DOWN inside the bar until the next ACTION_UP; move events are consumed
	 * only while it is set.
	 */
	private boolean mIsIndexing;
	private SectionIndexer mSectionIndexer;
	private final ListView mListView;
	private int mListViewWidth;
	private int mListViewHeight;
	private Paint mPaint;
	private Paint mIndexbarPaint;

	/**
	 * Sizes are in dp and scaled by density; the text sizes further down are scaled by
	 * scaledDensity instead.
	 */
	private final static float INDEX_BAR_WIDTH = 16;
	private final static float INDEX_BAR_MARGIN = 6.67f;
	private final static float PREVIEW_BACKGROUND_WIDTH = 60f;

	private final static int PREVIEW_BACKGROUND_COLOR = Color.parseColor("#B3333333");
	private final static int INDEX_BAR_BACKGROUND_COLOR = Color.parseColor("#73999999");
	private final static float INDEX_BAR_TEXT_SIZE = 9.33f;
	private final static float PREVIEW_TEXT_SIZE = 36f;
	private final static int FONT_SHADOW_COLOR = Color.parseColor("#96ffffff");

	/**
	 * Delay before the first hiding step after the bar becomes fully shown or the finger lifts.
	 */
	private static final int HIDE_MILLISECONDS = 1000;

	private boolean isAlwaysShow = false;

	/**
	 * Reads the section indexer from the list's current adapter, so an adapter set later must be
	 * passed through setAdapter. The bar rectangle is not computed here; it waits for
	 * onSizeChanged or the first draw.
	 */
	public IndexScroller(Context context, ListView listView) {
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		mIndexbarWidth = INDEX_BAR_WIDTH * density;
		mIndexbarMargin = INDEX_BAR_MARGIN * density;
		mPreviewPadding = 9 * density;

		mListView = listView;

		setAdapter(mListView.getAdapter());
		createIndexBarPaint();
		createIndexPaint();
	}

	private void createIndexBarPaint() {
		mIndexbarPaint = new Paint();
		mIndexbarPaint.setColor(Color.TRANSPARENT);
		mIndexbarPaint.setAntiAlias(true);
	}

	private void createIndexPaint() {
		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(INDEX_BAR_TEXT_SIZE * scaledDensity);
		mPaint.setShadowLayer(1, 0, 1, FONT_SHADOW_COLOR);
	}

	/**
	 * Preview paints are rebuilt on every draw that shows a preview rather than kept in fields.
	 */
	private Paint createPreviewPaint() {
		Paint previewPaint = new Paint();
		previewPaint.setColor(PREVIEW_BACKGROUND_COLOR);
		previewPaint.setAntiAlias(true);
		previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
		return previewPaint;
	}

	private Paint createPreviewTextPaint() {
		Paint previewTextPaint = new Paint();
		previewTextPaint.setColor(Color.WHITE);
		previewTextPaint.setAntiAlias(true);
		previewTextPaint.setTextSize(PREVIEW_TEXT_SIZE * scaledDensity);
		previewTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		previewTextPaint.setFakeBoldText(true);
		previewTextPaint.setShadowLayer(1, 0, 1, FONT_SHADOW_COLOR);
		return previewTextPaint;
	}

	/**
	 * Nothing is drawn without sections or while hidden. Each label is centred horizontally in the
	 * bar and vertically in a slot of (bar height - 2 * margin) / count. Subtracting ascent, which
	 * is negative, moves the baseline down from the slot top. Example: bar height 280 px, margin
	 * 10 and 26 sections give 10 px slots, so label 3 sits in the slot starting 40 px below the
	 * bar top.
	 */
	public void draw(Canvas canvas, int width, int height) {
		// Computes bounds on first draw in case the scroller was created after the view last
		// reported its size.
		if (mIndexbarRect == null) {
			onSizeChanged(width, height);
		}
		String[] sections = getSections();
		if (ArrayUtils.isEmpty(sections)
				|| currentIndexBarState == IndexBarState.STATE_HIDDEN) {
			return;
		}

		if (isAlwaysShow) {
			mAlphaRate = 1;
		}

		// draw background
		if (mIsIndexing) {
			// While indexing, white labels on a grey rounded background; otherwise grey labels on
			// a transparent one.
			mPaint.setColor(Color.WHITE);
			mIndexbarPaint.setColor(INDEX_BAR_BACKGROUND_COLOR);
		} else {
			mPaint.setColor(INDEX_BAR_BACKGROUND_COLOR);
			mIndexbarPaint.setColor(Color.TRANSPARENT);
		}

		canvas.drawRoundRect(this.mIndexbarRect, 3 * density, 3 * density, mIndexbarPaint);
		// draw text
		int sectionsLength = sections.length;
		float sectionHeight = (mIndexbarRect.height() - 2 * mIndexbarMargin) / sectionsLength;
		float paddingTop = (sectionHeight - (mPaint.descent() - mPaint.ascent())) / 2;
		for (int i = 0; i < sectionsLength; i++) {
			float paddingLeft = (mIndexbarWidth - mPaint.measureText(sections[i])) / 2;
			canvas.drawText(sections[i], mIndexbarRect.left + paddingLeft, mIndexbarRect.top + mIndexbarMargin
					+ sectionHeight * i + paddingTop - mPaint.ascent(), mPaint);
		}

		// draw preview
		if (mCurrentSection >= 0) {
			Paint previewPaint = createPreviewPaint();
			Paint previewTextPaint = createPreviewTextPaint();
            final float previewTextWidth = previewTextPaint.measureText(sections[mCurrentSection]);
			// The preview is a square previewSize wide, centred in the list view. Its label is
			// centred horizontally, nudged 1 px left, with the text's ascent line mPreviewPadding
			// + 1 px below the square's top.
			final float previewSize = PREVIEW_BACKGROUND_WIDTH * density;
            RectF previewRect = new RectF((mListViewWidth - previewSize) / 2, (mListViewHeight - previewSize) / 2, (mListViewWidth
                    - previewSize)
                    / 2 + previewSize, (mListViewHeight - previewSize)
                    / 2 + previewSize);
			canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
			final float xCoord = previewRect.left + (previewSize - previewTextWidth) / 2 - 1;
			final float yCoord=previewRect.top + mPreviewPadding
					- previewTextPaint.ascent() + 1;
			canvas.drawText(sections[mCurrentSection], xCoord,	yCoord, previewTextPaint);
		}
	}

	/**
	 * Returns true only for events it uses: a down inside a visible bar, any move while indexing,
	 * and an up that ends indexing. Other events are left to the list.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean touchHandled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.currentIndexBarState == IndexBarState.STATE_HIDDEN
					|| !contains(event.getX(), event.getY())) {
				break;
			}

			// Setting SHOWN cancels any pending fade, so the bar stays visible while touched.
			setState(IndexBarState.STATE_SHOWN);
			mIsIndexing = true;
			mCurrentSection = getSectionByPoint(event.getY());

			mListView.setSelection(positionForSection());
			touchHandled = true;
			break;

		case MotionEvent.ACTION_MOVE:
			if (!mIsIndexing) {
				break;
			}
			// Moves outside the bar keep the current section but are still consumed.
			if (contains(event.getX(), event.getY())) {
				mCurrentSection = getSectionByPoint(event.getY());
				mListView.setSelection(positionForSection());
			}
			touchHandled = true;
			break;

		case MotionEvent.ACTION_UP:
			// Lifting the finger starts the delayed fade-out.
			if (this.currentIndexBarState == IndexBarState.STATE_SHOWN) {
				setState(IndexBarState.STATE_HIDING);
			}

			if (mIsIndexing) {
				mIsIndexing = false;
				// -1 stops the preview from being drawn on the next pass.
				mCurrentSection = -1;

				if (isAlwaysShow) {
					mListView.invalidate();
				}
				touchHandled = true;
			}
			break;
		default:
			break;
		}
		return touchHandled;
	}

	/**
	 * Places the bar at the right edge, inset by the margin on top, right and bottom. Example with
	 * density 2: width 720 gives left 720 - 13.34 - 32 = 674.66 and right 706.66.
	 */
	public void onSizeChanged(int width, int height) {

		mListViewWidth = width;
		mListViewHeight = height;

		mIndexbarRect =
				new RectF(width - mIndexbarMargin - mIndexbarWidth, mIndexbarMargin, width
								- mIndexbarMargin, height - mIndexbarMargin);
	}

	/**
	 * Starts hiding the index bar if it is fully shown.
	 */
	public void hide() {
		if (this.currentIndexBarState == IndexBarState.STATE_SHOWN) {
			setState(IndexBarState.STATE_HIDING);
		}
	}

	/**
	 * Starts the fade-in only from HIDDEN. From HIDING, re-entering HIDING resets mAlphaRate to 1
	 * and restarts the hide delay; SHOWING and SHOWN are left as they are.
	 */
	public void show() {
		if (this.currentIndexBarState == IndexBarState.STATE_HIDDEN) {
			setState(IndexBarState.STATE_SHOWING);
		} else if (this.currentIndexBarState == IndexBarState.STATE_HIDING) {
			setState(IndexBarState.STATE_HIDING);
		}
	}

	/**
	 * Unwraps a HeaderViewListAdapter to find the SectionIndexer; an adapter that is neither
	 * leaves the previous indexer in place.
	 */
	public void setAdapter(Adapter adapter) {
		if (adapter instanceof HeaderViewListAdapter) {
			ListAdapter wrappedAdapter =
					((HeaderViewListAdapter) adapter).getWrappedAdapter();
			if (wrappedAdapter instanceof SectionIndexer) {
				this.mSectionIndexer = (SectionIndexer) wrappedAdapter;
			}
		} else if (adapter instanceof SectionIndexer) {
			this.mSectionIndexer = (SectionIndexer) adapter;
		}
	}

	/**
	 * The indexer's getSections must return an array whose runtime type is String[], or the cast
	 * throws ClassCastException; without an indexer an empty array is returned.
	 */
	public String[] getSections() {
        if (this.mSectionIndexer == null) {
            return ArrayUtils.EMPTY_STRING_ARRAY;
        }
        return (String[]) this.mSectionIndexer.getSections();
	}

	/**
	 * Maps mCurrentSection to a list row. With no indexer it returns the header count, the first
	 * row after the headers. With headers and a section above 0, the header count is added to the
	 * indexer's position: 2 headers and section 3 at position 40 give 42. Section 0 gets the
	 * indexer's position unchanged.
	 */
	private int positionForSection() {
		int headerView = mListView.getHeaderViewsCount();

		int position =
				this.mSectionIndexer == null ? headerView
						: (headerView > 0 && this.mCurrentSection > 0 ? this.mSectionIndexer
								.getPositionForSection(mCurrentSection) + headerView
								: this.mSectionIndexer.getPositionForSection(this.mCurrentSection));
		return position;
	}

    /**
     * Each message is one animation tick, handled on the looper of the thread that builds this
     * object. Showing adds 20% of the remaining distance to 1 every 10 ms (0, 0.2, 0.36, 0.488...)
     * and snaps to 1 once above 0.9, after 11 ticks. Hiding keeps 80% each tick and snaps to 0
     * below 0.1, also after 11 ticks.
     */
    private final Handler indexbarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (currentIndexBarState) {
			case STATE_SHOWING:
				mAlphaRate += (1 - mAlphaRate) * 0.2;
				if (mAlphaRate > 0.9) {
					mAlphaRate = 1;
					setState(IndexBarState.STATE_SHOWN);
				}
				mListView.invalidate();
				fade(10);
				break;
			// One more tick arrives after SHOWN is reached, and it turns straight into hiding
			// after HIDE_MILLISECONDS.
			case STATE_SHOWN:
				setState(IndexBarState.STATE_HIDING);
				break;
			case STATE_HIDING:
				mAlphaRate -= mAlphaRate * 0.2;
				if (mAlphaRate < 0.1) {
					mAlphaRate = 0;
					setState(IndexBarState.STATE_HIDDEN);
				}
				mListView.invalidate();
				fade(10);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Stores the state first. Unless isAlwaysShow is set, it then cancels ticks for HIDDEN and
	 * SHOWN, or schedules one for SHOWING (immediately, from alpha 0) or HIDING (after
	 * HIDE_MILLISECONDS, from alpha 1).
	 */
	private void setState(IndexBarState state) {
		this.currentIndexBarState = state;
		if (isAlwaysShow) {
			return;
		}
		switch (this.currentIndexBarState) {
		case STATE_HIDDEN:
			this.indexbarHandler.removeMessages(0);
			break;
		case STATE_SHOWING:
			mAlphaRate = 0;
			fade(0);
			break;
		case STATE_SHOWN:
			this.indexbarHandler.removeMessages(0);
			break;
		case STATE_HIDING:
			mAlphaRate = 1;
			fade(HIDE_MILLISECONDS);
			break;
		default:
			break;
		}
	}

	public IndexBarState getState() {
		return this.currentIndexBarState;
	}

	/**
	 * The horizontal test is only against the bar's left edge, so any touch from there to the
	 * view's right edge counts; vertically the touch must fall within the bar.
	 */
	private boolean contains(float x, float y) {
		return this.mIndexbarRect != null && x >= this.mIndexbarRect.left
				&& y >= this.mIndexbarRect.top
				&& y <= this.mIndexbarRect.top + this.mIndexbarRect.height();
	}

	/**
	 * Touches in the top margin map to section 0 and those in the bottom margin to the last
	 * section; otherwise the offset is divided by the slot height and truncated. Example: 10 px
	 * slots and y 55 px below the first slot's top give section 5.
	 */
	private int getSectionByPoint(float y) {
		String[] sections = getSections();
		if (ArrayUtils.isEmpty(sections)) {
			return 0;
		}
		if (y < this.mIndexbarRect.top + this.mIndexbarMargin) {
			return 0;
		}
		if (y >= this.mIndexbarRect.top + this.mIndexbarRect.height() - this.mIndexbarMargin) {
			return sections.length - 1;
		}
		return (int) ((y - this.mIndexbarRect.top - this.mIndexbarMargin) / ((this.mIndexbarRect
				.height() - 2 * this.mIndexbarMargin) / sections.length));
	}

	/**
	 * Removing first keeps at most one tick pending, so repeated calls reschedule rather than
	 * stack.
	 */
	private void fade(long delay) {
		this.indexbarHandler.removeMessages(0);
		this.indexbarHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

}
