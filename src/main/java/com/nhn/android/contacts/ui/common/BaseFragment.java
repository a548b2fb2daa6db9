package com.nhn.android.contacts.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;

/**
 * Base fragment that logs the lifecycle, receives its bus events (its @Subscribe methods) while
 * its view exists, and tells background work whether its screen can still take UI updates.
 */
public class BaseFragment extends Fragment implements BaseDisplay {

    /**
     * Tagged with the runtime class's simple name, so each subclass logs under its own name.
     */
    protected void logLifeCycle(String message) {
        NLog.debug(getClass().getSimpleName(), message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logLifeCycle("onCreate!");
        super.onCreate(savedInstanceState);
    }

    /**
     * Registered once the activity and view are set up, so a producer's current event (for
     * example the selected group) reaches a fully built screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBusProvider.register(this);
    }

    /**
     * Unregistering before the views go away means no bus event reaches a screen without views.
     * This pairs with the register in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        EventBusProvider.unregister(this);
        super.onDestroyView();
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

    /**
     * True when there is no activity, the activity is finishing, the fragment is detached or it
     * has no view. Background callbacks check this before touching views.
     */
    @Override
    public boolean cannotHandleUi() {
        FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing() || !isAdded() || getView() == null;
    }
}
