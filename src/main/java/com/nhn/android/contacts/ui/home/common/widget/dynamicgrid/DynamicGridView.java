/*
 * Drags a grid cell to a new place in edit mode. startEditMode takes a bitmap of the cell, hides
 * the real cell and sets startPosition and currentPosition. onTouchEvent then passes each move to
 * moveHover. moveHover shifts the bitmap by the finger's step and, when the finger reaches another
 * cell, reorders and lays the grid out again. dispatchDraw paints the bitmap over the children. On
 * release or cancel the two positions are read, endDrag clears them and shows every cell, and then
 * the drop listener is told.
 */
package com.nhn.android.contacts.ui.home.common.widget.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Grid whose items are reordered by dragging in edit mode. startEditMode(position) lifts the item
 * at the position; while it is dragged over other cells the adapter reorders its items at once, so
 * the grid always shows the order that a drop would keep. On release the drop listener gets the
 * start and the end position of the dragged item.
 */
public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop(int from, int to);
    }

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean inEditMode);
    }

    public interface OnSelectedItemBitmapCreationListener {
        void onPreSelectedItemBitmapCreation(View selectedView, int position, long id);

        void onPostSelectedItemBitmapCreation(View selectedView, int position, long id);
    }

    /**
     * A value of -1 in startPosition or currentPosition means no drag is running; onTouchEvent
     * tests currentPosition against it.
     */
    private static final int INVALID = -1;
    /**
     * Black at alpha 0x33, about 20% opacity.
     */
    private static final int EDIT_MODE_BACKGROUND = Color.argb(0x33, 0, 0, 0);

    private OnDropListener onDropListener;
    private OnEditModeChangeListener onEditModeChangeListener;
    private OnSelectedItemBitmapCreationListener onSelectedItemBitmapCreationListener;

    private boolean editMode;
    private int startPosition = INVALID;
    private int currentPosition = INVALID;
    /**
     * Null when no drag runs or when the cell had zero width or height; in that case nothing is
     * drawn over the grid.
     */
    private Bitmap hoverBitmap;
    /**
     * Top-left of the bitmap in grid coordinates; it starts at the cell's own left and top.
     */
    private int hoverLeft;
    private int hoverTop;
    /**
     * Last touch point seen by onTouchEvent; startDrag takes it as the drag origin, so a drag
     * begun from a press starts at the press point.
     */
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDropListener(OnDropListener onDropListener) {
        this.onDropListener = onDropListener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener onEditModeChangeListener) {
        this.onEditModeChangeListener = onEditModeChangeListener;
    }

    public void setOnSelectedItemBitmapCreationListener(OnSelectedItemBitmapCreationListener listener) {
        this.onSelectedItemBitmapCreationListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * If the position is scrolled off screen, edit mode still turns on but no drag starts.
     */
    public void startEditMode(int position) {
        editMode = true;
        if (onEditModeChangeListener != null) {
            onEditModeChangeListener.onEditModeChanged(true);
        }
        startDrag(position);
        invalidateViews();
    }

    /**
     * Ends any drag without calling the drop listener, so any reordering the adapter already did
     * stays.
     */
    public void stopEditMode() {
        editMode = false;
        endDrag();
        if (onEditModeChangeListener != null) {
            onEditModeChangeListener.onEditModeChanged(false);
        }
        invalidateViews();
    }

    /**
     * Neither startEditMode nor stopEditMode calls this, so callers refresh the background after
     * they switch mode.
     */
    public void setBackgroundByEditMode() {
        setBackgroundColor(editMode ? EDIT_MODE_BACKGROUND : Color.TRANSPARENT);
    }

    private void startDrag(int position) {
        View view = getViewForPosition(position);
        if (view == null) {
            return;
        }
        startPosition = position;
        currentPosition = position;
        long id = getAdapter().getItemId(position);
        // The pre and post calls come before and after the bitmap is drawn, so the listener can
        // change the view only for the bitmap and undo it after.
        if (onSelectedItemBitmapCreationListener != null) {
            onSelectedItemBitmapCreationListener.onPreSelectedItemBitmapCreation(view, position, id);
        }
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            hoverBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(hoverBitmap));
        }
        if (onSelectedItemBitmapCreationListener != null) {
            onSelectedItemBitmapCreationListener.onPostSelectedItemBitmapCreation(view, position, id);
        }
        hoverLeft = view.getLeft();
        hoverTop = view.getTop();
        downX = lastX;
        downY = lastY;
        // The real cell is hidden so only the moving bitmap shows.
        view.setVisibility(View.INVISIBLE);
    }

    private View getViewForPosition(int position) {
        // Children cover only the visible cells, so position 10 with first visible position 8 is
        // child 2; an off-screen position gives null.
        return getChildAt(position - getFirstVisiblePosition());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = x;
                lastY = y;
                if (currentPosition != INVALID) {
                    moveHover(x, y);
                    // Consuming moves during a drag keeps GridView from scrolling under the
                    // finger.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPosition != INVALID) {
                    // Both positions are read before endDrag resets them to INVALID.
                    int from = startPosition;
                    int to = currentPosition;
                    endDrag();
                    if (onDropListener != null) {
                        // A cancel is also reported as a drop, with the position reached so far.
                        onDropListener.onActionDrop(from, to);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void moveHover(int x, int y) {
        // Example: a previous step at (100, 200) and the finger now at (130, 190) move the bitmap
        // 30 right and 10 up.
        hoverLeft += x - downX;
        hoverTop += y - downY;
        downX = x;
        downY = y;
        // Over the gaps between cells pointToPosition gives INVALID_POSITION, and the order is
        // left as it is.
        int target = pointToPosition(x, y);
        // With another kind of adapter the bitmap still follows the finger, but currentPosition
        // never changes, so the drop reports from equal to to.
        if (target != INVALID_POSITION && target != currentPosition && getAdapter() instanceof DynamicGridAdapterInterface) {
            ((DynamicGridAdapterInterface) getAdapter()).reorderItems(currentPosition, target);
            currentPosition = target;
            // The layout pass binds the children to the new order before hideCurrent picks the
            // cell to hide.
            layoutChildren();
            hideCurrent();
        }
        invalidate();
    }

    private void hideCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            // Hides only the cell that now holds the dragged item and shows the cell hidden at the
            // last position.
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == currentPosition ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void endDrag() {
        startPosition = INVALID;
        currentPosition = INVALID;
        hoverBitmap = null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the bitmap lies on top.
        super.dispatchDraw(canvas);
        if (hoverBitmap != null) {
            canvas.drawBitmap(hoverBitmap, hoverLeft, hoverTop, null);
        }
    }
}
