/*
 * Unchecked exception for a node id the tree lacks; its message carries that id.
 */
package com.nhn.android.contacts.ui.group.tree;

public class NodeNotInTreeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NodeNotInTreeException(String id) {
        super("The tree does not contain the node specified: " + id);
    }

}
