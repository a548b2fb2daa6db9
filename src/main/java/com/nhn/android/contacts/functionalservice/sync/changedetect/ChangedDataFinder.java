package com.nhn.android.contacts.functionalservice.sync.changedetect;

import com.nhn.android.contacts.functionalservice.IdVersionAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangedDataFinder {

	/**
	 * 이전 변경사항 Map및 현재의 IdVersionAware 객체의 리스트를 이용해서 변경사항을 추출한다.
	 * return class는 각각 신규, 변경, 삭제에 대한 새로운 변경 리스트가 담겨있다
	 * @param news 현재 그룹 or 연락처 리스트
	 * @param olds -> DB에 존재하는 IdVersionAware key-value(id:version)형태로 이루어진 리스트. DB에서 가져온다.
	 * @return 그룹 또는 연락처에 대한 신규/수정/삭제 ChangedData
	 */
	public ChangedData detect(List<? extends IdVersionAware> news, List<? extends IdVersionAware> olds) {

		// If olds has the same id twice, the later version wins.
		Map<Long, Integer> oldVersionById = new HashMap<Long, Integer>();
		for (IdVersionAware each : olds) {
			oldVersionById.put(each.getId(), each.getVersion());
		}
		
		List<Long> newIds = new ArrayList<Long>();
		List<Long> modifiedIds = new ArrayList<Long>();
		List<Long> sameIds = new ArrayList<Long>();
		
		for (IdVersionAware each : news) {
			long id = each.getId();
			int newVersion = each.getVersion();
			Integer oldVersion = oldVersionById.get(id);

			// Unboxing is safe only after this null check.
			if (oldVersion == null) {
				newIds.add(id);
				continue;
			}

			if (oldVersion == newVersion) {
				sameIds.add(id);
			} else if (newVersion > oldVersion) {
				modifiedIds.add(id);
			}
		}

		// Deleted means every old id not seen among the current ones.
		List<Long> deletedIds = new ArrayList<Long>(oldVersionById.keySet());
		deletedIds.removeAll(newIds);
		deletedIds.removeAll(sameIds);
		deletedIds.removeAll(modifiedIds);
		
		ChangedData result = new ChangedData(newIds, modifiedIds, deletedIds);
		return result;
	}
}
