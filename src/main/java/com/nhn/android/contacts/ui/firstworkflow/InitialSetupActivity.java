/*
 * Runs the first-run setup as a sequence of steps shown one at a time in the front frame. Each
 * startNextUI call asks InitialSetupUIFlowManager for the step after currentUIType. It then either
 * shows that step's fragment without a back stack or, at END, stores initial setup as COMPLETE and
 * finishes with RESULT_OK. Step fragments such as the account picker call startNextUI on this
 * activity to advance. The current step's order is saved with the instance state; on recreation
 * only that pointer is rebuilt and the fragment already in the frame is kept. Exiting by back
 * press needs two presses within two seconds.
 */
package com.nhn.android.contacts.ui.firstworkflow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupUIFlowManager.UIFlowType;
import com.nhn.android.ncscontacts.R;

public class InitialSetupActivity extends BaseFragmentActivity {

    /**
     * Bundle key under which the order number of currentUIType is saved.
     */
    public static final String SAVED_UI_TYPE = "SAVED_UI_TYPE";

    private static int frontContainerId = R.id.main_front_frame;

    /**
     * Step shown last; null before the first step, which makes the flow start at WALKTHROUGH.
     */
    private UIFlowType currentUIType;

    /**
     * Decides add versus replace for the front frame; it is set true on recreation because a
     * fragment is already there.
     */
    private boolean isExistAddedFragment = false;
    /**
     * True during the two-second window after a first back press.
     */
    private boolean isBackPressed = false;


    private static final int MSG_BACKPRESSED_RESET = 1000;
    /**
     * Clears isBackPressed when the delayed reset message arrives, which closes the double-press
     * window.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BACKPRESSED_RESET) {
                isBackPressed = false;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing at this point, no layout or step is set up.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.contacts_terms);

        if (savedInstanceState == null) {
            currentUIType = null;
            startNextUI();
        } else {
            isExistAddedFragment = true;
            restoreSavedState(savedInstanceState);
        }
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // A missing key reads as 0, which maps to WALKTHROUGH; an unknown order maps to END
        // through getByOrder.
        int savedUiTypeOrder = savedInstanceState.getInt(SAVED_UI_TYPE);
        currentUIType = UIFlowType.getByOrder(savedUiTypeOrder);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and schedules a reset 2000 ms later; a second press before
        // then exits the application.
        if (!isBackPressed) {
            isBackPressed = true;
            ToastUtils.showToastPopupOnThread(this, getString(R.string.back_btn_mgs));
            handler.sendEmptyMessageDelayed(MSG_BACKPRESSED_RESET, 2000);
        } else {
            terminateApplication();
        }
    }

    public void startNextUI() {
        // Steps that are already done may be skipped, so the result can lie several orders ahead,
        // e.g. from null straight to ACCOUNT_PICKER when walkthrough and terms are both confirmed.
        UIFlowType uiType = InitialSetupUIFlowManager.getNextUIType(currentUIType);
        if (uiType == UIFlowType.END) {
            closeActivityWithSyncSetupComplete();
        } else {
            startUI(uiType);
        }
    }

    private void startUI(UIFlowType uiType) {
        // Recorded before the fragment is shown, so a state save from here on stores this step.
        currentUIType = uiType;
        addOrReplaceWithoutBackstackFragment(uiType.getFragment(), "");
    }

    public void terminateApplication() {
        NaverContactsApplication application =
                (NaverContactsApplication) getApplication();
        application.returnToRootActivity(this, "FinishApp");
    }

    private void closeActivityWithSyncSetupComplete() {
        ContactsPreference preference = ContactsPreference.getInstance();
        preference.setInitialSetupState(
                ContactsPreference.InitialSetupState.COMPLETE);

        setResult(RESULT_OK);
        finish();
    }

    private void addOrReplaceWithoutBackstackFragment(Fragment fragment, String tag) {
        // The first step is added into the empty frame and later steps replace it; nothing goes on
        // the back stack, so back presses never return to an earlier step.
        if (isExistAddedFragment) {
            FragmentUtils.replaceFragmentWithoutBackStack(this,
                    frontContainerId, fragment, tag);
        } else {
            FragmentUtils.addFragmentWithoutBackStack(this,
                    frontContainerId, fragment, tag);
            isExistAddedFragment = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the order number is stored; restoreSavedState maps it back to a type.
        outState.putInt(SAVED_UI_TYPE, currentUIType.getOrder());
    }
}
