package com.nhn.android.contacts.funtionalservice.widget;

import android.content.ContentValues;

import com.nhn.android.contacts.support.database.BulkDeleteParameter;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.database.IntegerRawBuilder;
import com.nhn.android.contacts.support.database.SQLiteClient;
import com.nhn.android.contacts.support.database.SqliteInQueryItem;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsWidgetDAO {

	private static final String TABLE_NAME = "widget";
	private final SQLiteClient sqliteClient = DBManager.getClient();

	public List<ContactsWidgetInfo> selectAll() {
		Map<String, String> args = Collections.emptyMap();
		int sqlId = R.string.sql_select_widget_all;
		return sqliteClient.queryForList(sqlId, args, new ContactsWidgetCV());
	}
	
	public Integer selectAllCount() {
		Map<String, String> args = Collections.emptyMap();
		int sqlId = R.string.sql_select_widget_all_count;
		return sqliteClient.queryForObject(sqlId, args, new IntegerRawBuilder());
	}
	
	/**
	 * 지정된 widget id에 해당하는 위젯 정보를 조회한다.(동일한 widget id 레코드가 여러개 있는 경우 하나만 남기고 삭제한다.)
	 * @param widgetId 조회 할 widget id
	 * @return 해당 widget id 에 해당하는 위젯 정보. 없을 시 null
	 */
	public ContactsWidgetInfo selectByWidgetId(int widgetId) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("#id#", String.valueOf(widgetId));
		int sqlId = R.string.sql_select_widget_by_widgetid;
		List<ContactsWidgetInfo> listResult = sqliteClient.queryForList(sqlId, args,
				new ContactsWidgetCV());

		// 데이터 베이스에 동일한 widgetid 의 row 가 2개 이상 존재할 경우 하나만 남기고 삭제해 준다.
		if (listResult.size() > 1) {
			String whereClause = "id=?";
			// Rows are deleted from the head until one remains. For example, three rows with ids
			// 5, 7 and 9 lose 5 and 7, and 9 is returned.
			for (Iterator<ContactsWidgetInfo> iter = listResult.iterator(); iter.hasNext();) {
				ContactsWidgetInfo each = iter.next();
				String[] whereArgs = new String[] { String.valueOf(each.getId()) };
				sqliteClient.delete(TABLE_NAME, whereClause, whereArgs);
				iter.remove();
				if (listResult.size() == 1) {
					break;
				}
			}
		}
		// Returns null when no row matches; callers then show the deleted-contact state.
		return listResult.isEmpty() ? null : listResult.get(0);
	}

	/**
	 * 지정된 rawcontact id 에 해당하는 위젯 정보를 조회한다.
	 * @param rawContactIds 조회 할 rawcontact id
	 * @return 해당 rawcontact id 에 해당하는 위젯 정보
	 */
	public List<ContactsWidgetInfo> selectByRawContactIds(
			List<Long> rawContactIds) {
		int sqlId = R.string.sql_select_widget_by_rawcontactids;
		SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null,
				"#rawContactIds#", rawContactIds);
		return sqliteClient.queryForList(sqlId, sqliteInQueryItem,
				new ContactsWidgetCV());
	}

	/**
	 * 위젯 정보를 추가한다.
	 * @param widgetInfo 추가할 위젯 정보
	 * @return 추가된 위젯 정보의 id
	 */
	public long insert(ContactsWidgetInfo widgetInfo) {
		ContentValues contentValues = ContactsWidgetCV
				.createContentValues(widgetInfo);
		return sqliteClient.insert(TABLE_NAME, contentValues);
	}

	/**
	 * 전달된 위젯 정보로 기존 정보를 수정한다.
	 * @param contactsWidgetInfo 수정할 위젯 정보.(appWidgetId 기준)
	 * @return 업데이트 결과. 영향을 받은 데이터 row count
	 */
	public int update(ContactsWidgetInfo contactsWidgetInfo) {
		ContentValues contentValues = ContactsWidgetCV
				.createContentValues(contactsWidgetInfo);
		// The update is keyed by appWidgetId, not by the row id, so every duplicate row for a
		// widget is overwritten.
		String whereClause = "appWidgetId=?";
		String[] whereArgs = new String[] { String
				.valueOf(contactsWidgetInfo.getAppWidgetId()) };
		return sqliteClient.update(TABLE_NAME, contentValues, whereClause,
				whereArgs);
	}

	/**
	 * 지정된 위젯 id 정보를 삭제한다.
	 * @param appWidgetIds 삭제 할 위젯 id 리스트
	 */
	public void bulkDelete(List<Integer> appWidgetIds) {
		// A null or empty list skips the database entirely.
		if (!CollectionUtils.isEmpty(appWidgetIds)) {
			List<BulkDeleteParameter> params = new ArrayList<BulkDeleteParameter>(
					appWidgetIds.size());
			for (Integer each : appWidgetIds) {
				String whereClause = "appWidgetId=?";
				String[] whereArgs = new String[] { String.valueOf(each) };
				params.add(new BulkDeleteParameter(whereClause, whereArgs));
			}
			sqliteClient.bulkDelete(TABLE_NAME, params);
		}
	}
	
	/**
	 * 위젯 정보를 전부 삭제한다.
	 * @return 삭제된 결과. 영향을 받은 데이터 row count
	 */
	public int deleteAll() {
		// Null where arguments delete every row.
		return sqliteClient.delete(TABLE_NAME, null, null);
	}

}
