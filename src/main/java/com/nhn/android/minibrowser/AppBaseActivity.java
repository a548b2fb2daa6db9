package com.nhn.android.minibrowser;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the mini browser and the notice screens.
 */
public class AppBaseActivity extends FragmentActivity {
}
