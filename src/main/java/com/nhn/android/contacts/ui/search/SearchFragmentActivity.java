/*
 * Hosts SearchFragment full-screen in android.R.id.content, adding it only on a fresh start.
 * Regaining window focus re-enables the shared call flag that the search list checks before
 * calling. Going back asks the fragment to generate result data before the cancel result is set,
 * and finishing clears the image cache, hides the keyboard and fades out.
 */
package com.nhn.android.contacts.ui.search;

import android.os.Bundle;

import com.nhn.android.contacts.functionalservice.photo.ImageLoaderHelper;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.member.CallAnimationListener;
import com.nhn.android.welogin.R;

public class SearchFragmentActivity extends BaseFragmentActivity {

	private SearchFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			fragment = new SearchFragment();
			FragmentUtils.addFragmentWithoutBackStack(this, android.R.id.content, fragment, fragment.getClass().getSimpleName());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			CallAnimationListener.isCallable = true;
		}
	}

	@Override
	public void onBackPressed() {
		// fragment is null after a restore from saved state, because only a fresh start in
		// onCreate assigns it, so the fragment calls are skipped then.
		if(fragment != null){
			fragment.generateResultData();
		}
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void finish() {
		ImageLoaderHelper.clearImageLoaderCache();
		if (fragment != null) {
			fragment.hideKeyboard();
		}
		super.finish();
		// overridePendingTransition has to follow finish to replace the exit animation.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

}
