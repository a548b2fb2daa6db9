package com.nhn.webkit;

/**
 * An entry of a WebBackForwardList.
 */
public interface WebHistoryItem {
}
