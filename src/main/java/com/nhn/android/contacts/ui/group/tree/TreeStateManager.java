package com.nhn.android.contacts.ui.group.tree;

import android.database.DataSetObserver;

import java.util.List;

/**
 * Holds the structure of a tree and which of its nodes are expanded. A null id stands for the
 * invisible root, whose children are the top nodes. Ids are compared with equals.
 */
public interface TreeStateManager<T> {

    /**
     * Takes a null id for the root.
     */
    TreeNodeInfo<T> getNodeInfo(T id);

    List<T> getChildren(T id);

    T getParent(T id);

    boolean isInTree(T id);

    int getLevel(T id);

    /** Adds newChild under parent, after afterChild, or as the first child when afterChild is null. */
    void addAfterChild(T parent, T newChild, T afterChild);

    /** Adds newChild under parent, before beforeChild, or as the last child when beforeChild is null. */
    void addBeforeChild(T parent, T newChild, T beforeChild);

    /**
     * The node and everything below it go. With null, all top nodes go.
     */
    void removeNodeRecursively(T id);

    /** Removes every node below the given one; the node itself stays, collapsed. */
    void removeChildNodeRecursively(T id);

    /**
     * Expands only this node. Nodes below keep their own expanded state.
     */
    void expandDirectChildren(T id);

    /** Collapses the node and everything below it. */
    void collapseChildren(T id);

    void clear();

    /**
     * Notifies observers without changing the tree.
     */
    void refresh();

    /**
     * Ids in display order. Children of collapsed nodes are left out.
     */
    List<T> getVisibleList();

    int getVisibleCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
