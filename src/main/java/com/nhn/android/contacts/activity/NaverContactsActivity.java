/*
 * Launch activity that routes app start-up. On creation it either hands an external request to
 * LinkageManager or stays as task root, and each time its window gains focus it shows a splash
 * view and starts the initial login if needed. A successful login runs PostLoginExecutor, then
 * opens InitialSetupActivity if setup is still required, or ContactsMainActivity otherwise. When a
 * Naver user ID has changed, a confirmation dialog comes first. The isMainUiStarted and
 * isSplashShown flags go into saved instance state, so a recreated activity doesn't repeat launch
 * handling.
 */
package com.nhn.android.contacts.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.auth.LoginHandler;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.initialize.PostLoginExecutor;
import com.nhn.android.contacts.functionalservice.linkage.LinkageManager;
import com.nhn.android.contacts.functionalservice.photo.ImageLoaderHelper;
import com.nhn.android.contacts.functionalservice.profile.MyProfileBO;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.ncscontacts.R;
import com.nhn.android.pwe.indicator.PWEConst;
import com.nhn.android.pwe.indicator.PWEIndicatorExecutor;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nhn.pwe.android.common.util.PWEActivityUtil;

public class NaverContactsActivity extends Activity {

    private static final String LOG_TAG = NaverContactsActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance in the process: once set, later instances skip the
     * splash unless restored state sets it back to false.
     */
    private static boolean isSplashShown;

    private NaverContactsApplication application;

    /**
     * Set on a successful login so that repeated focus gains don't start login again; onNewIntent
     * clears it to force a new login.
     */
    private boolean isLoginFinished;
    /**
     * Set once the main activity is started; it is saved and restored so that a recreated instance
     * skips launch routing.
     */
    private boolean isMainUiStarted;

    private final String mainUiStartedSaveKey = "isMainUIStarted";
    private final String splashShownSaveKey = "isSplashShown";

    private final ContactsPreference contactsPreference = ContactsPreference.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NLog.debug(NaverContactsActivity.class, "onCreate >> savedInstanceState: " + savedInstanceState);

        setContentView(R.layout.naver_contacts_main);
        application = (NaverContactsApplication) getApplication();

        if (savedInstanceState != null) {
            NLog.debug(NaverContactsActivity.class, "Root activiy is restored now: Maybe destroyed by system in background state >> savedBudle: "+ savedInstanceState);

            // After a restore, login counts as finished only if the main UI had already started,
            // so an activity recreated before that point runs login again on its next focus gain.
            isMainUiStarted = savedInstanceState.getBoolean(mainUiStartedSaveKey, false);
            isLoginFinished = isMainUiStarted;
            isSplashShown   = savedInstanceState.getBoolean(splashShownSaveKey, false);
        } else {
            NLog.debug(NaverContactsActivity.class, "Root activiy started >> is Splash shown already? " + isSplashShown);
        }

        if (!isMainUiStarted) {
            processLaunchMode();
        }

