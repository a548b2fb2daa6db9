/*
 * Builds a plain-text send intent from a subject and a body, wraps it in a chooser titled by a
 * resource string, and launches it through a PendingIntent.
 */
package com.nhn.android.inappwebview;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.inappwebview.ui.WebViewResources;

public class InAppWebViewShare {
	// 공유하기
	public static void share(Context act, String messageToSend, String shareTitle, String shareTextTitle) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Titles under 17 characters get three trailing spaces, so a 10-character title becomes
        // 13; a null title throws here.
        if (shareTitle.length() < 17) {
        	shareTitle = String.format("%s   ", shareTitle);
        }
        		
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareTextTitle);
 
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, so each call
        // replaces the previous extras.
        PendingIntent pi = PendingIntent.getActivity(
                act,
                0,
                Intent.createChooser(sendIntent, WebViewResources.getInstance().getString(1)),
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pi.send();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
