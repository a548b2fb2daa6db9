/*
 * Holds process-wide login state in static fields. initialize stores the application context,
 * creates the cookie helper and runs InitManager once per process. It also builds the preference
 * manager, login store and account manager when they are absent. The getters create the same
 * objects lazily from the stored context, so calls made before initialize pass a null context to
 * those constructors. Background work reads its Executor here, which stays
 * AsyncTask.THREAD_POOL_EXECUTOR until setExecutor replaces it.
 */
package com.nhn.android.login.proguard;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;

import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;

import java.util.concurrent.Executor;

public class GlobalStatus {
    private static LoginPreferenceManager session = null;
    private static LoginStore loginStore = null;
    private static AccountManager accountManager = null;
    private static CookieSyncHelper serviceHolder = null;
    private static boolean initialized = false;
    private static Context appContext = null;
    private static Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

	public static NLoginGlobalUIHandlerOnActivityStarted activityStartedHandler = null;
	public static NLoginGlobalUIHandlerOnLoginSuccess loginSuccessHandler = null;
	

    public static LoginPreferenceManager getSession() {
        if (session == null) {
            session = new LoginPreferenceManager(appContext);
        }
        return session;
    }

    public static void initialize(Context applicationContext) {
        // Overwritten on every call, while objects already built keep the context they were
        // created with.
        GlobalStatus.appContext = applicationContext;
        
        if(serviceHolder == null) {
            try {
                // If this throws, the error is only printed and serviceHolder stays null, so the
                // next initialize call tries again.
                serviceHolder = CookieSyncHelper.initialize(applicationContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // 프로세스당 한 번만 실행
        if (!initialized) {
            // The initialized flag makes later initialize calls skip this step, even when they
            // pass a different context.
            InitManager.getInstance().init();
            initialized = true;
        }
        
        if (session == null) {

            Logger.info("NLoginGlobalStatus", "----- galobalStatus initialized ----- (pid:"
                    + android.os.Process.myPid() + ")");

            session = new LoginPreferenceManager(applicationContext);
        }
        if(loginStore == null){
            loginStore = new LoginStore(applicationContext);
        }

        if(accountManager == null){
            accountManager = AccountManager.get(applicationContext);
        }
    }

    public static void setExecutor(Executor customExecutor) {
        executor = customExecutor;
    }
    
    public static LoginStore getLoginStore(){
        if(loginStore == null){
            loginStore = new LoginStore(GlobalStatus.appContext);
        }
        return loginStore;
    }

    public static AccountManager getAccountManager() {
        if(accountManager == null) {
            accountManager = AccountManager.get(appContext);
        }
        return accountManager;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Executor getExecutor() { return executor; }
}
