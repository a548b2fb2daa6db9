/*
 * Converts between lists of boxed numbers and primitive arrays, copying element by element.
 */
package com.nhn.android.contacts.support.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class ListUtils {

	public static long[] convertLongTypeListToPrimitiveArray(List<Long> longList) {
		long[] longs;
		
		// Empty input returns the shared ArrayUtils.EMPTY_LONG_ARRAY; otherwise every element is
		// unboxed, so a null element throws NullPointerException.
		if (CollectionUtils.isEmpty(longList)) {
			longs = ArrayUtils.EMPTY_LONG_ARRAY;
		} else {
			longs = new long[longList.size()];
			
			for (int i = 0; i < longList.size(); i++) {
				longs[i] = longList.get(i).longValue();
			}
		}
		
		return longs;
	}
	
	public static List<Long> convertToLongTypeListFromPrimitiveArray(long[] id) {
		List<Long> ids;
		
		// A null or empty array yields the immutable Collections.emptyList(), so only non-empty
		// results can be added to.
		if (ArrayUtils.isEmpty(id)) {
			ids = Collections.emptyList();
		} else {
			ids = new ArrayList<Long>(id.length);
			
			for (long item : id) {
				ids.add(item);
			}
		}
		
		return ids;
	}
	
	public static List<Integer> convertToIntegerTypeListFromPrimitiveArray(int[] id) {
		List<Integer> ids;
		
		if (ArrayUtils.isEmpty(id)) {
			ids = Collections.emptyList();
			
		} else {
			ids = new ArrayList<Integer>(id.length);
			
			for (int item : id) {
				ids.add(item);
			}
		}
		
		return ids;
	}
}
