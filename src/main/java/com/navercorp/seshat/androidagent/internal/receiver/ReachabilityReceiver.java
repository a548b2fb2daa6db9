/*
 * Tracks which network type the device is connected on and logs a "Reachability" event each time
 * that type changes. The state is computed once in the constructor and again on every connectivity
 * broadcast. Both paths go through the synchronized `updateState`, which compares the new state
 * with the stored one. The events record the current and previous states and are passed to the
 * `LogManager` singleton.
 */
package com.navercorp.seshat.androidagent.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.navercorp.seshat.androidagent.internal.logging.CustomLoggingEvent;
import com.navercorp.seshat.androidagent.internal.logging.LogManager;

public class ReachabilityReceiver extends BroadcastReceiver {
    /**
     * Starts as `NotConnected`, so if the device is already connected at construction, the first
     * update logs a change from `NotConnected`.
     */
    private NetworkState networkState = NetworkState.NotConnected;

    public ReachabilityReceiver(Context applicationContext) {
        updateState(applicationContext);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connectivity-change broadcasts trigger a refresh; every other action is ignored.
        if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            updateState(context);
        }
    }
    /**
     * Synchronized because the constructor and `onReceive` both read and then replace
     * `networkState`.
     */
    private synchronized void updateState(Context context) {
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo niWifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo niMobile = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo niWimax = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        NetworkState previousState = this.networkState;
        // When several networks report connected, priority runs Wifi, then Wimax, then Mobile. For
        // example, Wifi and Mobile both connected yields `Wifi`.
        if (niWifi != null && niWifi.getState() == NetworkInfo.State.CONNECTED) {
            this.networkState = NetworkState.Wifi;
        } else if (niWimax != null && niWimax.getState() == NetworkInfo.State.CONNECTED) {
            this.networkState = NetworkState.Wimax;
        } else if (niMobile != null && niMobile.getState() == NetworkInfo.State.CONNECTED) {
            this.networkState = NetworkState.Mobile;
        } else {
            this.networkState = NetworkState.NotConnected;
        }
        // No event is appended when the state is unchanged, so repeated broadcasts with the same
        // connectivity log nothing.
        if (previousState != this.networkState) {
            CustomLoggingEvent loggingEvent = new CustomLoggingEvent();
            loggingEvent.setTag("Reachability");
            loggingEvent.addProperty("CurrentState", this.networkState);
            loggingEvent.addProperty("PreviousState", previousState);
            LogManager.getInstance().append(loggingEvent);
        }
    }
    
    public enum NetworkState {
        NotConnected,
        Wifi,
        Wimax,
        Mobile
    }
}
