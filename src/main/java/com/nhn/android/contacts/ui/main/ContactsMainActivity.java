/*
 * Hosts the main contacts screen: a sliding drawer sits behind a front container, and one visible
 * fragment in that container is tracked by shownFragmentTag and swapped when the selected group
 * changes. On creation the activity checks permissions, builds the drawer and action bar, and
 * either adds or restores the drawer fragment. It then registers on the event bus and a local
 * broadcast receiver, and may show a sync warning dialog; onDestroy undoes both registrations.
 * selectedGroupChanged maps the current status to a tag, then either re-posts the group event or
 * replaces the front fragment through changeMainFragment. Back, search, touch, focus and
 * drawer-close events go to the fragment found by that tag, and two back presses within 2000 ms
 * exit the app.
 */
package com.nhn.android.contacts.ui.main;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.CurrentStatus;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.GroupSelectEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.backup.view.BackupFragment;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.BaseSlidingActivity;
import com.nhn.android.contacts.ui.home.HomeFragment;
import com.nhn.android.contacts.ui.home.HomePresenter;
import com.nhn.android.contacts.ui.home.quickcalls.tutorial.TutorialQuickCallsPresenter;
import com.nhn.android.contacts.ui.settings.SettingFragmentActivity;
import com.nhn.android.contacts.ui.trash.TrashFragment;
import com.nhn.android.contacts.ui.tutorial.TutorialHelper;
import com.nhn.android.contacts.ui.works.mailinglist.DlFragment;
import com.nhn.android.contacts.ui.works.mailinglist.DlMode;
import com.nhn.android.navernotice.NaverNoticeManager;
import com.nhn.android.ncscontacts.R;
import com.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the notice-completion callback so that the notice check started in onResume can end
 * the app.
 */
