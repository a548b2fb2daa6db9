/*
 * Relays sync, trash and notice outcome messages inside the app process through
 * LocalBroadcastManager. sendBroadcast puts a Message constant's name into an intent under a fixed
 * action. The receiver built by registerBroadCastReceiver filters on that same action, turns the
 * name back into a Message and passes it to the Listener. Callers keep the returned receiver and
 * pass it to unregisterBroadCastReceiver to stop delivery.
 */
package com.nhn.android.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.apache.commons.lang3.StringUtils;

public class ContactsSyncBroadCast {
	
	public enum Message {
		PART_SYNC_SUCCESS, PART_SYNC_FAIL, TRASH_DELETE_FAIL, TRASH_DELETE_SUCCESS, TRASH_RESTORE_FAIL, TRASH_RESTORE_SUCCESS,
		REFRESH_NEW_NOTICE, DUPLICATE_SYNC_REQUEST
	}
	
	public static interface Listener {
		
		void onReceiveBroadcast(Message message);

	}

    /**
     * Uses the application context, so callers need no context of their own; the message travels
     * as its enum name string under the extra key the receiver reads.
     */
    public static void sendBroadcast(Message message) {
        Intent intent = new Intent();
        intent.setAction("LOCAL_BROADCAST_ACTION_NAME");
        intent.putExtra("LOCAL_BROADCAST_MESSAGE_KEY", message.toString());
        Context context = NaverContactsApplication.getContext();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * The receiver is registered with the local manager before it is returned, so messages can
     * arrive at once. It keeps reference to the listener until it is passed back to
     * unregisterBroadCastReceiver.
     */
    public static BroadcastReceiver registerBroadCastReceiver(Context context, final Listener listener) {

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent == null || intent.getExtras() == null) {
                    return;
                }

                String messageAction = intent.getStringExtra("LOCAL_BROADCAST_MESSAGE_KEY");

                if (StringUtils.isEmpty(messageAction)) {
                    return;
                } else {

                    // Maps the string back to the constant of that name; a string that matches no
                    // constant makes valueOf throw rather than return a value.
                    Message message = Message.valueOf(messageAction);
                    if (message != null && listener != null) {
                        listener.onReceiveBroadcast(message);
                    }
                }

            }
        };


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCAL_BROADCAST_ACTION_NAME");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        return broadcastReceiver;

    }

    public static void unregisterBroadCastReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }
}
