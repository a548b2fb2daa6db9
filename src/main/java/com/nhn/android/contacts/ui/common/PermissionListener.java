/*
 * Callbacks for the two outcomes of a permission request.
 */
package com.nhn.android.contacts.ui.common;

public interface PermissionListener {
    void onAllow();
    void onDeny();
}
