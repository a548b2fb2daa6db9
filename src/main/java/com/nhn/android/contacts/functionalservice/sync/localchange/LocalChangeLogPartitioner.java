/*
 * Splits one change log whose JSON key lists many ids into new logs of at most 50 ids each. All of
 * the new logs share the same data1 and type.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.PagingCalcurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalChangeLogPartitioner {

	private static final int LOCAL_CHANGE_BULK_SIZE = 50;

	public List<LocalChangeLog> partition(String jsonKey, String data1, LocalChangeType localChangeType) {

		List<Long> keyIds = JsonNodeSupport.deserialize(jsonKey);
		int pagingCount = calcuratePagingCount(keyIds.size());

		List<LocalChangeLog> result = new ArrayList<LocalChangeLog>();
		for (int i = 0; i < pagingCount; i++) {
			List<Long> targetKeyIds = createSubList(keyIds, i);

			// The sub list is a view of keyIds and is serialized at once into the new log's key.
			result.add(LocalChangeLog.createNewLocalChangeLog(JsonNodeSupport.serialize(targetKeyIds), data1, localChangeType));
		}

		return result;
	}

	/**
	 * Page p covers indexes p*50 up to min(p*50+50, total); for 120 ids, page 2 spans 100 to 120,
	 * the last 20 ids. A page past the end makes subList throw, and the catch turns that into an
	 * empty list.
	 */
	List<Long> createSubList(List<Long> keyIds, int currentPage) {

		int total = keyIds.size();
		int start = currentPage * LOCAL_CHANGE_BULK_SIZE;
		int end = Math.min(start + LOCAL_CHANGE_BULK_SIZE, total);

		List<Long> list = null;
		try {
			list = keyIds.subList(start, end);
		} catch (Exception e) {
			list = Collections.emptyList();
		}

		return list;
	}

	int calcuratePagingCount(int total) {
		return PagingCalcurator.calcurateTotalPageCount(total, LOCAL_CHANGE_BULK_SIZE);
	}
}
