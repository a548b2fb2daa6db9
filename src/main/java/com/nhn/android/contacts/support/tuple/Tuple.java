/*
 * Static factories that wrap two or three values in a TwoTuple or ThreeTuple, with element types
 * inferred from the arguments.
 */
package com.nhn.android.contacts.support.tuple;

public class Tuple
{
	public static <A, B> TwoTuple<A, B> get(A aClass, B bClass) {
        return new TwoTuple<A, B>(aClass, bClass);
    }
	
	public static <A,B,C> ThreeTuple<A,B,C> get(A aClass, B bClass, C cClass){
		return new ThreeTuple<A, B, C>(aClass, bClass, cClass);
	}

}
