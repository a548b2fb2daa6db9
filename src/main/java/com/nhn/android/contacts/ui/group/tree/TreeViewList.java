/*
 * List view that reads an indent width and expanded and collapsed indicator drawables from its XML
 * attributes once, when constructed. It passes them to any AbstractTreeViewAdapter set on it, just
 * before the adapter is attached; other adapters are attached unchanged.
 */
package com.nhn.android.contacts.ui.group.tree;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhn.android.ncscontacts.R;

/**
 * List view of a tree: hands the indent width and the expanded/collapsed indicator drawables of
 * its attributes (TreeViewList styleable) to the tree adapter it is given.
 */
public class TreeViewList extends ListView {

    private final int indentWidth;
    private final Drawable expandedDrawable;
    private final Drawable collapsedDrawable;

    public TreeViewList(Context context) {
        this(context, null);
    }

    public TreeViewList(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TreeViewList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A missing indent attribute gives a width of 0, and a missing drawable gives null. The
        // TypedArray is recycled once the values are read, which is why they are copied into
        // fields.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TreeViewList);
        indentWidth = a.getDimensionPixelSize(R.styleable.TreeViewList_indent_width, 0);
        expandedDrawable = a.getDrawable(R.styleable.TreeViewList_src_expanded);
        collapsedDrawable = a.getDrawable(R.styleable.TreeViewList_src_collapsed);
        a.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The values are handed over before super.setAdapter, so the adapter has them before the
        // list asks it for rows.
        if (adapter instanceof AbstractTreeViewAdapter) {
            AbstractTreeViewAdapter<?> treeAdapter = (AbstractTreeViewAdapter<?>) adapter;
            treeAdapter.setIndentWidth(indentWidth);
            treeAdapter.setExpandedDrawable(expandedDrawable);
            treeAdapter.setCollapsedDrawable(collapsedDrawable);
        }
        super.setAdapter(adapter);
    }
}
