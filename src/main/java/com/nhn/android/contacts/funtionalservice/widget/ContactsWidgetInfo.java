/*
 * Holds one row of widget settings: which home-screen widget id shows which raw contact, with
 * alpha, background and the action code. Every field except action is final, and setAction is the
 * only mutator.
 */
package com.nhn.android.contacts.funtionalservice.widget;

import com.nhn.android.contacts.support.ObjectSupport;

/**
 * 
 * 위젯 설정 정보 클래스
 * 
 */
public class ContactsWidgetInfo extends ObjectSupport {

	/**
	 * Database row id; it is 0 for instances built by the two-argument constructor.
	 */
	private final int id;
	private final int appWidgetId;
	private final long rawContactId;
	private final int alpha;
	/**
	 * Exposed through getBackground and stored in the "background" column.
	 */
	private final long bg;
	private int action;

	public ContactsWidgetInfo(int id, int appWidgetId, long rawContactId,
			int alpha, long bg, int action) {
		this.id = id;
		this.appWidgetId = appWidgetId;
		this.rawContactId = rawContactId;
		this.alpha = alpha;
		this.bg = bg;
		this.action = action;
	}

	/**
	 * ContactsWidgetProviderSupport uses this for a widget with no stored row. The id, alpha and
	 * background are zero, and the action is WIDGET_ACTION_NONE (code 0).
	 */
	public ContactsWidgetInfo(int appWidgetId, long rawContactId) {
		this.id = 0;
		this.appWidgetId = appWidgetId;
		this.rawContactId = rawContactId;
		this.alpha = 0;
		this.bg = 0l;
		this.action = AppWidgetAction.WIDGET_ACTION_NONE.getCode();
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getId() {
		return id;
	}

	public int getAppWidgetId() {
		return appWidgetId;
	}

	public long getRawContactId() {
		return rawContactId;
	}

	public int getAlpha() {
		return alpha;
	}

	public long getBackground() {
		return bg;
	}

	public int getAction() {
		return action;
	}

}
