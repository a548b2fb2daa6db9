package com.nhn.android.login.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nhn.android.login.util.CustomTabsManager;

/**
 * Opens the page of "customtab_url" in a custom tab. The page answers by opening this app's own
 * scheme, which comes back here; its parameters go to the screen that opened the tab. Coming back
 * without an answer (the tab was closed) hands over "user_cancel".
 */
public class CustomTabsActivity extends Activity {
	private static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";

	private boolean tabOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state keeps a recreated activity from opening a second tab.
		tabOpened = savedInstanceState != null && savedInstanceState.getBoolean("tab_opened");
		if (!tabOpened) {
			Intent tab = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("customtab_url")));
			Bundle session = new Bundle();
			// The session extra, even with a null binder, asks the browser for a custom tab rather
			// than a normal page.
			session.putBinder(EXTRA_SESSION, null);
			tab.putExtras(session);
			startActivity(tab);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri answer = intent.getData();
		if (answer == null) {
			return;
		}
		Intent data = new Intent();
		// Every query parameter becomes a string extra. For a repeated name only the first value
		// is kept.
		for (String name : answer.getQueryParameterNames()) {
			data.putExtra(name, answer.getQueryParameter(name));
		}
		CustomTabsManager.sendResult(this, data);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume comes right after the tab is launched and only sets the flag. A later
		// one means the user came back without an answer. isFinishing keeps a cancel from
		// following an answer that onNewIntent already sent.
		if (tabOpened && !isFinishing()) {
			CustomTabsManager.sendResult(this, new Intent().putExtra("user_cancel", true));
			finish();
		}
		tabOpened = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("tab_opened", tabOpened);
	}
}
