/*
 * Maps each backup download or upload screen to a fixed string tag, returned by getTag for use as
 * a fragment tag.
 */
package com.nhn.android.contacts.ui.backup.model;

public enum BackupFragmentTag {

    DOWNLOAD_MAIN("BACKUP_FRAGMENT_DOWNLOAD_MAIN"),

    DOWNLOAD_CATEGORY("BACKUP_FRAGMENT_DOWNLOAD_CATEGORY"),

    DOWNLOAD_CATEGORY_LIST("BACKUP_FRAGMENT_DOWNLOAD_CATEGORY_LIST"),

    UPLOAD_MAIN("BACKUP_FRAGMENT_UPLOAD_MAIN");

    private String tag;

    private BackupFragmentTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
