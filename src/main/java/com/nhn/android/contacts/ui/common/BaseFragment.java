package com.nhn.android.contacts.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nhn.android.contacts.support.log.NLog;

/**
 * Base fragment that logs the lifecycle and tells background work whether its screen can still
 * take UI updates.
 */
public class BaseFragment extends Fragment implements BaseDisplay {

    protected void logLifeCycle(String message) {
        NLog.debug(getClass().getSimpleName(), message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logLifeCycle("onCreate!");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        logLifeCycle("onResume!");
        super.onResume();
    }

    @Override
    public void onPause() {
        logLifeCycle("onPause!");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        logLifeCycle("onDestroy!");
        super.onDestroy();
    }

    @Override
    public boolean cannotHandleUi() {
        FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing() || !isAdded() || getView() == null;
    }
}