        EventBusProvider.register(this);
    }

    /**
     * For an external linkage intent without essential permissions, the permissions activity is
     * started and this activity stays open; with permissions, the linkage runs and this activity
     * finishes. Otherwise a non-root instance is finished, and the PWE indicator still runs
     * afterwards outside NCS, with the REAL or QA phase taken from the environment.
     */
    private void processLaunchMode() {

        if (LinkageManager.needBindingToSubActivity(getIntent())) {
            NLog.debug(NaverContactsActivity.class, "get requests to start certain activity from external task");

            if (!PermissionUtils.hasEssentialPermissions()) {
                application.startPermissionsActivity();
            } else {
                LinkageManager linkageManager = new LinkageManager(this);
                linkageManager.executeLinkage();
                finish();
            }

        } else {
            if (!isTaskRoot()) {
                NLog.debug(NaverContactsActivity.class, "Another instance of this activity is root activity. " +
                        "Maybe this activity has been activated by installer Or from our notification");
                finish();
            }

            if (!ServiceEnvironment.isNCS()) {
                PWEIndicatorExecutor.execute(this, "address", ServiceEnvironment.isRealPhase() ? PWEConst.Phase.REAL : PWEConst.Phase.QA);
            }
        }
    }

    /**
     * Returns true only when this instance is not the task root but the task's base activity is
     * this same class.
     */
    private boolean isActivityRecreatedOnSameTask() {
        if (!isTaskRoot()) {
            String baseActivityClassName = PWEActivityUtil.getBaseActivityClassName(this);

            if (getClass().getName().equals(baseActivityClassName)) {
                NLog.debug(NaverContactsActivity.class, "Another instance of this activity is root activity. " +
                        "Maybe this activity has been activated by installer Or from our notification");
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(mainUiStartedSaveKey, isMainUiStarted);
        outState.putBoolean(splashShownSaveKey, isSplashShown);

        super.onSaveInstanceState(outState);
    }

    /**
     * A new listener is built per call. onFinished(false) does nothing, so the activity stays on
     * the splash, while onCanceled finishes it.
     */
    private LoginHandler.LoginListener getLoginListener() {
        return new LoginHandler.LoginListener() {
            @Override
            public void onFinished(boolean isLoggedIn) {
                if (isLoggedIn) {
                    isLoginFinished = true;

                    // For a changed user, a Naver environment shows the warning dialog and returns
                    // before PostLoginExecutor, leaving the rest to the dialog. A works-family
                    // environment resets the login info and then continues on the normal path.
                    if (LoginHandlerFactory.loginHandler().isUserIdChanged()) {
                        if (ServiceEnvironment.isNaver()) {
                            showSyncAccountWarnPopup();
                            return;
                        } else if (ServiceEnvironment.isWorksFamily()) {
                            LoginHandlerFactory.loginHandler().resetLoginRelatedInfo();
                        }
                    }

                    NLog.info("LOG_TAG_CHANGE_PROCESSOR_EXECUTION", "Run PostLoginExecutor.createExecuted() on startLoginOnForeground");
                    PostLoginExecutor.createExecuted();

                    if (contactsPreference.isInitialSetupRequired()) {
                        startInitialSetupActivity();
                    } else {
                        startMainUiActivity();
                    }

                }
            }

            @Override
            public void onCanceled() {
                finish();
            }
        };
    }

    private void startInitialSetupActivity() {
        Intent intent = new Intent(this, InitialSetupActivity.class);
        startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_INITIAL_SETUP);
        // Passing 0 for both animations removes the transition, so the next screen replaces the
        // splash without an animation; the same is done for the main UI.
        overridePendingTransition(0, 0);

    }

    /**
     * Login starts on focus gain rather than in onCreate. Because focus can be gained many times,
     * the flags keep the splash and login from repeating.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        NLog.debug(NaverContactsActivity.class, "onWindowFocusChanged >> hasFocus: " + hasFocus);

        if (hasFocus) {
            startLoginWhileLaunching();
        }
    }

    private void startLoginWhileLaunching() {
        if (!isSplashShown) {
            startSplash();
        }

        if (!isLoginFinished) {
            LoginHandlerFactory.loginHandler().startInitialLogin(this, getLoginListener());
        }
    }

    private void startSplash() {

        NLog.debug(NaverContactsActivity.class, "Splash 화면 Start!");
        findViewById(R.id.splash).setVisibility(View.VISIBLE);
        isSplashShown = true;
    }

    private void finishSplash() {

        NLog.debug(NaverContactsActivity.class, "Splash 화면 종료!");
        findViewById(R.id.splash).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Login results go back to the login handler with a new listener, so they reach the same
        // onFinished path as the initial login. Initial setup opens the main UI only on RESULT_OK;
        // any other result does nothing here.
        if (requestCode == ContactsRequestCode.REQUEST_CODE_LOGIN) {
            LoginHandlerFactory.loginHandler().onLoginActivityResult(this, resultCode, getLoginListener());
        } else if (requestCode == ContactsRequestCode.REQUEST_CODE_INITIAL_SETUP && resultCode == RESULT_OK) {
            startMainUiActivity();
        }
    }


    /**
     * Confirm turns off sync mode, clears setup and ID-related preferences, resets the current
     * status and removes the stored profile before recording the current ID as previous. It then
     * reruns PostLoginExecutor and forces initial setup. Cancel or back reopens the login
     * activity, whose result comes back through onActivityResult.
     */
    private void showSyncAccountWarnPopup() {
        final String oldAccountId = LoginHandlerFactory.loginHandler().getPreviousUserId();

        PWEAlertDialog alert = new PWEAlertDialog(this);
        alert.setTitle(getString(R.string.title_id_change));

        String message = getString(R.string.warning_message_id_change, oldAccountId, LoginHandlerFactory.loginHandler().getUserId());
        alert.setMessage(message);
        alert.setRightButton(R.string.button_id_change, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                ContactsSyncAccount.setSyncMode(false);
                contactsPreference.resetInitialSetupAndFullSyncSetting();
                contactsPreference.removeWhenIdChanged();

                application.resetCurrentStatus();

                MyProfileBO myProfileBO = new MyProfileBO();
                myProfileBO.removeMyProfile();

                LoginHandlerFactory.loginHandler().setPreviousUserId();

                PostLoginExecutor.createExecuted();
                startInitialSetupActivity();
            }
        });

        alert.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                LoginHandlerFactory.loginHandler().startLoginActivityForResult(NaverContactsActivity.this);
            }
        });

        alert.setBackPressedListener(new PWEAlertDialog.Listener() {
            @Override
            public void onBackPressed() {
                LoginHandlerFactory.loginHandler().startLoginActivityForResult(NaverContactsActivity.this);
            }
        });
        alert.show();
    }

    private void startMainUiActivity() {
        Intent intent = new Intent(this, ContactsMainActivity.class);
        startActivity(intent);
        // Set after the main activity is launched; onSaveInstanceState stores it, so a restored
        // instance skips launch routing.
        isMainUiStarted = true;
        overridePendingTransition(0, 0);
        NLog.debug(NaverContactsActivity.class, "Main UI Activity start! ~~~~");
    }

    @Override
    protected void onNewIntent(Intent intent) {

        NLog.debug(NaverContactsActivity.class, "onNewIntent");

        // "FinishApp" finishes this root activity; "GotoInitialLaunchPoint" clears isLoginFinished
        // so the next focus gain logs in again; any other value changes nothing.
        String requestValue = intent.getStringExtra("GoToTaskRoot");

        if ("FinishApp".equals(requestValue)) {
            NLog.debug(NaverContactsActivity.class, "onNewIntent>> finish main activity from backkey: requestValue: " + requestValue);
            finish();

        } else if ("GotoInitialLaunchPoint".equals(requestValue)) {
            NLog.debug(NaverContactsActivity.class, "onNewIntent>> restart to initial launch: requestValue: " + requestValue);
            isLoginFinished = false;
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {

        NLog.debug(NaverContactsActivity.class, "onStop");
        // Hides the splash view when the activity leaves the foreground; isSplashShown stays true,
        // so the splash is not shown again in this process.
        finishSplash();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, then hides the splash and clears the image
        // loader cache before the activity goes away.
        EventBusProvider.unregister(this);
        finishSplash();
        ImageLoaderHelper.clearImageLoaderCache();

        super.onDestroy();
    }
}
