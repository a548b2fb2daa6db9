/*
 * Opens a notice link in a web view screen. It takes the URL from the launching intent's data and
 * gives the intent to a new NaverNoticeWebViewFragment. It hands the fragment the progress bar and
 * the mini toolbar, sets the toolbar's visibility, and then puts the fragment into the web holder.
 */
package com.nhn.android.navernotice;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nhn.android.minibrowser.MiniWebBrowser;
import com.nhn.android.searchserviceapi.R;

public class NaverNoticeBrowser extends MiniWebBrowser implements View.OnClickListener {
	@Override
	protected void onCreateLayout() {
		setContentView(R.layout.naver_notice_webview_layout2);

		Intent i = this.getIntent();

		// The launching intent must carry a data URI, which becomes mURL.
		mURL = i.getData().toString();

		NaverNoticeWebViewFragment fragment = null;
		fragment = new NaverNoticeWebViewFragment();
		fragment.setIntentData(i);

		fragment.mProgressBar = ((ProgressBar) findViewById(R.id.progress_bar));
		fragment.mMiniToolbar = ((ViewGroup) findViewById(R.id.navernotice_webview_eventlayout));
		// The toolbar stays visible only when mMode is 2 and the fragment is an event type or has
		// a close option; in every other case it is hidden. These fields are read after
		// setIntentData.
		if (fragment.mMode == 2) {
			if ((fragment.isEventType) || (fragment.closeOption != null)) {
			} else
				fragment.mMiniToolbar.setVisibility(View.GONE);
		} else {
			fragment.mMiniToolbar.setVisibility(View.GONE);
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.web_holder, fragment);
		ft.commit();

		mWebViewFragment = fragment;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This override only passes the change on to the parent class.
		super.onConfigurationChanged(newConfig);
	}
}
