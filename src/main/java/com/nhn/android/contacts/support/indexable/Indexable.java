package com.nhn.android.contacts.support.indexable;

/**
 * 
 *         indexKey를 제공하는 Item 객체를 위한 인터페이스. Listview의 section index는 이 indexKey를 기반으로 생성된다.
 */
public interface Indexable {
	/**
	 * Source text from which the item's section key is derived.
	 */
	public String getIndexKey();
}
