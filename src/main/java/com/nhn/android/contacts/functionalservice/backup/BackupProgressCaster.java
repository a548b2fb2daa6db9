package com.nhn.android.contacts.functionalservice.backup;

import com.nhn.android.contacts.functionalservice.sync.SyncStatusSupport;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.ui.backup.model.BackupDownloadEvent;
import com.nhn.android.contacts.ui.backup.model.BackupProgressEvent;
import com.nhn.android.contacts.ui.backup.model.BackupUploadEvent;
import com.squareup.otto.Subscribe;

/**
 * 
 * 실제 백업 Service의 진행율을 담기 위해 각 백업 Unit - Upload, Download에서 
 * EventBus를 넘어 오는 Event를 받아 넘겨줄 수 있도록 하는 Caster 
 * BackupService에서 backupMode가 자동 모드일 경우 50%는 다운로드, 나머지 50%를 업로드에 기록하기 위해서
 * 백업 Service 에서  백업모드가, 큐를 통해 들어올 경우 그 Mode에 따라 객체 상태를 조절을 위해 사용됨 
 * 
 */
class BackupProgressCaster {
	
	/**
	 * SYNC_ALL splits the 0 to 100 scale, with download taking 0 to 50 and upload taking 50 to
	 * 100.
	 */
	private static final int MAX_PROGRESS = 100;
	
	/**
	 * 진행 중에 표시할 수 있는 최대 진행율
	 */
	private static final int BEUTY_MAX_PROGRESS = 99;
	
	private static final int HALF_PROGRESS = 50;
	private static BackupProgressCaster INSTANCE; 
	
	private BackupService.Mode backupMode;
	
	private BackupProgressCaster() {}

	/**
	 * The mode is fixed when the instance is first made. Later calls before destory() return the
	 * existing instance and ignore their mode.
	 */
	static BackupProgressCaster makeInstance(BackupService.Mode backupMode) {
		if (INSTANCE == null) { 
			INSTANCE = new BackupProgressCaster();
			EventBusProvider.register(INSTANCE);
			INSTANCE.backupMode = backupMode;
		}
		return INSTANCE;
	}
	
	static void destory() {
		if (INSTANCE != null) { 
			EventBusProvider.unregister(INSTANCE);
			INSTANCE = null;
		}
	}
	
	
	@Subscribe
	public void onDownloadCount(BackupDownloadEvent event) {
		int totalCount = event.getTotalCount();
		int count = event.getCount();
		switch (event.getType()) {
		case PROGRESS_GROUP_DOWNLOAD:
		case PROGRESS_CONTACTS_DOWNLOAD:
			postDownloadProgress(count, totalCount);
			break;
		case FINISH_DOWNLOAD: 
			// In SYNC_ALL the finish event is left to the upload that follows, so the download
			// finishing does not end the whole run.
			if (backupMode == BackupService.Mode.SYNC_ALL) return;
			
			boolean isNormal = new SyncStatusSupport().validateForDownload(event.getSelectContactsCount());
			postFinishEvent(event.getTotalCount(), event.getAddedCount(), event.getUpdatedCount(), isNormal);
			break;
		case ERROR_DOWNLOAD:
			postErrorEvent();
			break;
		default: 
		}
	}
	
	@Subscribe
	public void onUploadCount(BackupUploadEvent event) {
		int totalCount = event.getTotalCount();
		int count = event.getCount();
		switch (event.getType()) {
		case START_UPLOAD:
		case PROGRESS_UPLOAD: 
			// The arguments are passed here in the order (totalCount, count), and that matches
			// this method's parameters.
			postUploadProgress(totalCount, count);
			break;
		case FINISH_UPLOAD:
			postFinishEvent(event.getTotalCount(), event.getAddedCount(), event.getUpdateCount(), true);
			break;
		case ERROR_UPLOAD:
			postErrorEvent();
			break;
		default: 
		}
	}
	
	/**
     * 업로드 진행율을 포스팅한다.  
     */
	private void postUploadProgress(int totalCount, int count) {
		float progress = calculateProgress(count, totalCount);
		
		if (backupMode == BackupService.Mode.SYNC_ALL) {
			// Upload progress is mapped into the upper half of the scale. For example, 40% of an
			// upload becomes 40/100*50+50, which is 70.
			progress = (progress / MAX_PROGRESS) * HALF_PROGRESS + HALF_PROGRESS;
		}
		postProgressEvent(progress);
	}

	/**
     * 다운로드 진행율을 포스팅한다.  
     */
    private void postDownloadProgress(int count, int totalCount) {
		float progress = calculateProgress(count, totalCount);
		
		if (backupMode == BackupService.Mode.SYNC_ALL) {
			// Download progress is mapped into the lower half of the scale. For example, 40% of a
			// download becomes 20.
			progress = (progress / MAX_PROGRESS) * HALF_PROGRESS;
		}
		
		postProgressEvent(progress);
	}

    /**
     * 진행율 이벤트를 send 한다. 
     */
    private void postProgressEvent(float progress) {
		EventBusProvider.getEventBus().post(BackupProgressEvent.createDoingEvent(Math.round(progress)));
	}
	
    /**
     * 종료 이벤트를 send 한다.  
     */
    private void postFinishEvent(int totalCount, int insertedCount, int updatedCount, boolean isNormal) {
		EventBusProvider.getEventBus().post(
				BackupProgressEvent.createFinishEvent(totalCount, insertedCount, updatedCount, isNormal));
	}

    private void postErrorEvent() {
		EventBusProvider.getEventBus().post(BackupProgressEvent.createErrorEvent());
	}
	
    /**
     * 다운로드 혹은 업로드의 현재(count)/전체(totalCount)의 진행 비율을 산출한다. 
     */
    private float calculateProgress(float count, float totalCount) {
		float progress;
		// A total of 0 shows 99 instead of dividing by zero.
		if (totalCount == 0) {
			 progress = BEUTY_MAX_PROGRESS;
		} else {
			progress = (float) count / totalCount * MAX_PROGRESS;
			// Progress is capped at 99 so that 100 appears only through the finish event, for
			// example when 10 of 10 items are done.
			if (progress > BEUTY_MAX_PROGRESS) {
				 progress = BEUTY_MAX_PROGRESS;
			}
		}
		return progress;
	}
	

}
