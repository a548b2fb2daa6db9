package com.nhn.android.naverlogin.data;

import android.content.Context;

/**
 * Texts of the OAuth sign-in screens; each is the string resource of the same name.
 */
public enum OAuthLoginString {
	naveroauthlogin_string_group_id_not_available;

	public String getString(Context context) {
		return context.getString(context.getResources().getIdentifier(name(), "string", context.getPackageName()));
	}
}
