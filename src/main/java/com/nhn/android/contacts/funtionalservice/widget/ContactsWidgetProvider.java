/*
 * Home-screen widget receiver that relays system widget callbacks and the app's own update
 * broadcast to ContactsWidgetProviderSupport. When the last widget is disabled the whole widget
 * table is cleared, and deleting widgets removes only their rows. The update and refresh paths
 * return early when essential permissions are missing, which leaves the widgets as last drawn; the
 * delete paths have no permission check.
 */
package com.nhn.android.contacts.funtionalservice.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PermissionUtils;

public class ContactsWidgetProvider extends AppWidgetProvider {

	private static final String LOG_TAG = ContactsWidgetProvider.class.getSimpleName();
	
	private final ContactsWidgetProviderSupport widgetProviderSupport = new ContactsWidgetProviderSupport();

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		NLog.debug(LOG_TAG, "widget on enabled~");
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		NLog.debug(LOG_TAG, "widget on disabled~");
		// Clears every stored widget row through deleteAll.
		widgetProviderSupport.deleteAllWidgetDb();
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		NLog.debug(LOG_TAG, "widget on deleted~");
		widgetProviderSupport.deleteWidgetDb(context, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive runs first and dispatches the standard widget broadcasts to onUpdate,
		// onDeleted and the others, so those run before the permission check below. onUpdate
		// therefore repeats the check itself.
		super.onReceive(context, intent);
		String action = intent.getAction();
		NLog.debug(LOG_TAG, "widget on receive action : " + action);
		if (!PermissionUtils.hasEssentialPermissions()) {
			NLog.debug(LOG_TAG, "widget on receive but permission deny..");
			return;
		}

		if ("com.nhn.android.addressbookbackup.ACTION_WIDGET_UPDATE".equals(action)) {
			// The ids are those packed by ContactsWidgetBroadcast.sendUpdateWidget under the same
			// key.
			final long[] rawContactIdArray = intent.getLongArrayExtra("RawContactIds");
			widgetProviderSupport.updateAppWidgetByRawContactIds(context, rawContactIdArray);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		NLog.debug(LOG_TAG, "widget on update~");
		if (!PermissionUtils.hasEssentialPermissions()) {
			NLog.debug(LOG_TAG, "widget on update but permission deny..");
			return;
		}

		widgetProviderSupport.updateAppWidgetByWidgetIds(context, appWidgetIds);
	}

}
