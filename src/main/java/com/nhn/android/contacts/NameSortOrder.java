/*
 * Two directions, ascending and descending, for ordering by name.
 */
package com.nhn.android.contacts;

public enum NameSortOrder {

    ASC, DESC

}
