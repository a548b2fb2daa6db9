package com.nhn.android.inappwebview.listeners;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.nhn.webkit.WebView;

/**
 * 
 * Inter web page dialog interface to handle programmable alert and confirm boxes
 *
 */
public interface OnScriptWindowListener {
	/**
	 * Concrete action when script want to notify any message to user
	 * 
	 * @param view
	 *            : Web View which is showing web page
	 * @param url
	 *            : Current url which is showing on the web view
	 * @param message
	 *            : message to notify provided by script
	 * @param jsResult
	 *            : terminator to pause script stack
	 * @return
	 * 	          return TRUE on taking care of the event
	 *
	 */
	public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult);
	
	/**
	 * Concrete action when script want to notify any message to user and wait for user's reply
	 * 
	 * @param view
	 *            : Web View which is showing web page
	 * @param url
	 *            : Current url which is showing on the web view
	 * @param message
	 *            : message to notify provided by script
	 * @param jsResult
	 *            : terminator to pause script stack
	 * @return
	 * 	          return TRUE on taking care of the event
	 */
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult);
	
	/**
	 * Concrete action when script want to notify any message to user and want
	 * reaction from user. Terminator to send user's action to script
	 * 
	 * @param view
	 *            : Web View which is showing web page
	 * @param url
	 *            : Current url which is showing on the web view
	 * @param message
	 *            : message to notify provided by script
	 * @param defaultValue
	 *            : default value of the prompt
	 * @param result
	 *            : terminator to pause script stack
	 * @return
	 * 	          return TRUE on taking care of the event
	 */
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result);
	
	/**
	 * Concrete action to handle for onbeforeunload event
	 * 
	 * @param view
	 *            : Web View which is showing web page
	 * @param url
	 *            : Current url which is showing on the web view
	 * @param message
	 *            : message to notify provided by script
	 * @param jsResult
	 *            : terminator to pause script stack
	 * @return
	 * 	          return TRUE on taking care of the event
	 */
	public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult jsResult);
	
	/**
	 * Concrete action when script executor stack is going to be froze for
	 * longer than specified time
	 * 
	 * @return
	 * 	          return TRUE on taking care of the event
	 */
	public boolean onJsTimeout();

}
