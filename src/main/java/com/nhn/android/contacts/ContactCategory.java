/*
 * Enumerates four contact categories: LOCAL, BAND, WORKS and WORKS_SHARE.
 */
package com.nhn.android.contacts;

/**
 * 연락처 카테고리
 *
 */
public enum ContactCategory {

    LOCAL,
    BAND,
    WORKS,
    WORKS_SHARE;

}
