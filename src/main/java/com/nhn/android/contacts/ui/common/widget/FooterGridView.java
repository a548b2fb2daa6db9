/*
 * When footers exist, setAdapter wraps the given adapter in FooterAdapter. The wrapper pads the
 * last item row with blank cells, then gives each footer a full row of cells in which only the
 * first cell holds the footer. Item calls are forwarded by position, and observers are registered
 * on the wrapped adapter, so its changes refresh the grid. Footer views are kept in the shared
 * list and moved into a new frame each time the grid asks for them.
 */
package com.nhn.android.contacts.ui.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that shows footer views below its items, each on a row of its own. Footers must be
 * added before setAdapter. Positions of the items stay those of the given adapter.
 */
public class FooterGridView extends GridView {

    private final List<View> footerViews = new ArrayList<View>();

    public FooterGridView(Context context) {
        super(context);
    }

    public FooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes effect only at the next setAdapter call, because that is where the wrapper is chosen.
     */
    public void addFooterView(View view) {
        footerViews.add(view);
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no footers, or a null adapter, the adapter is used as it is.
        super.setAdapter(adapter == null || footerViews.isEmpty() ? adapter : new FooterAdapter(adapter));
    }

    /**
     * getNumColumns can be zero or less before layout; 1 is used then, so the cell arithmetic
     * never divides by zero.
     */
    private int getColumns() {
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    private class FooterAdapter implements ListAdapter {

        private final ListAdapter adapter;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The item count rounded up to whole rows: 7 items in 3 columns give 9 cells, so the
         * footers start on a fresh row.
         */
        private int getItemCellsCount() {
            int columns = getColumns();
            return (adapter.getCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // Continuing the example, 2 footers add 2 * 3 cells, for 15 in all.
            return getItemCellsCount() + footerViews.size() * getColumns();
        }

        @Override
        public Object getItem(int position) {
            // Padding and footer cells have no item; null and -1 stand for that.
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            // In the example, positions 7 and 8 are padding (footerCell is negative), 9 and 12
            // hold footers 0 and 1, and 10, 11, 13 and 14 are blanks.
            int footerCell = position - getItemCellsCount();
            if (footerCell >= 0 && footerCell % getColumns() == 0) {
                View footer = footerViews.get(footerCell / getColumns());
                // A view can have only one parent, so the footer is detached from the frame it was
                // last returned in.
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                // convertView is not reused for footers; each call wraps the footer in a new
                // frame.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.addView(footer);
                return frame;
            }
            // Invisible blanks fill the rest of the footer's row so the footer stands alone on it.
            View blank = new View(parent.getContext());
            blank.setVisibility(View.INVISIBLE);
            return blank;
        }

        @Override
        public int getItemViewType(int position) {
            // Non-item cells get ITEM_VIEW_TYPE_IGNORE, so the grid never hands them back as
            // convertView for items.
            return position < adapter.getCount() ? adapter.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            // Only the wrapped adapter's items count, so footers alone do not make the grid
            // non-empty.
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Footer and blank cells are disabled; isEnabled forwards to the wrapped adapter only
            // for real items.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
