/*
 * Keeps a tree of ids as linked nodes under a hidden root, with an id-to-node map for lookups and
 * an expanded flag per node. Every change goes through internalDataSetChanged, which drops the
 * cached visible list and notifies the registered DataSetObserver objects. getVisibleList then
 * rebuilds the flat depth-first list of rows that lie under expanded ancestors, and keeps it until
 * the next change. Public methods lock on the manager; observers are called outside that lock.
 */
package com.nhn.android.contacts.ui.group.tree;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tree state kept in memory. Every change tells the registered observers (the list views of the
 * adapters over this tree) that the data changed.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

    /**
     * One tree entry: level is the parent's level plus one, and children keeps display order. A
     * parent link of null marks the root.
     */
    private static class Node<T> {
        final T id;
        final Node<T> parent;
        final int level;
        final List<Node<T>> children = new ArrayList<Node<T>>();
        boolean expanded;

        Node(T id, Node<T> parent, int level) {
            this.id = id;
            this.parent = parent;
            this.level = level;
        }
    }

    /**
     * Hidden root, reached through a null id. Its level of -1 gives top nodes level 0, and it
     * stays expanded because no method clears its flag.
     */
    private final Node<T> root = new Node<T>(null, null, -1);
    /**
     * Holds every node except the root, keyed by id with equals and hashCode. The duplicate check
     * in addChild depends on it.
     */
    private final Map<T, Node<T>> allNodes = new HashMap<T, Node<T>>();
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
    /**
     * Null means stale; getVisibleList rebuilds it on demand.
     */
    private List<T> visibleListCache;

    public InMemoryTreeStateManager() {
        root.expanded = true;
    }

    /**
     * Turns an id into its node: null gives the root, and an id that is not in the tree throws
     * NodeNotInTreeException instead of returning null.
     */
    private Node<T> getNode(T id) {
        if (id == null) {
            return root;
        }
        Node<T> node = allNodes.get(id);
        if (node == null) {
            throw new NodeNotInTreeException(id.toString());
        }
        return node;
    }

    /**
     * A node is visible when every ancestor, the root included, is expanded; the node's own flag
     * does not count. Top nodes are therefore always visible.
     */
    private boolean isVisible(Node<T> node) {
        for (Node<T> p = node.parent; p != null; p = p.parent) {
            if (!p.expanded) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized TreeNodeInfo<T> getNodeInfo(T id) {
        Node<T> node = getNode(id);
        return new TreeNodeInfo<T>(node.id, node.level, !node.children.isEmpty(), isVisible(node), node.expanded);
    }

    @Override
    public synchronized List<T> getChildren(T id) {
        List<T> result = new ArrayList<T>();
        for (Node<T> child : getNode(id).children) {
            result.add(child.id);
        }
        return result;
    }

    @Override
    public synchronized T getParent(T id) {
        // A top node's parent is the root, whose id is null, so top nodes report a null parent.
        return getNode(id).parent.id;
    }

    @Override
    public synchronized boolean isInTree(T id) {
        // A null id names the root, so it always counts as in the tree.
        return id == null || allNodes.containsKey(id);
    }

    @Override
    public synchronized int getLevel(T id) {
        return getNode(id).level;
    }

    @Override
    public synchronized void addAfterChild(T parent, T newChild, T afterChild) {
        Node<T> parentNode = getNode(parent);
        // For children [a, b, c], afterChild b gives index 1 + 1 = 2. An afterChild that is in the
        // tree but not under this parent gives -1 + 1 = 0, so the new child goes first.
        int index = afterChild == null ? 0 : parentNode.children.indexOf(getNode(afterChild)) + 1;
        addChild(parentNode, newChild, index);
    }

    @Override
    public synchronized void addBeforeChild(T parent, T newChild, T beforeChild) {
        Node<T> parentNode = getNode(parent);
        // For children [a, b, c], beforeChild b gives index 1. A null beforeChild gives 3 (last),
        // and a node that is not under this parent gives max(0, -1) = 0.
        int index = beforeChild == null ? parentNode.children.size() : Math.max(0, parentNode.children.indexOf(getNode(beforeChild)));
        addChild(parentNode, newChild, index);
    }

    private void addChild(Node<T> parentNode, T newChild, int index) {
        // Null ids are refused because null already means the root, and a repeated id would leave
        // two nodes under one map key.
        if (newChild == null || allNodes.containsKey(newChild)) {
            throw new TreeConfigurationException("The node cannot be added to the tree: " + newChild);
        }
        Node<T> node = new Node<T>(newChild, parentNode, parentNode.level + 1);
        parentNode.children.add(index, node);
        // A node shows the children it is given until it is collapsed; one given none yet stays
        // collapsed, so a Works node loads its children on its first expand.
        parentNode.expanded = true;
        allNodes.put(newChild, node);
        internalDataSetChanged();
    }

    @Override
    public synchronized void removeNodeRecursively(T id) {
        Node<T> node = getNode(id);
        removeChildren(node);
        // The root stays attached, so removing it only empties the tree.
        if (node != root) {
            node.parent.children.remove(node);
            allNodes.remove(node.id);
        }
        internalDataSetChanged();
    }

    @Override
    public synchronized void removeChildNodeRecursively(T id) {
        Node<T> node = getNode(id);
        removeChildren(node);
        if (node != root) {
            node.expanded = false;
        }
        internalDataSetChanged();
    }

    private void removeChildren(Node<T> node) {
        // Depth first: each child's subtree leaves the map before the child, and the list is
        // cleared only after the loop so iteration is not disturbed.
        for (Node<T> child : node.children) {
            removeChildren(child);
            allNodes.remove(child.id);
        }
        node.children.clear();
    }

    @Override
    public synchronized void expandDirectChildren(T id) {
        getNode(id).expanded = true;
        internalDataSetChanged();
    }

    @Override
    public synchronized void collapseChildren(T id) {
        Node<T> node = getNode(id);
        // The root itself is not collapsed, so its children stay as visible rows, each collapsed
        // with its whole subtree.
        if (node == root) {
            for (Node<T> child : node.children) {
                collapse(child);
            }
        } else {
            collapse(node);
        }
        internalDataSetChanged();
    }

    private void collapse(Node<T> node) {
        node.expanded = false;
        for (Node<T> child : node.children) {
            collapse(child);
        }
    }

    @Override
    public synchronized void clear() {
        // Root's expanded flag is left set, so nodes added later show at once.
        root.children.clear();
        allNodes.clear();
        internalDataSetChanged();
    }

    @Override
    public void refresh() {
        internalDataSetChanged();
    }

    /** Drops the cached visible list and tells the observers. */
    public void internalDataSetChanged() {
        // The observer list is copied under the lock and the callbacks run outside it. An observer
        // may therefore register or unregister during the loop without disturbing it, and other
        // threads are not blocked while the callbacks run.
        List<DataSetObserver> toNotify;
        synchronized (this) {
            visibleListCache = null;
            toNotify = new ArrayList<DataSetObserver>(observers);
        }
        for (DataSetObserver observer : toNotify) {
            observer.onChanged();
        }
    }

    @Override
    public synchronized List<T> getVisibleList() {
        if (visibleListCache == null) {
            // Each call returns the same cached list object until the next change, so callers
            // share it.
            List<T> list = new ArrayList<T>();
            addVisible(root, list);
            visibleListCache = list;
        }
        return visibleListCache;
    }

    private void addVisible(Node<T> node, List<T> list) {
        // An unexpanded node adds none of its descendants. With A expanded over A1 and A2, and B
        // collapsed over B1, the list is [A, A1, A2, B].
        if (!node.expanded) {
            return;
        }
        for (Node<T> child : node.children) {
            list.add(child.id);
            addVisible(child, list);
        }
    }

    @Override
    public int getVisibleCount() {
        // It takes the lock through getVisibleList and may rebuild the cache.
        return getVisibleList().size();
    }

    @Override
    public synchronized void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public synchronized void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
