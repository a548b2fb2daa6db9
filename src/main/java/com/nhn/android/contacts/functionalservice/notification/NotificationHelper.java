/*
 * One helper holds a current NotificationType, set from a backup mode or state, and every running,
 * finish and fail notification it posts takes that type's ids and texts. The running notification
 * sits under getNotificationId, while finish and fail go under their own ids after the running one
 * is cancelled, so the two never show together. Callers set the type before showStartNotification
 * and register on the event bus to receive progress; without a set type everything uses
 * BACKUP_SYNC. All notifications share one channel and open the app's launch activity when
 * touched.
 */
package com.nhn.android.contacts.functionalservice.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.ui.backup.model.BackupProgressEvent;
import com.nhn.android.ncscontacts.R;
import com.squareup.otto.Subscribe;

/**
 * Shows the status-bar notifications of backup jobs and syncs. A backup job shows a running
 * notification that follows the progress events on the event bus (while registered), then a finish
 * or fail notification; the other messages are shown once and go away when touched.
 */
public class NotificationHelper {

	/**
	 * The same id names the channel made in the constructor and the channel of every builder from
	 * Android O on.
	 */
	private static final String CHANNEL_ID = "contacts";

	private final Context context = NaverContactsApplication.getContext();
	private final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Replaced only by setTypeByMode and setTypeByState; the progress, error and start methods
	 * read it at the moment they run.
	 */
	private NotificationType type = NotificationType.BACKUP_SYNC;

	public NotificationHelper() {
		// From Android O a notification needs a channel; low importance shows it without sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.notification), NotificationManager.IMPORTANCE_LOW));
		}
	}

	public void setTypeByMode(BackupService.Mode mode) {
		type = NotificationType.findTypeByMode(mode);
	}

	public void setTypeByState(BackupService.State state) {
		type = NotificationType.findTypeByState(state);
	}

	public void registerEventBus() {
		EventBusProvider.register(this);
	}

	public void unregisterEventBus() {
		EventBusProvider.unregister(this);
	}

	@Subscribe
	public void onBackupProgress(BackupProgressEvent event) {
		if (BackupProgressEvent.Type.PROGRESS == event.getType()) {
			// Each progress event posts under the same id, so the text is updated in place instead
			// of stacking; ongoing keeps the user from swiping it away.
			notify(type.getNotificationId(), createBuilder(type.findTickerText(context),
					type.findContentText(context, event.getProgress())).setOngoing(true).build());
		} else if (BackupProgressEvent.Type.FINISH == event.getType()) {
			// The running notification must go first, as the finish message uses a different id
			// and would otherwise show beside it.
			notificationManager.cancel(type.getNotificationId());
			notify(type.getNotificationFinishiId(), createBuilder(type.findFinishTickerText(context),
					type.findFinishContentText(context)).setAutoCancel(true).build());
		} else if (BackupProgressEvent.Type.ERROR == event.getType()) {
			showErrorNotification();
		}
	}

	public void showStartNotification() {
		notify(type.getNotificationId(), createBuilder(type.findTickerText(context), type.findContentText(context))
				.setOngoing(true).build());
	}

	/**
	 * Replaces the running notification of the current type by its fail message.
	 */
	public void showErrorNotification() {
		notificationManager.cancel(type.getNotificationId());
		// The fail text serves as both ticker and content.
		notify(type.getNotificationFailId(), createBuilder(type.findFailText(context), type.findFailText(context))
				.setAutoCancel(true).build());
	}

	/**
	 * Removes the running notification of every backup job.
	 */
	public void cancelProgressNotification() {
		// All three are cancelled whatever the current type is, so this also clears a running
		// notification left by a helper of another type.
		notificationManager.cancel(NotificationType.BACKUP_DOWNLOAD.getNotificationId());
		notificationManager.cancel(NotificationType.BACKUP_UPLOAD.getNotificationId());
		notificationManager.cancel(NotificationType.BACKUP_SYNC.getNotificationId());
	}

	/**
	 * Shows the type's message under its notification id; touching it opens the app and removes it.
	 */
	public void showOnceAndAutoCancelMessage(NotificationType messageType) {
		// Posted under the type's running id, so it replaces a running notification of the same
		// type.
		String text = messageType.findFailText(context);
		notify(messageType.getNotificationId(), createBuilder(text, text).setAutoCancel(true).build());
	}

	public void registerSyncErrorNotification() {
		showOnceAndAutoCancelMessage(NotificationType.PARTIAL_SYNC);
	}

	public void registerSyncEndNotification() {
		// Always BACKUP_SYNC, whatever the current type, and no running notification is cancelled
		// first.
		NotificationType syncType = NotificationType.BACKUP_SYNC;
		notify(syncType.getNotificationFinishiId(), createBuilder(syncType.findFinishTickerText(context),
				syncType.findFinishContentText(context)).setAutoCancel(true).build());
	}

	private void notify(int id, Notification notification) {
		notificationManager.notify(id, notification);
	}

	private Notification.Builder createBuilder(String ticker, String content) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// A package without a launcher activity gives null; the notification is then shown but
		// opens nothing when touched.
		if (launchIntent != null) {
			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
			// PendingIntent, refreshed on each call.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return builder.setSmallIcon(R.mipmap.contacts_ic_launcher)
				.setContentTitle(context.getString(R.string.contacts_app_name))
				.setTicker(ticker)
				.setContentText(content);
	}
}
