package com.nhn.android.contacts.support.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

 public abstract class PauseHandler extends Handler {
     final private static int DELAY_TIME = 100;

     final private List<Message> messageQueueBuffer = Collections.synchronizedList(new ArrayList<Message>());
     private Activity activity;

     public void start(int what) {
         sendEmptyMessageDelayed(what, DELAY_TIME);
     }

     public synchronized void startWithoutDuplicateMessages(int what) {
         // Only messages held back while paused are looked at; messages still waiting in the
         // looper queue are not, so duplicates can still be sent.
         Set<Message> messageSet = new HashSet<Message>(messageQueueBuffer);
         for (Message msg : messageSet) {
             if (msg.what == what) {
                 return;
             }
         }
         sendEmptyMessageDelayed(what, DELAY_TIME);
     }

     /**
      * Resume processing and resend the buffered messages.
      */
     final public synchronized void resume(Activity activity) {
         // messageQueueBuffer can be accessed by several threads, therefore we need
         // to synchronize this part
         this.activity = activity;
         // Messages are sent again in the order they were buffered; if pause runs in between, they
         // are buffered again by handleMessage.
         while (messageQueueBuffer.size() > 0) {
             Message msg = messageQueueBuffer.get(0); // get first message from the buffer
             messageQueueBuffer.remove(0); // delete the message we just read
             sendMessage(msg); // send it so we handle it
         }
     }

     /**
      * Pause the process.
      */
     final public synchronized void pause() {
         activity = null;
     }

     /**
      * Store the message if we are paused, handle the message otherwise.
      */
     @Override
     final public synchronized void handleMessage(Message msg) {
         if (activity == null) {
             // A copy is kept because the looper recycles the original message once handleMessage
             // returns.
             Message msgCopy = new Message();
             msgCopy.copyFrom(msg);
             messageQueueBuffer.add(msgCopy);
         } else {
             processMessage(activity, msg);
         }
     }

     /**
      * Process the message
      */
     protected abstract void processMessage(Activity activity, Message msg);
}
