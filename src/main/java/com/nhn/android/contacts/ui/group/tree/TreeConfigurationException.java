/*
 * Unchecked exception for a tree configuration problem, passing the caller's message through
 * unchanged.
 */
package com.nhn.android.contacts.ui.group.tree;

public class TreeConfigurationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TreeConfigurationException(String detailMessage) {
        super(detailMessage);
    }

}
