/*
 * Android Application subclass that sets up logging, strict mode, event-bus subscriptions, the
 * backup service binding and app initialization when the process starts, and keeps process-wide
 * static state: the current status, newly added raw contact ids and one pending sync error. An
 * activity-state listener handles every activation: without essential permissions it opens the
 * permissions screen; otherwise it runs one-time data and cache initialization, turns on the
 * passcode lock and, on a return to the foreground, validates the status and logs in
 * asynchronously. Deactivation saves the current status. notifySyncErrorEvent stores a sync error,
 * and processSyncErrorEvent consumes it once on an activity's UI thread as a dialog, toast,
 * re-login or data wipe. Backup events from the bus update the bound BackupService state or show
 * error toasts.
 */
package com.nhn.android.contacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import com.navercorp.seshat.androidagent.SeshatAgent;
import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.auth.LoginHandler;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.auth.block.BlockUserBO;
import com.nhn.android.contacts.functionalservice.auth.block.LossPhoneBO;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.initialize.AppInitializer;
import com.nhn.android.contacts.functionalservice.initialize.PostLoginExecutor;
import com.nhn.android.contacts.functionalservice.notification.NotificationHelper;
import com.nhn.android.contacts.functionalservice.notification.NotificationType;
import com.nhn.pwe.android.common.pwepasscode.PWEPasscodeManager;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.eventbus.AbstractEvent;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.AutoSyncModeChangeEvent;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.backup.model.BackupDownloadEvent;
import com.nhn.android.contacts.ui.backup.model.BackupPartSyncEvent;
import com.nhn.android.contacts.ui.backup.model.BackupSyncEvent;
import com.nhn.android.contacts.ui.backup.model.BackupUploadEvent;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;
import com.nhn.android.contacts.ui.permissions.PermissionsActivity;
import com.nhn.android.navernotice.NaverNoticeData;
import com.nhn.android.navernotice.NaverNoticeManager;
import com.nhn.android.ncscontacts.R;
import com.nhn.android.welogin.broadcast.LoginAction;
import com.nhn.pwe.android.common.stats.PWELcsManager;
import com.nhn.pwe.android.common.system.AppActiveStateMonitor;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nhn.pwe.android.common.util.PWEActivityUtil;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhncorp.nelo2.android.NeloSendMode;
import com.nhncorp.nelo2.annotation.NeloConf;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

/**
 * Logging settings for the NeloLog library, which onCreate initializes with this application
 * before anything else is logged.
 */
@NeloConf(collectorUrl = "log-collector.example", projectName = "mobile_contacts_android"
        , projectVersion = "3.0.14"
        , serverPort = 10006, sendMode = NeloSendMode.ONLY_WIFI_WITH_FILE_SAVE)
public class NaverContactsApplication extends MultiDexApplication {

	public static final String LOG_TAG_NHN = "NHN Contacts";

    /**
     * Lazily loaded by getCurrentStatus through CurrentStatusDeserializer; null means not loaded
     * yet. resetCurrentStatus sets it back to null so the next access reloads it, and
     * saveApplicationData writes it to preferences on deactivation.
     */
    private static CurrentStatus currentStatus;

    /**
     * Stays null until set; the getter replaces null with an empty list so callers never receive
     * null.
     */
    private static List<Long> rawContactIdsOfNewContacts;

	/**
	 * Assigned at the start of onCreate; before that getInstance returns null, and getContext and
	 * getBackupServiceState would throw NullPointerException.
	 */
	private static NaverContactsApplication instance = null;
    
    /**
     * Created in initApplication; validateCurrentStatus uses it for local accounts with a
     * non-system group, so it needs initApplication to have run first.
     */
    private static GroupBO groupBO;
    
	private ContactsPreference contactsPreference;
    
	/**
	 * Makes checkNaverNotice request notices only once per process; confirmNaverNotice resets it
	 * on a required update so the next check requests again.
	 */
	private boolean isNoticeChecked;

	/**
	 * Single slot: a second error posted before an activity consumes the first one overwrites it.
	 */
	private static SyncErrorEvent syncErrorEvent;	// sync error event is kept temporarily until an activity processes it

	/**
	 * Set to true when the dialog is shown and set back to false by either dialog button; while it
	 * is true, further ALL_CONTACTS_DELETED_DETECT events show no second dialog.
	 */
	private boolean isDetectedAllContactsDeleted;	// 모든 연락처가 이전에 삭제된것으로 감지되어 서버가 비어질수 있는 동기화 동작 방지

