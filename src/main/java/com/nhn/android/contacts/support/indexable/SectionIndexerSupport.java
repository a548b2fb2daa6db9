package com.nhn.android.contacts.support.indexable;

import java.util.List;
import java.util.Map;

/**
 *         Section indexKey와 Section Position을 매칭.
 *         SectionIndexer구현을 위한 interface
 * 
 *         section index : abcd라면 a-0, b-1, c-2 ...
 *         section position : a-0,a-1,a-2,b-3,b-4,c-5,d-6 ...
 * 
 *         indexer (sectionindex, position유지) : a-0, b-3, c-5, d-6
 */
public interface SectionIndexerSupport {

	public Object[] getSections();

	public int getPositionForSection(int sectionIndex);

	/**
	 * Element i is the section index of item i.
	 */
	public List<Integer> getSectionIndexForPositions();

	public Map<String, Integer> getSectionIndexer();

	public String getSectionText(int position);

}
