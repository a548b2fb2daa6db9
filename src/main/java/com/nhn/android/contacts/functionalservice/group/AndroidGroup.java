/*
 * Holds one group row read from the Android contacts provider as an immutable value.
 * AndroidGroupDAO fills every field from a cursor row, and the id and version are exposed through
 * IdVersionAware so callers can compare groups by both.
 */
package com.nhn.android.contacts.functionalservice.group;

import com.nhn.android.contacts.functionalservice.IdVersionAware;
import com.nhn.android.contacts.support.ObjectSupport;

/**
 * 안드로이드 기본 그룹명.
 */
public class AndroidGroup extends ObjectSupport implements IdVersionAware {

    /** 그룹 ID. */
    private final long id;

    /**
     * Copied from the provider's version column, which changes when the group row is edited.
     */
    private final int version;

    /** 그룹타이틀. */
    private final String title;

    /** 그룹명. */
    private final String notes;

    /** account type. */
    private final String accountType;

    /** account name. */
    private final String accountName;

    /** 시스템 그룹 ID. */
    private final String systemId;

    /**
     * True when the provider's group-visible column held any nonzero value.
     */
    private final boolean visible;

    /**
     * Takes version before title and systemId last, an order that differs from the field order
     * above, so positional arguments need care.
     */
    public AndroidGroup(
            long id,
            int version,
            String title,
            String notes,
            String accountType,
            String accountName,
            String systemId,
            boolean visible) {
        this.id = id;
        this.version = version;
        this.title = title;
        this.notes = notes;
        this.accountType = accountType;
        this.accountName = accountName;
        this.systemId = systemId;
        this.visible = visible;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getNotes() {
        return notes;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSystemId() {
        return systemId;
    }

    public boolean isVisible() {
        return visible;
    }

}