	/**
	 * Static, so once initialization has run, later calls to
	 * initPersistentDataAndCacheWithPermissions in the same process do nothing.
	 */
	private static boolean isInitializePersistentDataAndCache = false; // 필요한 permission 이 허용되기 전에는 AppInitializer 의 초기화를 호출하지 않도록 처리함.

	/**
	 * Registered only when ServiceEnvironment.isWorks(); on the blocked-user broadcast it deletes
	 * that user's data.
	 */
	private static final BroadcastReceiver receiverForBlockUser = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread, so the deletion is handed to the pool; a failure
			// is only logged, and the task returns null in both cases.
			ShortLivedTaskThreadPool.getInstance().submit(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					try {
					    BlockUserBO blockUserBO = new BlockUserBO();
						blockUserBO.deleteWorksData();
					} catch (Exception e) {
						NLog.error(LOG_TAG_NHN, "failed to delete data of block user.");
					}
					return null;
				}
			});
		}
	};

	/**
	 * Must exist before initApplication and initPersistentDataAndCacheWithPermissions run, because
	 * both call it.
	 */
	private AppInitializer appInitializer;


	@Override
	public void onCreate() {
		super.onCreate();
		NeloLog.init(this);
		setLogLevel();

		NLog.debug(LOG_TAG_NHN, "Application onCreate!");
        // Set before any step below that may reach getInstance or getContext.
        instance = this;
        contactsPreference = ContactsPreference.getInstance();

        enableStrictModeForDevelopment();

		// Registering a GlobalEventReceiver lets the backup and auto-sync events below reach this
		// application.
		EventBusProvider.register(new GlobalEventReceiver());

		// Binds only under isNaver(); in other environments backupService stays null, so
		// getBackupServiceState reports UNBINDED and the bus handlers do nothing.
		if (ServiceEnvironment.isNaver()) {
			// bindservice 시작
			BackupService.bindSerivce(connection);
		}

		appInitializer = new AppInitializer();

        initApplication();

        // Does nothing when essential permissions are missing at launch; permissionDispatching
        // retries on every activation until it succeeds once.
        initPersistentDataAndCacheWithPermissions();

        initNeloCustomMessages();
	}

	private void initNeloCustomMessages() {
		// Attaches the default contact account type to later log reports under the key
		// DefaultAccount.
		String defaultContactAccountType = ContactsPreference.getInstance().getDefaultContactAccountType();
		NeloLog.putCustomMessage("DefaultAccount", defaultContactAccountType);
	}

	private void initPersistentDataAndCacheWithPermissions() {
		// Example: first launch without permissions skips this block; after the user grants them
		// in PermissionsActivity, the next activation finds them and the flag false, runs the
		// initialization once and sets the flag, so later activations skip it.
		if (PermissionUtils.hasEssentialPermissions() && !isInitializePersistentDataAndCache) {
			// 필요한 permissions 모두 허용되고 미리 실행된 적이 없으면 실행
			appInitializer.initializePersistentDataAndCache();
			isInitializePersistentDataAndCache = true;
		}
	}

	/**
	 * Picks the NLog level from the build phase: 2 in the real phase, 1 in every other phase.
	 */
	private void setLogLevel() {
		if (ServiceEnvironment.isRealPhase()) {
			NLog.setLevel(2);
		} else {
			NLog.setLevel(1);
		}
	}

	private void enableStrictModeForDevelopment() {
		// 개발 단계에서 strict mode 설정
		if (!ServiceEnvironment.isQaPhase() && !ServiceEnvironment.isRealPhase()) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectNetwork()   // or .detectAll() for all detectable problems
					.penaltyDeathOnNetwork()
					.penaltyLog()
					.penaltyFlashScreen()
					.penaltyDeathOnNetwork()
					.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.detectLeakedClosableObjects()
					.penaltyLog()
					.build());
		}
	}

	private void initApplication() {
        NLog.debug(LOG_TAG_NHN, "Application initialze");
        // Runs whether or not permissions are granted, unlike initializePersistentDataAndCache,
        // which waits for them.
        appInitializer.initializeRunningEnvironment();

		initAppActiveStateMonitor();
		
		groupBO = new GroupBO();

		if (ServiceEnvironment.isWorks()) {
			// The condition must stay the same as the one in onTerminate, since unregisterReceiver
			// throws IllegalArgumentException for a receiver that was never registered.
			registerReceiver(receiverForBlockUser, new IntentFilter(LoginAction.MOBILE_APP_BLOCKED_USER.getIntentAction()));
		}
	}


	/**
	 * appActiveStateListener is a field initializer, so it is already set when onCreate reaches
	 * this method.
	 */
	private void initAppActiveStateMonitor() {
		AppActiveStateMonitor appActiveStateMonitor = AppActiveStateMonitor.getInstance();
		appActiveStateMonitor.init(this, ServiceEnvironment.isRealPhase());
		appActiveStateMonitor.addListener(appActiveStateListener);
	}

	/**
	 * Activation goes through permission dispatching, and deactivation saves application data.
	 */
	private AppActiveStateMonitor.AppActiveStateListener appActiveStateListener =

			new AppActiveStateMonitor.AppActiveStateListener() {
        @Override
        public void onActivated(Activity activity, boolean isMyTask, boolean isTaskLaunching) {
            permissionDispatching(activity, isMyTask, isTaskLaunching);
        }
        @Override
        public void onDeactivated(Activity activity) {
			executeOnBackgroundOrFinish();
		}
	};

	/**
	 * Set to true by a task-launching activation and cleared only after a dispatch with
	 * permissions granted. So the launch activation, and the first activation after permissions
	 * are granted, never run executeOnForeground.
	 */
	boolean isFirstLaunching = false;

	/**
	 * Permission dispatching
	 *
	 * Application 실행시 필요한 permission 들에 대한 체크 실행 후 각 수행할
	 * 액티비티 디스패치
	 *
	 * @param activity
	 */
	private void permissionDispatching(Activity activity, boolean isMyTask, boolean isTaskLaunching) {

		// Example: a launch arrives with isTaskLaunching true, so the flag becomes true and
		// foreground work is skipped, then the flag is cleared. A later activation with isMyTask
		// true and isTaskLaunching false runs executeOnForeground.
		if (isTaskLaunching) isFirstLaunching = true;

		if(!PermissionUtils.hasEssentialPermissions()) {
			// permission 체크: 필요한 permission 중 하나라도 없다면
			startPermissionsActivity();
		} else {
			initPersistentDataAndCacheWithPermissions(); //  permissions 모두 허용됨. 초기화 실행

			// The passcode lock is turned on only once permissions are granted, so the permissions
			// screen is never behind the lock.
			PWEPasscodeManager.activatePasscodeLock(activity);// Passcode Activity activation

			if (!isFirstLaunching && isMyTask) { // onForeground 될때만 실행됨
				executeOnForeground();
			}

			isFirstLaunching = false;
		}
	}

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an activity.
     */
    public void startPermissionsActivity() {
        NLog.debug(LOG_TAG_NHN, "PermissionsActivity started");
        Intent intent = new Intent(getApplicationContext(), PermissionsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Does nothing while the login handler reports a changed user id; otherwise it repairs the
     * current status before the asynchronous login starts.
     */
    private void executeOnForeground() {
		if (!LoginHandlerFactory.loginHandler().isUserIdChanged()) {
			validateCurrentStatus();

			startLoginOnForeground();
		}
    }

	private void startLoginOnForeground() {
		// On success, works-family builds reset stale login info if the user id changed, then
		// post-login work runs. On failure, AUTHENTICATION_FAIL is stored, and
		// processSyncErrorEvent later turns it into a logout and re-login. A cancel does nothing.
		LoginHandlerFactory.loginHandler().loginAsync(new LoginHandler.LoginListener() {
			@Override
			public void onFinished(boolean isSuccess) {
				if (isSuccess) {
					// 모든 계정 삭제후 첫번째로 로그인하는 계정과 다른 계정으로 설정된 상태라면..
					if (ServiceEnvironment.isWorksFamily() && LoginHandlerFactory.loginHandler().isUserIdChanged()) {
						// 혹시 기존값이 남아있으면 무조건 초기화 시켜 무조건 최신을 사용할 수 있게 함.
						LoginHandlerFactory.loginHandler().resetLoginRelatedInfo();
					}

					NLog.info("LOG_TAG_CHANGE_PROCESSOR_EXECUTION", "Run PostLoginExecutor.createExecuted() on startLoginOnForeground");
					PostLoginExecutor.createExecuted();
				} else {
					NaverContactsApplication.notifySyncErrorEvent(SyncErrorEvent.AUTHENTICATION_FAIL);
				}
			}

			@Override
			public void onCanceled() {
			}
		});
	}

	/**
	 * Skipped while the user id has changed, so status from the old user is not saved.
	 */
	private void executeOnBackgroundOrFinish() {
		if (!LoginHandlerFactory.loginHandler().isUserIdChanged()) {
            saveApplicationData(false);
        }
    }

	/**
	 * The field is passed as it is, without forcing getCurrentStatus to load it; with initStatus
	 * false, as here, the in-memory status is kept.
	 */
	private void saveApplicationData(boolean initStatus) {
		
		// Records the end time for the stats module only under isNaver().
		if(ServiceEnvironment.isNaver()) PWELcsManager.getSharedInstance().saveDurationData("mainActivityEndTime");

		contactsPreference.saveCurrentStatus(currentStatus);
		
        if(initStatus) {
            resetCurrentStatus();
        }
    }
	
	/**
	 * The next getCurrentStatus call deserializes the status again from storage.
	 */
	public void resetCurrentStatus() {
		currentStatus = null;
	}

	@Override
	public void onTerminate() {        
        NLog.debug(LOG_TAG_NHN, "Application onTerminate!");

		if (ServiceEnvironment.isNaver()) {
			BackupService.unbindSerivce(connection);
		}

		EventBusProvider.unregister(this);

		AppActiveStateMonitor.getInstance().removeListener(appActiveStateListener);
			
		// Same condition as the registration in initApplication.
		if (ServiceEnvironment.isWorks()) {
			unregisterReceiver(receiverForBlockUser);
		}

		super.onTerminate();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		NLog.info(LOG_TAG_NHN, "Application onConfigurationChanged!");

		// A configuration change such as locale can change formatting, so the phone number format
		// cache is evicted and the account cache, then the group and contact cache, are refilled
		// off the main thread; the result is not awaited.
		ShortLivedTaskThreadPool.getInstance().submitAndForget(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				PhoneNumberFormatUtils.evictPhoneNumberFormatCache();
				ContactCacheManager.getInstance().fillAccountCache();
				ContactCacheManager.getInstance().fillGroupAndContactCache();
				return null;
			}
		});
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		NLog.info(LOG_TAG_NHN, "Application onLowMemory!");
	}

	public static NaverContactsApplication getInstance() {
		return instance;
	}

	/**
	 * Throws NullPointerException if called before onCreate has assigned instance.
	 */
	public static Context getContext() {
		return instance.getApplicationContext();
	}

    /**
     * A null message defaults to "FinishApp". CLEAR_TOP with SINGLE_TOP brings an existing
     * NaverContactsActivity to the top and removes activities above it, and the "GoToTaskRoot"
     * extra carries the message. The calling activity is then finished; requestAnotherLogin passes
     * "GotoInitialLaunchPoint".
     */
    public void returnToRootActivity(Activity activity, String message) {
		if (message == null) {
			message = "FinishApp";
		}

        Intent intent = new Intent(activity, NaverContactsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("GoToTaskRoot", message);

        activity.startActivity(intent);
        activity.finish();
    }

	/**
	 * Gives NeloLog and SeshatAgent the same user id, so their reports can be matched.
	 */
	public static void setCommonModuleUserId(String coookieId) {
        // NELO2 적용을 위한 UserID 할당
        NeloLog.setUserID(coookieId);
        // Crash to Nelo2. Set User Id
        SeshatAgent.logUserId(coookieId);
    }

	/**
	 * Skipped when isNCS(). The cookie is set only when non-empty, the data is sent, durations are
	 * cleared, and only then is the new start time saved, so the clear cannot drop it.
	 */
	public static void sendStatsInfo() {
        if(!ServiceEnvironment.isNCS()) {
			String loginCookie = LoginHandlerFactory.loginHandler().getCookie();

            PWELcsManager lcsManager = PWELcsManager.getSharedInstance();
            lcsManager.resetDuration();
			if (StringUtils.isNotEmpty(loginCookie)) lcsManager.setLoginCookie(loginCookie);
			lcsManager.sendData();
            lcsManager.clearDurationData();
            lcsManager.saveDurationData("mainActivityStartTime");

			if (StringUtils.isNotEmpty(loginCookie)) NClickHelper.setCookie(loginCookie);
            NClickHelper.send(AreaCode.EXE, ClickCode.COUNT);

            NLog.debug(LOG_TAG_NHN, "send LCS Log / nClicks EXE Count, Login cookie: " + loginCookie);
		}
	}
	
	/**
	 * Loads the status if needed and acts only for a LOCAL account on a non-system group. Example:
	 * status holds group 42; if group 42 still exists, its current UI name is stored, covering
	 * renames. If it was deleted, the status falls back to the all-contacts group and takes the
	 * account name as its group name.
	 */
	public static void validateCurrentStatus() {
		NLog.debug(LOG_TAG_NHN, "current status valid check call~");
		
		CurrentStatus currentStatus = getCurrentStatus();
		ContactAccountType contactAccountType = currentStatus.getContactAccountType();
		if (ContactAccountType.LOCAL == contactAccountType) {
            long currentGroupId = currentStatus.getGroupId();
            if(!SystemGroupId.isSystemGroup(currentGroupId)) {

                Group currentGroup = groupBO.findGroup(currentGroupId);
                if(currentGroup != null) {
                    currentStatus.setGroupName(currentGroup.getUiName());
                } else {
                    // 데이터 베이스에 없음 - 전체그룹으로 변경
                    currentStatus.initGroupInfo();
                    // undefined group name using default account name
                    currentStatus.setGroupName(currentStatus.getContactAccount().getName());
                }
            }
		}
	}
	
	/**
	 * Return current status
	 * 
	 * @return Current status
	 */
	public static CurrentStatus getCurrentStatus() {
		// First access after process start or after resetCurrentStatus builds the status from the
		// deserializer; later calls return the same object.
		if (currentStatus == null) {
            CurrentStatusDeserializer deserializer = new CurrentStatusDeserializer();
			currentStatus = deserializer.createCurrentStatus();
		}
		return currentStatus;
	}
	
	public static ContactAccount getCurrentContactAccount() {
		return getCurrentStatus().getContactAccount();
	}

	/**
	 * The change goes through the status object itself, so the in-memory status is what
	 * saveApplicationData persists later.
	 */
	public static void setCurrentContactAccount(ContactAccount currentContactAccount) {
		getCurrentStatus().changeContactAccount(currentContactAccount);
	}
	
	public static void initCurrentGroupInfo() {
		getCurrentStatus().initGroupInfo();
	}

	/**
	 * Selects the group by id with no group category, as initGroupInfo does for the all-contacts
	 * group; the group name is left as it is.
	 */
	public static void setCurrentGroupId(long groupId) {
		getCurrentStatus().setGroupInfo(groupId, GroupCategory.NOTHING);
	}

	/**
	 * Collections.emptyList() is immutable, so callers must not add to the returned list when
	 * nothing was set.
	 */
	public static List<Long> getRawContactIdsOfNewContacts() {
		if (rawContactIdsOfNewContacts == null) {
			rawContactIdsOfNewContacts = Collections.emptyList();
		}
		
		return rawContactIdsOfNewContacts;
	}

	public static void setRawContactIdsOfNewContacts(List<Long> rawContactIdsJustAdded) {
		// Stores the caller's list reference as given.
		rawContactIdsOfNewContacts = rawContactIdsJustAdded;
	}

	
	/**
	 * Naver Notice 체크
	 */
	public void checkNaverNotice(Activity activity) {
		// Requests notices once per process; the flag is set before the request so repeat calls
		// from other activities do nothing.
		if(!isNoticeChecked) {
			isNoticeChecked = true;
			NaverNoticeManager naverNoticeManager = NaverNoticeManager.getInstance();
	    	// The activity must implement NaverNoticeManager.CompletedNaverNotice, otherwise this
	    	// cast throws ClassCastException.
	    	naverNoticeManager.setCompletedNaverNoticeHandler((NaverNoticeManager.CompletedNaverNotice)activity);
	    	naverNoticeManager.requestNaverNotice(activity);
	    	
			updateNotificationState(activity);
		}
	}
	
	/**
	 * Returns false when no update info is saved. Otherwise it stores the update version, name and
	 * link, and returns true only for a required update.
	 */
	public boolean confirmNaverNotice() {
		boolean isUpdate = false;
		NaverNoticeData noticeData = NaverNoticeManager.getInstance().getSavedUpdateInfo();
		if(noticeData != null) {
			// 현 폰의 버전 저장
			contactsPreference.setUpdateVersion(noticeData.getUpdateVersion());
			contactsPreference.setUpdateVersionName(noticeData.getUpdateVersionName());
			contactsPreference.setUpdateURL(noticeData.getLinkURL());
			// "Y" in any case marks a required update; resetting isNoticeChecked lets a later
			// checkNaverNotice request notices again.
			if(noticeData.getRequired().equalsIgnoreCase("Y")) {
				isNoticeChecked = false;
				NLog.debug(LOG_TAG_NHN, "onCompletedNaverNotice >> 강제 update 알림에 의한 앱종료!");
				isUpdate =  true;
			}  else {
				isUpdate =  false;
			}
		}
		
		return isUpdate;
	}
	
	/**
	 * Notification 작업
	 * 하단 메뉴의 New 표시
	 */
	private void updateNotificationState(final Activity activity) {
		// Only under isNaver(). A positive count sets the new-notice flag and broadcasts a
		// refresh; zero leaves any existing flag untouched. Exceptions are logged, not rethrown.
		if(ServiceEnvironment.isNaver()) {
			try {
				NaverNoticeManager.getInstance().checkNewNoticeCount(activity, new NaverNoticeManager.NewNoticeCountRequestHandler() {
					@Override
					public void onNewNoticeCount(int newCnt) {
						if(newCnt > 0) {
							contactsPreference.setNewNotice(true);
							ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.REFRESH_NEW_NOTICE);
						}
					}
				});
			} catch(Exception e) {
				NLog.error("Exception on setNewNoticeIcon", e.toString());
			}
		}
	}

	/**
	 * Storing before posting lets an activity that was not subscribed at post time still handle
	 * the error later through checkSyncErrorEvent.
	 */
	public static void notifySyncErrorEvent(SyncErrorEvent syncErrorEvent) {
		NaverContactsApplication.syncErrorEvent = syncErrorEvent;

		EventBusProvider.getEventBus().post(syncErrorEvent);
	}

	/**
	 * Entry point for activities, typically when they come into view, to handle a sync error
	 * stored while none could.
	 */
	public void checkSyncErrorEvent(Activity activity) {
		processSyncErrorEvent(activity);
	}


	/**
	 * Inner class, so its handlers can read backupService and the application context; an instance
	 * is registered on the bus in onCreate.
	 */
	public class GlobalEventReceiver {
		public GlobalEventReceiver() {
			// nothing to do
		}

		@Subscribe
		public void onBackupDownloadEvent(BackupDownloadEvent event) {
			processBackupEvent(event);
		}

		@Subscribe
		public void onBackupUploadEvent(BackupUploadEvent event) {
			processBackupEvent(event);
		}

		@Subscribe
		public void onBackupSyncEvent(BackupSyncEvent event) {
			processBackupEvent(event);
		}

		@Subscribe
		public void onBackupPartSyncEvent(BackupPartSyncEvent event) {
			// Events that arrive before the service is bound are dropped; only START_PART_SYNC and
			// FINISH_PART_SYNC change the state, and other types are ignored.
			if (backupService != null) {
				if (event.getType() == BackupPartSyncEvent.Type.START_PART_SYNC) {
					backupService.setState(BackupService.State.SYNCHRONIZING);
				} else if (event.getType() == BackupPartSyncEvent.Type.FINISH_PART_SYNC) {
					backupService.setState(BackupService.State.IDLE_SYNC);
				}
			}
		}

		@Subscribe
		public void onAutoSyncModeChangeEvent(AutoSyncModeChangeEvent event) {
			if (backupService != null) {
				// Only AUTO_SYNC_OFF is handled; every other mode change leaves the service state
				// as it is.
				if (event == AutoSyncModeChangeEvent.AUTO_SYNC_OFF) {
					// 자동백업이 중간에 멈춘 경우 backupService 의 상태 복귀 처리
					backupService.setState(BackupService.State.IDLE);
				}
			}
		}

		private void processBackupEvent(final AbstractEvent event) {
			// Toasts need the main thread. Each event's type is compared with the error type of
			// all three backup event classes. Example: a BackupUploadEvent of type ERROR_UPLOAD
			// shows the export network error, while any non-error type shows nothing.
			ThreadUtils.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (event.getType() == BackupDownloadEvent.Type.ERROR_DOWNLOAD) {
						ToastUtils.showToastPopupOnThread(NaverContactsApplication.this.getApplicationContext(), R.string.backup_error_import_network);
					} else if (event.getType() == BackupUploadEvent.Type.ERROR_UPLOAD) {
						ToastUtils.showToastPopupOnThread(NaverContactsApplication.this.getApplicationContext(), R.string.backup_error_export_network);
					} else if (event.getType() == BackupSyncEvent.Type.ERROR_SYNC) {
						ToastUtils.showToastPopupOnThread(NaverContactsApplication.this.getApplicationContext(), R.string.sync_notice_fail);
					}
				}
			});
		}
	}

	
	/**
	 * synchronized, and the slot is cleared before the UI work is posted, so when several
	 * activities call this, only one takes a given error and it is handled once.
	 */
	public synchronized void processSyncErrorEvent(final Activity activity) {

		if (syncErrorEvent != null) {

			final SyncErrorEvent error = syncErrorEvent;
			syncErrorEvent = null;

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					NLog.infoWithNelo(LOG_TAG_NHN, "processSyncErrorEvent:  " + error + " handler activity: " + activity.getClass().getSimpleName());

					// Lost device: local data is deleted and the process is killed, so nothing
					// after protectLossPhone runs.
					if (SyncErrorEvent.LOSS_MOBILE_DEVICE == error) {
						protectLossPhone(activity);
					} else if (SyncErrorEvent.REQUIRE_FULL_SYNC == error) {
						notiRequireResync();
						ToastUtils.showLongToastPopup(activity, R.string.toast_require_resync);
					} else if (SyncErrorEvent.AUTHENTICATION_FAIL == error) {

						requestAnotherLogin(activity);

					} else if (SyncErrorEvent.UNAUTHORIZED == error) {

						// Unlike AUTHENTICATION_FAIL, the login handler first records HTTP status
						// 401, then the same re-login flow follows.
						LoginHandlerFactory.loginHandler().setHttpStatus(401);
						requestAnotherLogin(activity);

					} else if (SyncErrorEvent.SERVER_CONTACTS_LIMIT_OVER == error) {
						warnMaxContactsOver(activity);
					} else if (SyncErrorEvent.SERVER_GROUPS_LIMIT_OVER == error) {
						ToastUtils.showToastPopup(activity, R.string.toast_server_groups_limit_over);
					} else if (SyncErrorEvent.ALL_CONTACTS_DELETED_DETECT  == error) {
						warnAllContactDeletedBeforeSync(activity);
					} else if (SyncErrorEvent.FAIL_MANUAL_PART_SYNC == error) {
						ToastUtils.showToastPopup(activity, R.string.sync_notice_fail);
					} else if (SyncErrorEvent.DEFAULT_ACCOUNT_DELETED == error) {
						// 기본계정 삭제된 경우
						startDefaultAccountSetup(activity);
					} else if (SyncErrorEvent.READONLY == error) {
						ToastUtils.showToastPopup(activity, R.string.backup_error_export_server_ros);
					}

					else if (SyncErrorEvent.SYNCHRONIZATION == error || SyncErrorEvent.RESTORE == error) {
						ToastUtils.showToastPopup(activity, R.string.alert_in_full_sync);
					}

				}
			});
		}

	}

	private void notiRequireResync() {
		NotificationHelper ntfHelper = new NotificationHelper();
		// Posts a notification of type SYNC_FAIL_REQUIRE_RESYNC, shown alongside the toast in
		// processSyncErrorEvent.
		ntfHelper.showOnceAndAutoCancelMessage(NotificationType.SYNC_FAIL_REQUIRE_RESYNC);
	}
			
	private void warnMaxContactsOver(final Activity activity) {
		// Informational only: the single OK button just dismisses the dialog.
		PWEAlertDialog dialog = new PWEAlertDialog(activity);
		dialog.setTitle(R.string.contacts_app_name);
		dialog.setMessage(R.string.warning_server_contact_max_limit);
		dialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
				
			}
		});
		dialog.show();
	}
	
	private void protectLossPhone(Activity activity) {
        LossPhoneBO lossPhoneBO = new LossPhoneBO();
        // Deletion runs first because killProcess on the own pid ends the process, so no code
        // after it runs.
        lossPhoneBO.deleteAll();

        android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private void requestAnotherLogin(final Activity activity) {

		NLog.debug(activity.getClass().getSimpleName(), "Request Another ID Login.");

		// On successful logout: if the handling activity is NaverContactsActivity, login starts
		// there for a result; any other activity returns to the root with "GotoInitialLaunchPoint"
		// so login happens from there. A failed logout does nothing.
		LoginHandlerFactory.loginHandler().logout(false, new LoginHandler.LogoutListener() {
            @Override
            public void onFinished(boolean isSuccess) {
                if (isSuccess) {
                    if (activity instanceof NaverContactsActivity) {
                        //group 화면에서 인증에러
                        LoginHandlerFactory.loginHandler().startLoginActivityForResult(activity);
                    } else {
                        //다른 화면에서 인증에러
                        //group 화면으로 가서 다시 로그인 수행
                        returnToRootActivity(activity, "GotoInitialLaunchPoint");
                    }
                }
            }
        });
	}	

	private void warnAllContactDeletedBeforeSync(final Activity activity) {
		// Returns early while a previous dialog is still unanswered.
		if (isDetectedAllContactsDeleted) {
			return;
		}

		PWEAlertDialog deletedDetectDialog = new PWEAlertDialog(activity);
		deletedDetectDialog.changeButtonLayoutToVerticalOrientation();
		deletedDetectDialog.setTitle(R.string.dialog_contacts_detect_title);
		deletedDetectDialog.setMessage(R.string.dialog_contacts_detect_message);
		// Not cancelable, because only the two buttons reset isDetectedAllContactsDeleted;
		// dismissing the dialog any other way would leave later detections silenced.
		deletedDetectDialog.setCancelable(false);
		deletedDetectDialog.setLeftButton(R.string.dialog_contacts_detect_import_from_web_contact, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				isDetectedAllContactsDeleted = false;
				dialog.dismiss();
				// Left button: full SYNC_ALL through BackupService to restore the data from the
				// server.
				BackupService.startSynchronize(BackupService.Mode.SYNC_ALL, true);	// 데이터 복구 수행
			}
		});
		deletedDetectDialog.setRightButton(R.string.dialog_contacts_detect_rightnow_sync, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				isDetectedAllContactsDeleted = false;
				dialog.dismiss();
				// Right button: clears the stored detection flag before requesting the sync, so
				// the sync proceeds.
				contactsPreference.setDetectedAllContactsDelete(false);
				ContactsSyncAccount.requestSync(false); // 동기화 수행
			}
		});

		if (!deletedDetectDialog.isShowing()) {
			// The flag is set before show(), so an event handled while the dialog is open returns
			// early.
			isDetectedAllContactsDeleted = true;
			deletedDetectDialog.show();
		}
	}

	/**
	 * 기본계정 삭제된 경우 처리함
	 * @param activity
	 */
	private void startDefaultAccountSetup(final Activity activity) {

		// baseActivity 기준으로 체크함.
		String baseActivityClassName = PWEActivityUtil.getBaseActivityClassName(activity);

		// Decides by the task's base activity: from the main screen, InitialSetupActivity starts
		// with no transition animation. Elsewhere a dialog asks the user, and OK relaunches the
		// app from its launch intent, while Cancel and back both just finish the activity.
		if (NaverContactsActivity.class.getName().equals(baseActivityClassName)) {
			activity.startActivity(new Intent(activity, InitialSetupActivity.class));
			activity.overridePendingTransition(0, 0);
		} else {
			final PWEAlertDialog alertDialog = new PWEAlertDialog(activity);
			alertDialog.setTitle(R.string.select_account_title);

			// The message is filled with the app name prefix string.
			String message = activity.getString(R.string.dialog_requst_account_setup_mesage, activity.getString(R.string.contacts_app_name_prefix));
			alertDialog.setMessage(message);
			alertDialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
							activity.startActivity(intent);
							activity.finish();
						}
					});
			alertDialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							activity.finish();
						}
					});
			alertDialog.setBackPressedListener(new PWEAlertDialog.Listener() {
				@Override
				public void onBackPressed() {
					alertDialog.cancel();
					activity.finish();
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Set in onServiceConnected; it stays null when no binding was made or before the connection
	 * completes. onServiceDisconnected leaves it as it was.
	 */
	private BackupService backupService;
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
            NLog.info(LOG_TAG_NHN, "BackupService onServiceConnected(" + className + ")");
            // The binder is cast to BackupService.LocalBinder to get the service object, and its
            // current state is posted on the bus so subscribers learn it once connected.
            backupService = ((BackupService.LocalBinder) service).getBackupService();
            if (backupService != null) {
                EventBusProvider.getEventBus().post(backupService.getState());
            }

        }

		public void onServiceDisconnected(ComponentName className) {
            NLog.info(LOG_TAG_NHN, "BackupService onServiceDisconnected(" + className + ")");

        }
	};

	/**
	 * Reports UNBINDED, with a warning, whenever no service reference is held.
	 */
	private BackupService.State findBackupServiceState() {
		BackupService.State state;
		if (backupService == null) {
            NLog.warn(LOG_TAG_NHN, "BackupService is null.");
            state = BackupService.State.UNBINDED;
		} else {
			state = backupService.getState();
		}
		return state;
	}

	public static BackupService.State getBackupServiceState() {
		// Goes through the static instance, so onCreate must have run first.
		return instance.findBackupServiceState();
	}
}
