/*
 * Mini web browser screen that can be closed from elsewhere: it stays registered on the shared
 * event bus from onCreate to onDestroy. A posted CLOSE event runs the normal back-press path.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.os.Bundle;

import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.minibrowser.MiniWebBrowser;
import com.squareup.otto.Subscribe;

public class SettingMiniWebBrowserActivity extends MiniWebBrowser {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusProvider.register(this);
	}

	@Override
	protected void onDestroy() {
		EventBusProvider.unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onSettingMiniWebBrowserEvent(
			SettingMiniWebBrowserEvent event) {
		// Any other event value is ignored, and CLOSE is handled like the user pressing back.
		if (event == SettingMiniWebBrowserEvent.CLOSE) {
			onBackPressed();
		}
	}

	public enum SettingMiniWebBrowserEvent {
		CLOSE
	}
}
