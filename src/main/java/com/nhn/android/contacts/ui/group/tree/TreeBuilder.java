package com.nhn.android.contacts.ui.group.tree;

import com.nhn.android.contacts.ui.group.DrawerItem;
import com.nhn.android.contacts.ui.group.DrawerItemType;

import java.util.Arrays;
import java.util.List;

/**
 * Builds a tree in the given manager by parent-child relations. A null parent means a top node.
 */
public class TreeBuilder<T> {

    private final TreeStateManager<T> manager;

    public TreeBuilder(TreeStateManager<T> manager) {
        this.manager = manager;
    }

    /** Adds child as the last child of parent. */
    public synchronized void addRelation(T parent, T child) {
        // A null beforeChild appends, so the child goes last.
        manager.addBeforeChild(parent, child, null);
    }

    /** Adds child under parent, right after afterChild (first when afterChild is null). */
    public synchronized void addRelation(T parent, T child, T afterChild) {
        // A null afterChild puts the child first, not last.
        manager.addAfterChild(parent, child, afterChild);
    }

    /** Adds child under parent, right before beforeChild (last when beforeChild is null). */
    public synchronized void addBeforeRelation(T parent, T child, T beforeChild) {
        manager.addBeforeChild(parent, child, beforeChild);
    }

    /** Removes, with what lies below them, the top nodes (drawer items) of the given types. */
    public synchronized void removeTypeNodes(DrawerItemType[] types) {
        // Matched by equals on the item types. Items of other types are left alone.
        List<DrawerItemType> typeList = Arrays.asList(types);
        // getChildren returns a copy, so removing top nodes in this loop does not disturb it. Each
        // removal notifies the observers once.
        for (T each : manager.getChildren(null)) {
            // Only top nodes are checked. Matching drawer items deeper in the tree stay.
            if (each instanceof DrawerItem && typeList.contains(((DrawerItem) each).getItemType())) {
                manager.removeNodeRecursively(each);
            }
        }
    }
}
