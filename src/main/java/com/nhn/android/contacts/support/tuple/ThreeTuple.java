/*
 * Adds a third final field to TwoTuple, so it can also be used as a TwoTuple.
 */
package com.nhn.android.contacts.support.tuple;

/**
 * Three values returned together.
 */
public class ThreeTuple<A, B, C> extends TwoTuple<A, B> {
	public final C third;

	public ThreeTuple(A first, B second, C third) {
		super(first, second);
		this.third = third;
	}
}
