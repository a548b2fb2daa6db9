/*
 * Holds two id lists, changed group ids and changed raw contact ids, keeping the references handed
 * to the constructor without copying them.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class DetectResult {

    private final List<Long> changedGroupIds;
    private final List<Long> changedRawContactIds;

    public DetectResult(List<Long> changedGroupIds,
            List<Long> changedRawContactIds) {
        this.changedGroupIds = changedGroupIds;
        this.changedRawContactIds = changedRawContactIds;
    }

    public List<Long> getChangedGroupIds() {
        return changedGroupIds;
    }

    public List<Long> getChangedRawContactIds() {
        return changedRawContactIds;
    }

    /**
     * True when at least one of the two lists is non-empty; for example, no group ids but one raw
     * contact id still counts as changed.
     */
    public boolean isChanged() {
        return CollectionUtils.isNotEmpty(changedGroupIds) || CollectionUtils
                .isNotEmpty(changedRawContactIds);

    }
}
