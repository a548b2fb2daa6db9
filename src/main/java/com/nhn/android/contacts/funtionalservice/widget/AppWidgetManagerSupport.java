/*
 * Pushes one widget's state to the home screen. It wraps the tap intent in a PendingIntent, builds
 * RemoteViews from AppWidgetData and hands them to AppWidgetManager under the same widget id.
 */
package com.nhn.android.contacts.funtionalservice.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.nhn.android.ncscontacts.R;

public class AppWidgetManagerSupport {

	public void updateAppWidget(Context context, Intent intent,
			AppWidgetData appWidgetData) {
		int appWidgetId = appWidgetData.getWidgetInfo().getAppWidgetId();
		// pending intent의 request code가 중복으로 사용될 경우
		// 이전 데이터로 변경 처리되므로 appWidgetId를 request code로 하여 관리해야 한다.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews views = createRemoteViews(context, pendingIntent, appWidgetData);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	
	private RemoteViews createRemoteViews(Context context, PendingIntent pendingIntent, AppWidgetData appWidgetData) {
		// A complete RemoteViews is built on every update, so each shown field (tap target,
		// thumbnail, frame, name) is set on each call.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_info_cell);
		views.setOnClickPendingIntent(R.id.widget_main, pendingIntent);
		// Needs a non-null profile drawable. "setImageBitmap" is invoked by name on the thumbnail
		// view, so that view must offer a method with that name taking a Bitmap.
		views.setBitmap(R.id.widget_thumbnail, "setImageBitmap", appWidgetData.getProfilePhoto().getBitmap());
		views.setImageViewResource(R.id.profile_image_frame, appWidgetData.getFrameImageId());
		views.setTextViewText(R.id.widget_name, appWidgetData.getDisplayName());
		
		return views;
	}

}