public class ContactsMainActivity extends BaseSlidingActivity
        implements NaverNoticeManager.CompletedNaverNotice {

    private static final String LOG_TAG = ContactsMainActivity.class.getSimpleName();
    /**
     * Container for every front fragment: the add path and both replace paths target it, while the
     * drawer fragment lives in drawer_frame instead.
     */
    private static int frontContainerId = R.id.main_front_frame;
    private ContactsDrawerFragment drawerFragment;
    private BroadcastReceiver receiver;
    /**
     * Tag of the fragment now in the front container. FRAGMENT_INVALID means none has been added
     * yet, which makes changeMainFragment add rather than replace. The tag is saved and restored
     * across recreation.
     */
    private ContactsFragmentTag shownFragmentTag = ContactsFragmentTag.FRAGMENT_INVALID;
    /**
     * Two-press exit state: Ready becomes Triggered on the first accepted back press, and goes
     * back to Ready 2000 ms later. It becomes Confirmed if a second press lands inside that
     * window.
     */
    private ShutDownState shutDownState = ShutDownState.Ready;

    private SlidingMenu slidingMenu;

    /**
     * Bus event handled by onDrawerToggle. OPEN always shows the menu, while CLOSE toggles only
     * when the menu is showing, so a CLOSE on a closed drawer does nothing.
     */
    public enum DrawerToggleEvent {
        OPEN, CLOSE
    }

    /**
     * Bus event whose boolean goes straight to setSlidingDrawerEnabled.
     */
    public enum DrawerEnableEvent {
        ENABLED(true), DISABLED(false);

        boolean value;

        DrawerEnableEvent(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return this.value;
        }
    }

    private enum ShutDownState {
        Ready, Triggered, Confirmed
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the essential permissions the activity finishes before any setup, so none of the
        // layout, bus, drawer or receiver steps below run.
        if (!PermissionUtils.hasEssentialPermissions()){
            NLog.debug(LOG_TAG, "activity finish : permission deny..");
            finish();
        } else {
            setContentView(R.layout.fragment_contacts_main);
            // Injection must follow setContentView, because the views it binds must already exist.
            ButterKnife.inject(this);

            // Registering makes AnswerLastGroupSelectEvent available as a producer for
            // GroupSelectEvent subscribers.
            EventBusProvider.register(this);

            // slidingMenu is assigned before setupActionBar because the toggle button listener set
            // there reads it.
            slidingMenu = getSlidingMenu();
            initSlidingDrawer(slidingMenu);

            setupActionBar();

            // On first creation the drawer fragment is added. On recreation the fragment manager
            // has already restored it, so it is only looked up by tag, and the shown tag is read
            // back from the saved "fragment_tag" string.
            if (savedInstanceState == null) {
                addDrawerFragment();
            } else {
                drawerFragment = (ContactsDrawerFragment) getSupportFragmentManager().findFragmentByTag(ContactsFragmentTag.FRAGMENT_DRAWER.getTag());
                shownFragmentTag = ContactsFragmentTag.find(savedInstanceState.getString("fragment_tag"));

                // A restored DL fragment is removed and the tag is reset to FRAGMENT_INVALID, so
                // the next changeMainFragment call adds a fresh fragment instead of replacing one.
                if (shownFragmentTag == ContactsFragmentTag.FRAGMENT_WORKS_DL) {
                    shownFragmentTag = ContactsFragmentTag.FRAGMENT_INVALID;
                    removeDlFragment();
                }
            }

            registerLocalBroadcast();

            showMasterSyncOffWarnPopup();
        }

    }

    /**
     * Listens only for the LOCAL_BROADCAST_ACTION_NAME action through the app-local broadcast
     * manager. The receiver is kept in a field so onDestroy can unregister the same instance.
     */
    private void registerLocalBroadcast() {
        receiver = createBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCAL_BROADCAST_ACTION_NAME");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Removes the DL fragment by tag if the manager still holds one; otherwise it does nothing.
     */
    private void removeDlFragment() {
        Fragment dlFragmentOrigin = getSupportFragmentManager().findFragmentByTag(ContactsFragmentTag.FRAGMENT_WORKS_DL.getTag());
        if (dlFragmentOrigin != null) {
            FragmentTransaction transactionOrigin = getSupportFragmentManager().beginTransaction();
            transactionOrigin.remove(dlFragmentOrigin);
            transactionOrigin.commit();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The title bar toggle button opens the drawer, and logs a click, only while sliding is
     * enabled. The root layout background is cleared and the bar is then hidden. changeToHome and
     * changeToBackup show it again, while the member, trash and DL screens hide it.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        View actionbarView = actionBar.getCustomView();
        actionbarView.findViewById(R.id.titlebar_contact_list_toggle_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!slidingMenu.isSlidingEnabled()) {
                    return;
                }

                NClickHelper.send(AreaCode.MENU, ClickCode.BUTTON);
                slidingMenu.showMenu();
            }
        });
        actionbarView.findViewById(R.id.actionbar_home_root_layout).setBackgroundResource(0);
        actionBar.hide();
    }

    private void addDrawerFragment() {
        drawerFragment = ContactsDrawerFragment.newInstance();
        FragmentUtils.addFragmentWithoutBackStack(this, R.id.drawer_frame, drawerFragment, ContactsFragmentTag.FRAGMENT_DRAWER.getTag());
    }

    /**
     * Inflates the drawer layout as the view behind the content and sets its offset and touch
     * mode. On close it notifies the shown front fragment, if there is one.
     */
    private void initSlidingDrawer(SlidingMenu slidingDrawer) {
        View drawerContainer = getLayoutInflater().inflate(R.layout.fragment_contacts_drawer, null);
        setBehindContentView(drawerContainer);
        slidingDrawer.setBehindOffsetRes(R.dimen.slidingdrawer_offset);
        slidingDrawer.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingDrawer.setBehindMarginThreshold(R.dimen.slidingdrawer_margin_threshold);
        slidingDrawer.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                DrawerBaseFragment frontFragment = getShownFragment();
                if (frontFragment != null) {
                    frontFragment.onSlidingDrawerClosed();
                }
            }
        });

        setOnOpendAndClosedDrawerListenerForTutorial(slidingDrawer);
    }

    /**
     * These listeners are installed only if the tutorial is unfinished at creation. Each callback
     * re-checks completion because the tutorial can finish while the activity lives. Opening at
     * step DRAWER_SEND_AND_RECEIVE shows the drawer tutorial; any later full close while the
     * tutorial is unfinished ends it and posts TutorialFinishEvent.FINISH.
     */
    private void setOnOpendAndClosedDrawerListenerForTutorial(SlidingMenu slidingDrawer) {
        if (!TutorialHelper.isTutorialCompleted()) {
            slidingDrawer.setOnOpenListener(new SlidingMenu.OnOpenListener() {
                @Override
                public void onOpen() {
                    if (!TutorialHelper.isTutorialCompleted()
                            && TutorialHelper.getCurrentStep() == TutorialHelper.TutorialStep.DRAWER_SEND_AND_RECEIVE
                            && drawerFragment != null) {
                        drawerFragment.showTutorialFragment();
                    }
                }
            });
            slidingDrawer.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed() {
                    if (!TutorialHelper.isTutorialCompleted() && drawerFragment != null) {
                        drawerFragment.finishDrawerTutorial();
                        EventBusProvider.getEventBus().post(TutorialQuickCallsPresenter.TutorialFinishEvent.FINISH);
                    }
                }
            });
        }
    }

    /**
     * Finds the front fragment by shownFragmentTag. It returns null when the tag is null or
     * FRAGMENT_INVALID, when no fragment holds that tag, or when the fragment is not a
     * DrawerBaseFragment, so every caller here null-checks the result.
     */
    private DrawerBaseFragment getShownFragment() {
        DrawerBaseFragment fragment;
        if (null == shownFragmentTag || shownFragmentTag == ContactsFragmentTag.FRAGMENT_INVALID) {
            fragment = null;
        } else {
            Fragment f = getSupportFragmentManager().findFragmentByTag(shownFragmentTag.getTag());
            fragment = (f instanceof DrawerBaseFragment) ? (DrawerBaseFragment) f : null;
        }
        return fragment;
    }

    /**
     * Adds the fragment when nothing is shown yet; otherwise it replaces the current one, pushing
     * to the back stack only when the flag is true. The flag is ignored on the add path. The tag
     * is updated afterwards in both cases. Example: the first changeToMember with tag INVALID
     * adds, and a later changeToTrash replaces without touching the back stack.
     */
    private void changeMainFragment(BaseFragment fragment, ContactsFragmentTag tag, boolean addToBackstackIfReplacedIsAHomeFragment) {
        boolean isExisted = shownFragmentTag != null && shownFragmentTag != ContactsFragmentTag.FRAGMENT_INVALID;

        if (isExisted) {
            replaceFragment(fragment, tag, addToBackstackIfReplacedIsAHomeFragment);
        } else {
            FragmentUtils.addFragment(this, frontContainerId, fragment, tag.getTag());
        }
        shownFragmentTag = tag;
    }

    private void replaceFragment(BaseFragment fragment, ContactsFragmentTag tag, boolean addToBackStack) {
        if (addToBackStack) {
            FragmentUtils.replaceFragment(this, frontContainerId, fragment, tag.getTag());
        } else {
            FragmentUtils.replaceFragmentWithoutBackStack(this, frontContainerId, fragment, tag.getTag());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tag string that onCreate reads back with ContactsFragmentTag.find, even when
        // the tag is FRAGMENT_INVALID.
        outState.putString("fragment_tag", shownFragmentTag.getTag());
    }


    @Override
    public void onResume() {
        // Starts the notice check before super.onResume; its outcome arrives later through
        // onCompletedNaverNotice.
        getContactsApplication().checkNaverNotice(this);
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_SEARCH:
                DrawerBaseFragment frontFragment = getShownFragment();
                if (frontFragment != null) {
                    return frontFragment.onSearchKeyPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    public void onBackPressed() {
        DrawerBaseFragment shownFragment = getShownFragment();
        NLog.debug(LOG_TAG, "onBackPressed >> memberFragment: " + shownFragment);

        // Default back handling runs when no fragment is shown or the shown one is not on top of
        // its container. Otherwise the fragment can veto through allowBackPressed, and if it
        // allows, the exit sequence replaces the normal back action.
        if (shownFragment == null || !FragmentUtils.isTopFragment(shownFragment, shownFragment.getId())) {
            NLog.debug(LOG_TAG, "onBackPressed >> 2");

            super.onBackPressed();
            return;
        }

        NLog.debug(LOG_TAG, "onBackPressed >> 1");
        if (shownFragment.allowBackPressed()) {
            terminateApplication();
        }
    }

    /**
     * The first press shows a toast and arms a 2000 ms window. A second press inside that window
     * sets Confirmed and returns to the root activity with "FinishApp". Example: presses at 0 ms
     * and 1500 ms exit the app. With presses at 0 ms and 2500 ms, the reset has already run, so
     * the second press only shows the toast again.
     */
    private void terminateApplication() {
        NLog.debug(LOG_TAG, "Back Key for Termination: KeyState : " + shutDownState);

        if (ShutDownState.Ready == shutDownState) {
            shutDownState = ShutDownState.Triggered;
            ToastUtils.showToastPopupOnThread(this, R.string.back_btn_mgs);

            // The Handler binds to the calling thread's looper, here the UI thread, so the reset
            // runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    shutDownState = ShutDownState.Ready;
                }
            }, 2000);
        } else if (ShutDownState.Triggered == shutDownState) {
            shutDownState = ShutDownState.Confirmed;
            getContactsApplication().returnToRootActivity(this, "FinishApp");
        }
    }

    @Override
    public void onCompletedNaverNotice() {
        // When the application's notice confirmation returns true, the app exits with the same
        // "FinishApp" request as the back-press exit.
        if (getContactsApplication().confirmNaverNotice()) {
            getContactsApplication().returnToRootActivity(this, "FinishApp");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Lets the shown fragment react to focus changes once the base handling is done.
        DrawerBaseFragment frontFragment = getShownFragment();
        if (frontFragment != null) {
            frontFragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        NLog.debug(LOG_TAG, "onAttacthFragment - fragment: " + fragment.toString());
        super.onAttachFragment(fragment);
    }

    /**
     * Always builds a new DL fragment in NORMAL mode, swaps it in without the back stack, and
     * hides the action bar.
     */
    private void changeToWorksDl() {
        DlFragment dlFragment = new DlFragment();
        Bundle args = new Bundle();

        args.putString("DL_MODE", DlMode.NORMAL.getCode());
        dlFragment.setArguments(args);

        changeMainFragment(dlFragment, ContactsFragmentTag.FRAGMENT_WORKS_DL, false);
        getActionBar().hide();
    }

    /**
     * Reuses the home fragment if the manager still holds it by tag, replacing without the back
     * stack. A newly created instance is pushed to the back stack when it replaces another screen.
     * The action bar is shown.
     */
    public void changeToHome() {
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(ContactsFragmentTag.FRAGMENT_HOME.getTag());
        boolean isPushBaskStack = false;

        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            isPushBaskStack = true;
        }
        changeMainFragment(homeFragment, ContactsFragmentTag.FRAGMENT_HOME, isPushBaskStack);
        getActionBar().show();

    }

    /**
     * Uses the same reuse-or-create rule as changeToHome, keyed by the backup tag, and also shows
     * the action bar.
     */
    public void changeToBackup() {
        BackupFragment backup = (BackupFragment) getSupportFragmentManager().findFragmentByTag(ContactsFragmentTag.FRAGMENT_BACKUP.getTag());
        boolean isPushBaskStack = false;

        if (backup == null) {
            backup = BackupFragment.newInstance();
            isPushBaskStack = true;
        }

        changeMainFragment(backup, ContactsFragmentTag.FRAGMENT_BACKUP, isPushBaskStack);
        getActionBar().show();
    }

    /**
     * Posts the toggle so it runs on a later turn of the message loop, outside the caller's
     * current stack.
     */
    public void toggleDrawer() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                toggle();
            }
        });
    }

    /**
     * A new member fragment is created on each switch. The group event is posted right after so
     * that subscribers get the current status.
     */
    private void changeToMember() {
        changeMainFragment(new ContactsMemberFragment(), ContactsFragmentTag.FRAGMENT_MEMBER, false);
        postEventSelectedGroupChanged();

        getActionBar().hide();
    }

    private void postEventSelectedGroupChanged() {
        NLog.debug(ContactsMainActivity.class, "post GroupSelectEvent ~~");
        EventBusProvider.getEventBus().post(new GroupSelectEvent(NaverContactsApplication.getCurrentStatus()));
    }

    /**
     * Otto calls this when a GroupSelectEvent subscriber registers, so a newly registered
     * subscriber gets an event built from the current status without waiting for the next post.
     */
    @Produce
    public GroupSelectEvent AnswerLastGroupSelectEvent() {
        NLog.debug(ContactsMainActivity.class, "request for Producing >> AnswerLastGroupSelectEvent");
        return new GroupSelectEvent(NaverContactsApplication.getCurrentStatus());
    }


    private void changeToTrash() {
        changeMainFragment(new TrashFragment(), ContactsFragmentTag.FRAGMENT_TRASH, false);
        getActionBar().hide();
    }

    /**
     * Every touch goes to the shown fragment only while the drawer is closed, and the fragment's
     * handling does not stop normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!slidingMenu.isMenuShowing()) {
            DrawerBaseFragment frontFragment = getShownFragment();
            if (frontFragment != null) {
                frontFragment.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Disabling also makes the title bar toggle button do nothing, because its listener checks
     * isSlidingEnabled.
     */
    public void setSlidingDrawerEnabled(boolean isEnabled) {
        slidingMenu.setSlidingEnabled(isEnabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        NLog.debug(LOG_TAG, "onActivityResult >> requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Long.MIN_VALUE means "no contact id", both when data is null and when the RawContactId
        // extra is missing.
        long contactId = Long.MIN_VALUE;
        if (data != null) {
            contactId = data.getLongExtra("RawContactId", Long.MIN_VALUE);
        }

        // For detail-related request codes, a returned id goes to the member fragment so it can
        // select that contact; other shown fragments ignore it.
        if (ContactsRequestCode.isContactsDetailRelatedCode(requestCode)) {
            if (Long.MIN_VALUE != contactId) {
                DrawerBaseFragment memberFragment = getShownFragment();
                if (memberFragment instanceof ContactsMemberFragment) {
                    ((ContactsMemberFragment) memberFragment).setSelectionReservedContactId(contactId);
                }
            }

        } else if (requestCode == ContactsRequestCode.REQUEST_CODE_ADD_CONTACT_IN_KEYPAD) {
            hideKeypadFragmentWithHandlerIfResultOk(resultCode);

        } else if (requestCode == ContactsRequestCode.REQUEST_CODE_PREFERENCE && resultCode == SettingFragmentActivity.RESULT_CODE_GO_TO_BACKUP) {
            // Coming back from settings with RESULT_CODE_GO_TO_BACKUP makes the drawer switch to
            // the backup screen.
            drawerFragment.showBackup();
        }
    }

    /**
     * Posts KeypadEvent.CLOSE on a later turn of the message loop, and only when the result is
     * RESULT_OK.
     */
    private void hideKeypadFragmentWithHandlerIfResultOk(int resultCode) {
        if (resultCode == RESULT_OK) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    EventBusProvider.getEventBus().post(HomePresenter.KeypadEvent.CLOSE);
                }
            });
        }
    }

    /**
     * If the needed screen is already shown, only the event is posted so the existing fragment
     * refreshes. Otherwise the matching change method swaps it in. Example: a WORKS account whose
     * group id equals DL_GROUP_ID, while the member screen is shown, leads to changeToWorksDl.
     */
    public void selectedGroupChanged() {
        ContactsFragmentTag tagToBe = findFragmentTagToChangeFromCurrentStatus();

        if (tagToBe == shownFragmentTag) {
            postEventSelectedGroupChanged();

        } else if (ContactsFragmentTag.FRAGMENT_MEMBER == tagToBe) {
            changeToMember();

        } else if (ContactsFragmentTag.FRAGMENT_WORKS_DL == tagToBe) {
            changeToWorksDl();

        } else if (ContactsFragmentTag.FRAGMENT_TRASH == tagToBe) {
            changeToTrash();
        }
    }

    /**
     * The trash account type is checked first, then the DL group of the WORKS account type, and
     * anything else maps to the member list. Home and backup are never chosen here.
     */
    private ContactsFragmentTag findFragmentTagToChangeFromCurrentStatus() {
        CurrentStatus currentStatus = NaverContactsApplication.getCurrentStatus();
        ContactAccountType contactAccountType = currentStatus.getContactAccountType();
        ContactsFragmentTag result;

        if (ContactAccountType.SERVER_TRASH == contactAccountType) {
            result = ContactsFragmentTag.FRAGMENT_TRASH;

        } else if (isWorksDLGroup(currentStatus.getGroupId(), contactAccountType)) {
            result = ContactsFragmentTag.FRAGMENT_WORKS_DL;

        } else {
            result = ContactsFragmentTag.FRAGMENT_MEMBER;
        }

        return result;
    }

    /**
     * Both conditions must hold: the WORKS account type alone, or the DL group id under another
     * type, is not enough.
     */
    private boolean isWorksDLGroup(long groupId, ContactAccountType contactAccountType) {
        return ContactAccountType.WORKS == contactAccountType
                && groupId == SystemGroupId.DL_GROUP_ID.getGroupId();
    }

    @Override
    protected void onDestroy() {
        EventBusProvider.unregister(this);
        // Unregisters the same receiver instance that registerLocalBroadcast stored.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 튜토리얼 완료 후 동기화 모드에서 마스터 자동동기화가 off 되어 있는 경우 팝업 노출.
     */
    private void showMasterSyncOffWarnPopup() {
        // The dialog appears only when all three hold: the tutorial is done, master auto-sync is
        // off, and the app is in sync mode.
        if (TutorialHelper.isTutorialCompleted() && !ContactsSyncAccount.isMasterAutoSyncEnabled() && ContactsSyncAccount.isSyncMode()) {
            MasterSyncOffWarningDialog.newInstacne().show(getSupportFragmentManager(), MasterSyncOffWarningDialog.class.getSimpleName());
        }
    }

    /**
     * Closing goes through toggle, and only when the menu is showing.
     */
    @Subscribe
    public void onDrawerToggle(DrawerToggleEvent event) {
        if (DrawerToggleEvent.OPEN == event) {
            slidingMenu.showMenu();
        } else if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        }
    }

    @Subscribe
    public void onDrawerEnable(DrawerEnableEvent event) {
        setSlidingDrawerEnabled(event.getValue());
    }

    private BroadcastReceiver createBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only extras with a non-empty LOCAL_BROADCAST_MESSAGE_KEY are turned into a
                // Message through valueOf. DUPLICATE_SYNC_REQUEST shows the alert_in_full_sync
                // toast, and other messages are only logged.
                if (intent != null && intent.getExtras() != null) {
                    String messageKey = intent.getExtras().getString("LOCAL_BROADCAST_MESSAGE_KEY");
                    ContactsSyncBroadCast.Message message = StringUtils.isEmpty(messageKey)
                            ? null : ContactsSyncBroadCast.Message.valueOf(messageKey);

                    NLog.debug(TrashFragment.class, "onReceive : " + message);

                    if (!StringUtils.isEmpty(messageKey) && message != null) {
                        if (message == ContactsSyncBroadCast.Message.DUPLICATE_SYNC_REQUEST) {
                            ToastUtils.showToastPopup(ContactsMainActivity.this, R.string.alert_in_full_sync);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed straight to PermissionUtils and are not handled here.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
