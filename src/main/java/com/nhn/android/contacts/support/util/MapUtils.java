package com.nhn.android.contacts.support.util;

import java.util.Map;

/**
 * Null-safe map helpers. getObject gives null (or the default) for a null map or a missing key.
 */
public class MapUtils {

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isNotEmpty(Map<?, ?> map) {
		return !isEmpty(map);
	}

	/**
	 * A null map gives null instead of throwing.
	 */
	public static <K, V> V getObject(Map<? super K, V> map, K key) {
		return map == null ? null : map.get(key);
	}

	/**
	 * A key mapped to null also gives the default, just like a missing key.
	 */
	public static <K, V> V getObject(Map<? super K, V> map, K key, V defaultValue) {
		V value = getObject(map, key);
		return value == null ? defaultValue : value;
	}
}
