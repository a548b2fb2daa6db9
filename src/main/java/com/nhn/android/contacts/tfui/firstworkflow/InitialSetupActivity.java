/*
 * Runs the first-run setup as one screen that hosts one step fragment at a time in the front
 * frame. onCreate either starts the flow from the beginning or, after recreation, restores only
 * the saved step and leaves the fragment that the fragment manager restores in place. Step
 * fragments call startNextUI when they are done. It asks InitialSetupUIFlowManager for the next
 * step and either shows that step's fragment or, on END, marks setup complete and returns
 * RESULT_OK. Leaving the app takes two back presses within two seconds.
 */
package com.nhn.android.contacts.tfui.firstworkflow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.tfui.firstworkflow.InitialSetupUIFlowManager.UIFlowType;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.ncscontacts.R;

public class InitialSetupActivity extends BaseFragmentActivity {

    /**
     * Bundle key for the current step's order number, which restoreSavedState reads back.
     */
    public static final String SAVED_UI_TYPE = "SAVED_UI_TYPE";

    private static final int MSG_BACKPRESSED_RESET = 1000;

    private static int frontContainerId = R.id.main_front_frame;

    private UIFlowType currentUIType;

    /**
     * Whether a fragment already sits in the front frame, which decides between add and replace.
     * It is set on restore because the fragment manager re-adds the previous fragment itself.
     */
    private boolean isExistAddedFragment = false;

    /**
     * Set by the first back press and cleared two seconds later by the handler; a second press
     * while it is set exits.
     */
    private boolean isBackPressed = false;

    /**
     * Bound to the thread that creates the activity, which is the main thread, and it only reacts
     * to MSG_BACKPRESSED_RESET.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_BACKPRESSED_RESET) {
                isBackPressed = false;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contacts_terms);

        // A null state means a fresh start, so currentUIType stays null and getNextUIType begins
        // from the first step.
        if (savedInstanceState == null) { // init
            currentUIType = null;
            startNextUI();
        } else {
            isExistAddedFragment = true;
            restoreSavedState(savedInstanceState);
        }
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // An order with no matching step maps to END in getByOrder.
        int savedUiTypeOrder = savedInstanceState.getInt(SAVED_UI_TYPE);
        currentUIType = UIFlowType.getByOrder(savedUiTypeOrder);
    }

    /**
     * 다음 화면을 띄우는 함수.
     * InitialSetupActivity에 있는 Fragment은 이 함수를 사용해 다음화면을 표시한다
     */
    public void startNextUI() {
        UIFlowType uiType = InitialSetupUIFlowManager.getNextUIType(currentUIType);
        if (uiType == UIFlowType.END) {
            closeActivityWithSyncSetupComplete();
        } else {
            startUI(uiType);
        }
    }

    /**
     * 주어진 화면을 띄우는 함수.
     * @param uiType 표시할 화면의 종류
     */
    private void startUI(UIFlowType uiType) {
        currentUIType = uiType;
        addOrReplaceWithoutBackstackFragment(uiType.getFragment(), "");
    }

    @Override
    public void onBackPressed() {
        // The first press shows the hint toast and schedules the reset 2000 ms later; a second
        // press inside that window goes to terminateApplication.
        if(!isBackPressed) {
            isBackPressed = true;
            ToastUtils.showToastPopupOnThread(this, getString(R.string.back_btn_mgs));
            handler.sendEmptyMessageDelayed(MSG_BACKPRESSED_RESET, 2000);
        } else {
            terminateApplication();
        }
    }

    public void terminateApplication(){
        NaverContactsApplication application = (NaverContactsApplication)getApplication();
        // Hands exiting to the application object, passing the "FinishApp" tag.
        application.returnToRootActivity(this, "FinishApp");
    }

    private void closeActivityWithSyncSetupComplete() {
        // Stores COMPLETE as the setup state, then reports RESULT_OK to the caller and closes.
        ContactsPreference preference = ContactsPreference.getInstance();
        preference.setInitialSetupState(ContactsPreference.InitialSetupState.COMPLETE);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void addOrReplaceWithoutBackstackFragment(Fragment fragment, String tag) {
        // The first fragment is added and every later one replaces it, so the flag stays true from
        // then on. No back stack entry is made, so each step simply takes the place of the last.
        if (isExistAddedFragment) {
            FragmentUtils.replaceFragmentWithoutBackStack(this, frontContainerId, fragment, tag);
        } else {
            FragmentUtils.addFragmentWithoutBackStack(this, frontContainerId, fragment, tag);
            isExistAddedFragment = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the step's order so that restoreSavedState can rebuild currentUIType when the
        // activity is recreated.
        outState.putInt(SAVED_UI_TYPE, currentUIType.getOrder());
    }
}
