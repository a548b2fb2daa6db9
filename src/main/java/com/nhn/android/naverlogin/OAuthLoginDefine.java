package com.nhn.android.naverlogin;

/**
 * Settings of the OAuth sign-in screens.
 */
public class OAuthLoginDefine {
	/** Debug logging of the OAuth screens; off in release. */
	public static boolean DEVELOPER_VERSION = false;
}
