/*
 * Grid adapter that holds its items in one list, in display order, and gives each distinct item an
 * integer id from a counter when it is added. The id map is keyed by the item itself, so
 * reorderItems only moves list entries and each item keeps its id, which lets the grid follow
 * items through a drag. Every change calls notifyDataSetChanged.
 */
package com.nhn.android.contacts.ui.home.common.widget.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of a DynamicGridView: keeps its items in a list that the grid reorders while an item is
 * dragged. Ids are stable per item object, so a moved item keeps its id.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    private final Context context;
    private final int columnCount;
    private final List<Object> items = new ArrayList<Object>();
    /**
     * Keyed by the item with equals and hashCode, so two equal items share one id.
     */
    private final HashMap<Object, Integer> idMap = new HashMap<Object, Integer>();
    /**
     * Not reset by clear, so ids after a clear go on counting from where they stopped.
     */
    private int nextId = 0;

    protected BaseDynamicGridAdapter(Context context, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An out-of-range position, or an item that has no id, gives -1.
        if (position < 0 || position >= items.size()) {
            return -1;
        }
        Integer id = idMap.get(items.get(position));
        return id == null ? -1 : id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Object> getItems() {
        return items;
    }

    public void add(Object item) {
        addStableId(item);
        items.add(item);
        notifyDataSetChanged();
    }

    public void add(List<?> newItems) {
        for (Object item : newItems) {
            addStableId(item);
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        idMap.clear();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // An out-of-range target is ignored. For [a, b, c, d], reorderItems(0, 2) removes a to
        // give [b, c, d], then inserts it at 2 to give [b, c, a, d].
        if (newPosition < 0 || newPosition >= items.size()) {
            return;
        }
        Object item = items.remove(originalPosition);
        items.add(newPosition, item);
        notifyDataSetChanged();
    }

    private void addStableId(Object item) {
        // An item that already has an id keeps it, so adding it again does not change its id.
        if (!idMap.containsKey(item)) {
            idMap.put(item, nextId++);
        }
    }
}
