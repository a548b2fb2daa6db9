/*
 * Builds, from a list of Indexable items, the tables a fast-scroll index needs: the section number
 * of each position and the first position of each section. The constructor derives a section key
 * per item through the IndexKeyGenerator and records sections in order of first appearance. If the
 * subclass asks for sorting, it then sorts the keys with the subclass comparator and remaps each
 * position's section number to the sorted order. The lookup methods only read these tables,
 * logging and returning fallbacks on out-of-range input.
 */
package com.nhn.android.contacts.support.indexable;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractSectionIndexerSupport implements SectionIndexerSupport {
	private static final String TAG = AbstractSectionIndexerSupport.class.getSimpleName();

	private List<? extends Indexable> objects;
	protected IndexKeyGenerator indexKeyGenerator;
	private String etcSectionIndex;
	private Map<String, Integer> sectionIndexer;
	private List<String> sectionIndexList;
	private List<Integer> sectionIndexForPositions;

	public AbstractSectionIndexerSupport(List<? extends Indexable> objects, IndexKeyGenerator indexKeyGenerator) {
		this.objects = objects;
		this.indexKeyGenerator = indexKeyGenerator;
		etcSectionIndex = indexKeyGenerator.getEtcIndexKey();
		initialize();
		// Sorting reorders sectionIndexList, so the per-position numbers, which point into the
		// unsorted order, must be translated; for unsorted [K, A] sorted to [A, K], sortedIndexes
		// is [1, 0] and a position in section 0 (K) becomes section 1.
		if (needIndexerSorting()) {
			List<String> unsortedSectionIndexList = new ArrayList<String>(sectionIndexList);
			Collections.sort(sectionIndexList, createSectionIndexerComparator());
			int[] sortedIndexes = new int[unsortedSectionIndexList.size()];
			for (int j = 0; j < sortedIndexes.length; j++) {
				sortedIndexes[j] = sectionIndexList.indexOf(unsortedSectionIndexList.get(j));
			}
			for (int i = 0; i < sectionIndexForPositions.size(); i++) {
				sectionIndexForPositions.set(i, sortedIndexes[sectionIndexForPositions.get(i)]);
			}
		}
	}

	protected abstract Comparator<String> createSectionIndexerComparator();

	protected boolean needIndexerSorting() {
		return true;
	}

	private void initialize() {
		int objectSize = objects.size();
		sectionIndexForPositions = new ArrayList<Integer>(objectSize);
		sectionIndexer = new LinkedHashMap<String, Integer>();
		// Gives each key its section number in first-appearance order; for items keyed B, B, A, B
		// maps to 0 and A to 1.
		Map<String, Integer> serctionIndexForActualIndex = new HashMap<String, Integer>();
		String sectionIndexKey = null;
		String beforeSectionIndexKey = null;
		for (int i = 0; i < objectSize; i++) {
			Indexable indexable = objects.get(i);
			String indexKey = indexable.getIndexKey();
			sectionIndexKey = createSectionIndexKey(indexKey);

			// A blank or null key joins the previous item's section so unclassifiable items stay
			// with their neighbours; only a blank first item gets the etc key.
			if (StringUtils.isBlank(sectionIndexKey)) {
				// Hangul, English, Japanese에 해당되지 않는 경우
				if (i == 0) {
					sectionIndexKey = indexKeyGenerator.getEtcIndexKey();
				} else {
					sectionIndexKey = beforeSectionIndexKey;
				}
			}

			// Only the first item with a given key sets its start position, so for keys B, B, A
			// the map holds B at 0 and A at 2.
			if (!sectionIndexer.containsKey(sectionIndexKey)) {
				// Section에 해당하는 First Position을 설정하는 부분.
				sectionIndexer.put(sectionIndexKey, i);
				// ArrayIndex를 SectionIndex로 대응시키기 위한 Map
				serctionIndexForActualIndex.put(sectionIndexKey, sectionIndexer.size() - 1);
			}

			// 해당 ArrayIndex가 SectionIndex에서 어디에 있는지 List에 저장
			sectionIndexForPositions.add(serctionIndexForActualIndex.get(sectionIndexKey));
			// 이전 indexKey 기록 (indexKey를 알수 없는 데이터에 대응하기 위한 temp 변수)
			beforeSectionIndexKey = sectionIndexKey;
		}

		// The LinkedHashMap keeps insertion order, so this list is in first-appearance order until
		// the constructor sorts it.
		Set<String> sectionLetters = sectionIndexer.keySet();
		sectionIndexList = new ArrayList<String>(sectionLetters);
		NLog.debug(TAG, "section indexer : " + sectionIndexer);
	}

	private String createSectionIndexKey(String indexKey) {
		return indexKeyGenerator.createSectionIndexKey(indexKey);
	}

	@Override
	public Map<String, Integer> getSectionIndexer() {
		return sectionIndexer;
	}

	@Override
	public List<Integer> getSectionIndexForPositions() {
		return sectionIndexForPositions;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		int position = 0;
		if (!CollectionUtils.isEmpty(sectionIndexList)) {
			int sectionIndexListSize = sectionIndexList.size();
			// A section number outside the list is logged and mapped to position 0, as is any
			// request when there are no sections.
			if (sectionIndex < 0 || sectionIndexListSize - 1 < sectionIndex) {
				NLog.error(TAG, "section index list size over - sectionIndexList Size : " + sectionIndexListSize + ", section : " + sectionIndex);
			} else {
				String indexKey = sectionIndexList.get(sectionIndex);
				position = sectionIndexer.get(indexKey);
			}
		}
		return position;
	}

	@Override
	public String getSectionText(int position) {
		String sectionText;
		// With no items, or a position outside the list, the etc key is returned in place of a
		// section name.
		if (CollectionUtils.isEmpty(sectionIndexForPositions)) {
			sectionText = etcSectionIndex;
		} else {
			int positionSize = sectionIndexForPositions.size();
			if (position < 0 || positionSize - 1 < position) {
				NLog.error(TAG, "section index position size over - serctionIndexForPositions Size : " + positionSize + ", position : " + position);
				sectionText = etcSectionIndex;
			} else {
				int sectionIndexForPosition = sectionIndexForPositions.get(position);
				sectionText = sectionIndexList.get(sectionIndexForPosition);
			}
		}
		return sectionText;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[sectionIndexList.size()];
		sectionIndexList.toArray(sections);
		return sections;
	}

}
