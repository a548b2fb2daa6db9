/*
 * Position p maps to the p-th id in the manager's visible list, and that id's node info gives its
 * level, children and expansion state. Row view types are levels capped at numberOfLevels - 1, so
 * all deeper nodes share the last type. expandCollapse toggles a single node through the manager.
 * Because observers are registered on the manager, its change notifications reach the list
 * directly.
 */
package com.nhn.android.contacts.ui.group.tree;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * List adapter over the visible nodes of a tree. The list's observers are registered on the tree
 * manager, so every change of the tree refreshes the list. Subclasses make and fill the rows.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {

    private final Activity activity;
    private final TreeStateManager<T> treeStateManager;
    /**
     * Also the number of view types; it must be at least 1 for getItemViewType to stay within
     * range.
     */
    private final int numberOfLevels;
    protected final LayoutInflater layoutInflater;

    private int indentWidth = 0;
    private Drawable collapsedDrawable;
    private Drawable expandedDrawable;

    public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> treeStateManager, int numberOfLevels) {
        this.activity = activity;
        this.treeStateManager = treeStateManager;
        this.numberOfLevels = numberOfLevels;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

    public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

    protected abstract int getTreeListItemWrapperId();

    public TreeStateManager<T> getManager() {
        return treeStateManager;
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Leaf nodes are ignored. Expanding opens only the direct children, while collapsing calls
     * collapseChildren.
     */
    protected void expandCollapse(T id) {
        TreeNodeInfo<T> info = treeStateManager.getNodeInfo(id);
        if (!info.isWithChildren()) {
            return;
        }
        if (info.isExpanded()) {
            treeStateManager.collapseChildren(id);
        } else {
            treeStateManager.expandDirectChildren(id);
        }
    }

    public void refresh() {
        treeStateManager.refresh();
    }

    /**
     * Observers live on the manager, not on BaseAdapter's own list, so changes must be signalled
     * through the manager for the list to refresh.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        treeStateManager.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        treeStateManager.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return treeStateManager.getVisibleCount();
    }

    @Override
    public Object getItem(int position) {
        return getTreeId(position);
    }

    public T getTreeId(int position) {
        return treeStateManager.getVisibleList().get(position);
    }

    public TreeNodeInfo<T> getTreeNodeInfo(int position) {
        return treeStateManager.getNodeInfo(getTreeId(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return numberOfLevels;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 levels, nodes at levels 0 and 1 get types 0 and 1, and every node at level 2 or
        // deeper gets type 2.
        return Math.min(getTreeNodeInfo(position).getLevel(), numberOfLevels - 1);
    }

    protected int calculateIndentation(TreeNodeInfo<T> nodeInfo) {
        // Level 0 already receives one indent width: with a width of 20, level 2 is indented 60.
        return getIndentWidth() * (nodeInfo.getLevel() + 1);
    }

    protected Drawable getDrawable(TreeNodeInfo<T> nodeInfo) {
        // Leaves get no expand icon; both icons stay null until their setters are called.
        if (!nodeInfo.isWithChildren()) {
            return null;
        }
        return nodeInfo.isExpanded() ? expandedDrawable : collapsedDrawable;
    }

    public int getIndentWidth() {
        return indentWidth;
    }

    public void setIndentWidth(int indentWidth) {
        this.indentWidth = indentWidth;
    }

    public void setCollapsedDrawable(Drawable collapsedDrawable) {
        this.collapsedDrawable = collapsedDrawable;
    }

    public void setExpandedDrawable(Drawable expandedDrawable) {
        this.expandedDrawable = expandedDrawable;
    }
}
