package com.navercorp.seshat.androidagent.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.navercorp.seshat.androidagent.internal.logging.CustomLoggingEvent;
import com.navercorp.seshat.androidagent.internal.logging.LogManager;

/**
 * This class used for detecting network status.
 *
 */
public class ReachabilityReceiver extends BroadcastReceiver {
    /**
     * Represents network states.
     */
    public enum NetworkState {
        /** Not connected to any networks. */
        NotConnected,
        /** Connected to Wifi network. */
        Wifi,
        /** Connected to WiMAX network. */
        Wimax,
        /** Connected to mobile network. */
        Mobile
    }

    /**
     * Starts as NotConnected, so the first updateState call emits an event only when some network
     * is already connected.
     */
    private NetworkState networkState = NetworkState.NotConnected;

    /**
     * Constructs a ReachabilityReceiver instance.
     *
     * @param context Application context
     */
    public ReachabilityReceiver(Context context) {
        // Reads the current state at construction; a NotConnected result at this point emits no
        // event because it equals the initial value.
        updateState(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Compares against the action string; an intent with no action would throw here.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // State has changed
            updateState(context);
        }
    }

    private synchronized void updateState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo niWimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        // Kept before the checks so a change can be detected and reported with both the old and
        // the new value.
        NetworkState previousState = networkState;

        // Network types the device doesn't support have no NetworkInfo.
        if (niWifi != null && niWifi.getState() == NetworkInfo.State.CONNECTED) {
            // Checked in this order, so Wifi wins over WiMAX and WiMAX over mobile when several
            // are connected at once.
            networkState = NetworkState.Wifi;
        } else if (niWimax != null && niWimax.getState() == NetworkInfo.State.CONNECTED) {
            networkState = NetworkState.Wimax;
        } else if (niMobile != null && niMobile.getState() == NetworkInfo.State.CONNECTED) {
            networkState = NetworkState.Mobile;
        } else {
            networkState = NetworkState.NotConnected;
        }

        // Only a real transition is logged; repeated broadcasts carrying the same state emit
        // nothing.
        if (previousState != networkState) {
            // State has changed: emit event.
            CustomLoggingEvent event = new CustomLoggingEvent();
            event.setTag("Reachability");
            event.addProperty("CurrentState", networkState);
            event.addProperty("PreviousState", previousState);
            LogManager.getInstance().append(event);
        }
    }
}
