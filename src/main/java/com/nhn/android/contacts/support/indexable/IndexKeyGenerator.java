/*
 * Turns an item's index key into a section key and names the fallback key.
 */
package com.nhn.android.contacts.support.indexable;

/**
 * indexKey로부터 SectionIndexKey를 생성한다.
 */
public interface IndexKeyGenerator {

    public String createSectionIndexKey(String indexKey);

    public String getEtcIndexKey();

}
