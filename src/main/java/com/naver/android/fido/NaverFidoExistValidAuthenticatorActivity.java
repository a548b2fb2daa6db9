/*
 * Checks whether any FIDO UAF authenticator is present by sending a DISCOVER request to a UAF
 * client and turning the answer into this activity's result. runOnlyOnce2 from the base class
 * starts the request with code 12. onActivityResult parses the returned discoveryData JSON and
 * logs its top-level keys and each authenticator's fields. It finishes with RESULT_OK when
 * availableAuthenticators holds at least one entry, and with RESULT_CANCELED otherwise.
 */
package com.naver.android.fido;

import android.content.Intent;

import com.nhn.android.login.logger.Logger;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaverFidoExistValidAuthenticatorActivity extends NaverFidoBaseRunOnceActivity {
	private static final String TAG = "NAVERFIDO|NaverFidoExistValidAuthenticatorActivity";

	public NaverFidoExistValidAuthenticatorActivity() { super();}
	
	
	@Override
	protected void runOnlyOnce2() {
		super.runOnlyOnce2();
		
		// The action and MIME type here are the same pair
		// NaverFidoManager.isFidoOperationAvailable checks, so that check tells callers whether
		// this intent can be resolved.
		Intent intent = new Intent();
		intent.setAction("org.fidoalliance.intent.FIDO_OPERATION");
		intent.setType("application/fido.uaf_client+json");
		intent.putExtra("UAFIntentType", "DISCOVER");
		// Request code 12 must match the check in onActivityResult, or the reply is ignored and
		// this activity never finishes itself.
		startActivityForResult(intent, 12);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		JSONObject discoveryObject;
		// Replies for any other request code leave the result unset and the activity open.
		if (12 ==  requestCode ) {
			try {
				// Throwing here sends missing data into the same catch block as malformed JSON, so
				// both end in RESULT_CANCELED.
				if (null == data || null == data.getStringExtra("discoveryData")) {
					throw new JSONException("discoveryData is missing");
				}
				discoveryObject = new JSONObject(data.getStringExtra("discoveryData"));
				Iterator<String> keys = discoveryObject.keys();
				
				// getJSONArray throws JSONException when the key is absent or not an array, which
				// also yields RESULT_CANCELED.
				JSONArray authenticators = discoveryObject.getJSONArray("availableAuthenticators");
				Logger.info(TAG, "authenticators count:" + authenticators.length());
				
				while( keys.hasNext() ) {
					String key = (String)keys.next();
					Logger.info(TAG, "key:" + key + ", value:" + discoveryObject.get(key).toString() );
				}
				
				Logger.info(TAG, "authenticator info!");
				JSONObject authInfo = null;
				int authsCount = authenticators.length();
				for(int i=0; i<authsCount; i++ ) {
					authInfo = (JSONObject)authenticators.get(i); 
					if( null != authInfo ) {
						keys = authInfo.keys();
						Logger.info(TAG, "---- authenticator no:" + i );
						while( keys.hasNext() ) {
							String key = (String)keys.next();
							Logger.info(TAG, key + "=" + authInfo.get(key).toString() );
						}
					}
					
							
				}
				
				

				/**
				 * if authenticators is valid, set RESULT_OK
				 */
				
				if(authenticators.length() > 0) {

					setResult(RESULT_OK);
					finish();
					return;
				}

				
			} catch ( JSONException e ) {
				e.printStackTrace();
			}
			
			// Reached on an empty authenticator list, missing discovery data or any JSON parse error.
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
