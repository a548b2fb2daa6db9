/*
 * A drag begins only on a down event inside the visible grabber of a data row. startDrag then
 * snapshots the row into a bitmap, hides the row and records fromPosition, and from that point
 * onTouchEvent takes every event. Each move recomputes toPosition, scrolls near the top and bottom
 * edges and updates the spacers. An up event reports the drop and a cancel event reports a cancel,
 * in both cases after stopDrag has reset the state and shown all rows again. dispatchDraw keeps
 * the dragged row hidden while views are recycled and paints the bitmap under the finger.
 */
package com.nhn.android.contacts.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nhn.android.ncscontacts.R;

/**
 * List whose rows are reordered by dragging the row's grabber view. The list itself changes no
 * data: it reports the drag start, the drop (from and to, adapter positions) or a cancel to the
 * DragAndDropListener. While dragging, the row is drawn floating under the finger and the sorting
 * spacer of the target row (or the footer spacer of the last row) marks where it will land.
 */
public class TouchListView extends ListView {

    public interface DragAndDropListener {
        void onDragStart(int position);

        void onDrop(int from, int to);

        void onCancel();
    }

    /**
     * Means "no drag" for both positions, and is also the default when a styled attribute id is
     * missing.
     */
    private static final int NO_POSITION = -1;

    /**
     * View ids read from the layout attributes and looked up inside each row.
     */
    private final int grabberId;
    private final int sortingSpacerId;
    private final int sortingSpacerFooterId;
    private final Drawable dragBackground;

    private DragAndDropListener dragAndDropListener;
    private Bitmap dragBitmap;
    /**
     * Adapter positions, with header rows excluded; fromPosition holds NO_POSITION whenever no
     * drag is active.
     */
    private int fromPosition = NO_POSITION;
    private int toPosition = NO_POSITION;
    /**
     * Latest finger y in list coordinates. Together with touchOffsetY it places the bitmap so the
     * row keeps its grip point: a touch 20 px below a row's top, with the finger at y 300, draws
     * the bitmap at 280.
     */
    private int dragY;
    private int touchOffsetY;

