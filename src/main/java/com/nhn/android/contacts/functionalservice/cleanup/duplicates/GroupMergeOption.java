/*
 * Three priority choices for merging groups: target, sources, or merge.
 */
package com.nhn.android.contacts.functionalservice.cleanup.duplicates;

public enum GroupMergeOption {
    TARGET_PRIORITY, SOURCES_PRIORITY, MERGE_PRIORITY;
}
