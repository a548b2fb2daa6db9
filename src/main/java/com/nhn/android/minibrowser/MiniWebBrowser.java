package com.nhn.android.minibrowser;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.nhn.android.searchserviceapi.R;

/**
 * Shows the intent's data URL in a MiniWebViewFragment. Subclasses build their own screen in
 * onCreateLayout and set mURL and mWebViewFragment there; the page loads once the fragment's view
 * exists. Back goes back in the page history first and closes the browser when there is none.
 */
public class MiniWebBrowser extends AppBaseActivity implements View.OnClickListener {

	protected String mURL = null;
	protected MiniWebViewFragment mWebViewFragment = null;
	private boolean mLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateLayout();
	}

	protected void onCreateLayout() {
		setContentView(R.layout.naver_notice_webview_layout);
		// The launching intent must carry a data URL.
		mURL = getIntent().getData().toString();

		MiniWebViewFragment fragment = new MiniWebViewFragment();
		fragment.setIntentData(getIntent());
		fragment.mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// commit is asynchronous, so the fragment's web view does not exist yet and loading waits
		// for onStart.
		getSupportFragmentManager().beginTransaction().replace(R.id.web_holder, fragment).commit();
		mWebViewFragment = fragment;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fragment's web view is made while the activity starts.
		if (!mLoaded && mWebViewFragment != null && mWebViewFragment.getWebView() != null) {
			// Set before loading, so a later onStart, such as returning to the screen, does not
			// reload the page.
			mLoaded = true;
			mWebViewFragment.loadURL(mURL);
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment takes the key while the page can go back.
		if (mWebViewFragment != null && mWebViewFragment.onBackKeyPressed()) {
			return;
		}
		// Lets the caller tell a back-key close from a close-button close.
		setResult(MiniWebViewFragment.RESULT_BACK_BUTTON);
		super.onBackPressed();
	}

	/**
	 * A click on a view of the browser's screen that names no other listener closes the browser.
	 */
	@Override
	public void onClick(View v) {
		setResult(MiniWebViewFragment.RESULT_CLOSE_BUTTON);
		finish();
	}
}
