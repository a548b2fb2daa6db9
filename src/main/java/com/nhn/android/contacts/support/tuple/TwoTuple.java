/*
 * Holds two public final fields, set once in the constructor; null values are accepted.
 */
package com.nhn.android.contacts.support.tuple;

/**
 * Two values returned together.
 */
public class TwoTuple<A, B> {
	public final A first;
	public final B second;

	public TwoTuple(A first, B second) {
		this.first = first;
		this.second = second;
	}
}