    public TouchListView(Context context) {
        this(context, null);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TouchListView, 0, 0);
        grabberId = a.getResourceId(R.styleable.TouchListView_grabber, NO_POSITION);
        dragBackground = a.getDrawable(R.styleable.TouchListView_dragndrop_background);
        sortingSpacerId = a.getResourceId(R.styleable.TouchListView_sortingSpacer, NO_POSITION);
        sortingSpacerFooterId = a.getResourceId(R.styleable.TouchListView_sortingSpacerFooter, NO_POSITION);
        a.recycle();
    }

    public void setDragAndDropListener(DragAndDropListener listener) {
        this.dragAndDropListener = listener;
    }

    public boolean isDragging() {
        return fromPosition != NO_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting the down event sends later moves to onTouchEvent instead of to the row;
        // with no listener set, no drag can start.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && dragAndDropListener != null && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag, normal scrolling and clicking apply.
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragY = (int) ev.getY();
                toPosition = findTargetPosition((int) ev.getX(), dragY);
                scrollNearEdge(dragY);
                showSpacers();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                dragY = (int) ev.getY();
                toPosition = findTargetPosition((int) ev.getX(), dragY);
                // The positions are copied first because stopDrag resets them to NO_POSITION
                // before the listener is told.
                int from = fromPosition;
                int to = toPosition;
                // Rows are shown again and spacers hidden before onDrop runs, so the listener
                // receives a list in its plain state.
                stopDrag();
                dragAndDropListener.onDrop(from, to);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                dragAndDropListener.onCancel();
                break;
            default:
                break;
        }
        // Every event during a drag is consumed, so the list neither scrolls nor clicks under the
        // finger.
        return true;
    }

    private boolean startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        int adapterPosition = position - getHeaderViewsCount();
        // Header rows, footer rows and points between rows cannot start a drag.
        if (position == INVALID_POSITION || adapterPosition < 0 || adapterPosition >= getAdapterCount()) {
            return false;
        }
        // pointToPosition returns an absolute list position; subtracting the first visible
        // position gives the child index.
        View row = getChildAt(position - getFirstVisiblePosition());
        View grabber = row == null ? null : row.findViewById(grabberId);
        // A touch on the row but outside the grabber falls through to normal list handling.
        if (grabber == null || grabber.getVisibility() != View.VISIBLE || !isInside(grabber, row, x, y)) {
            return false;
        }

        // A row that has not been measured gets no bitmap; the drag still starts, but nothing
        // floats.
        if (row.getWidth() > 0 && row.getHeight() > 0) {
            dragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dragBitmap);
            if (dragBackground != null) {
                dragBackground.setBounds(0, 0, row.getWidth(), row.getHeight());
                dragBackground.draw(canvas);
            }
            // The background is drawn first so the row paints over it.
            row.draw(canvas);
        }
        touchOffsetY = y - row.getTop();
        dragY = y;
        fromPosition = adapterPosition;
        toPosition = adapterPosition;
        // The row is hidden, not removed, so its gap stays in place while the snapshot floats.
        row.setVisibility(View.INVISIBLE);
        dragAndDropListener.onDragStart(adapterPosition);
        return true;
    }

    /**
     * Walks from the grabber up to the row, summing offsets to get the grabber's bounds in list
     * coordinates. For example, row top 100, a child at top 5 and the grabber at top 10 inside it
     * give a top edge of 115.
     */
    private boolean isInside(View grabber, View row, int x, int y) {
        int left = row.getLeft();
        int top = row.getTop();
        for (View v = grabber; v != row && v != null; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        return x >= left && x < left + grabber.getWidth() && y >= top && y < top + grabber.getHeight();
    }

    /**
     * Maps the finger to a target adapter position, clamped to the range 0 to count - 1.
     */
    private int findTargetPosition(int x, int y) {
        int count = getAdapterCount();
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            // Above the first child, or in an empty list, the target is the first visible data
            // row, never below 0; below the last row it is the last position.
            return y < 0 || count == 0 || getChildCount() == 0 || y < getChildAt(0).getTop() ? Math.max(0, getFirstVisiblePosition() - getHeaderViewsCount()) : count - 1;
        }
        return Math.max(0, Math.min(count - 1, position - getHeaderViewsCount()));
    }

    private void scrollNearEdge(int y) {
        // The edge band is one sixth of the list height, and each move inside it scrolls by a
        // quarter of the band: a height of 600 gives a 100 px band and 25 px steps.
        int edge = getHeight() / 6;
        if (y < edge) {
            smoothScrollBy(-edge / 4, 0);
        } else if (y > getHeight() - edge) {
            smoothScrollBy(edge / 4, 0);
        }
    }

    /**
     * The target row shows its top spacer when the drag moves up and its footer spacer when it
     * moves down; nothing shows while the target equals the start.
     */
    private void showSpacers() {
        int last = getAdapterCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
            boolean moving = toPosition != fromPosition;
            setVisible(row.findViewById(sortingSpacerId), moving && position == toPosition && toPosition < fromPosition);
            setVisible(row.findViewById(sortingSpacerFooterId), moving && position == toPosition && toPosition > fromPosition
                    || moving && position == last && toPosition > last);
        }
    }

    private void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every visible row is reset, because recycled rows may have been hidden or may still show
     * spacers.
     */
    private void stopDrag() {
        fromPosition = NO_POSITION;
        toPosition = NO_POSITION;
        dragBitmap = null;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            row.setVisibility(View.VISIBLE);
            setVisible(row.findViewById(sortingSpacerId), false);
            setVisible(row.findViewById(sortingSpacerFooterId), false);
        }
        invalidate();
    }

    private int getAdapterCount() {
        // The wrapped count includes headers and footers, so both are subtracted; with no adapter
        // the count is 0.
        return getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are recycled while the list scrolls, so visibility is set again from positions on
        // every draw; only the row at fromPosition stays hidden.
        if (isDragging()) {
            for (int i = 0; i < getChildCount(); i++) {
                int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
                getChildAt(i).setVisibility(position == fromPosition ? View.INVISIBLE : View.VISIBLE);
            }
        }
        super.dispatchDraw(canvas);
        // The bitmap is drawn after the children so it floats above them, at left 0.
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, 0, dragY - touchOffsetY, null);
        }
    }
}
