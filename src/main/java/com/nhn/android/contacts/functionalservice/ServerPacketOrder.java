/*
 * Position of a packet within a server sequence: first, middle or last.
 */
package com.nhn.android.contacts.functionalservice;

public enum ServerPacketOrder {
	FIRST, MIDDLE, LAST
}
