package com.nhn.android.naverlogin.data;

import android.content.Context;

/**
 * Texts of the OAuth sign-in screens; each is the string resource of the same name. The text in
 * the library is the one shown without the app's name.
 */
public enum OAuthLoginString {
	naveroauthlogin_string_group_id_not_available("A group ID cannot be used to sign in to this app."),
	naveroauthlogin_string_getting_token("Signing in..."),
	naveroauthlogin_string_msg_confirm("OK"),
	naveroauthlogin_string_token_invalid("The sign-in of this ID has expired. Sign in again.");

	private final String textInLib;

	OAuthLoginString(String textInLib) {
		this.textInLib = textInLib;
	}

	public String getString(Context context) {
		// Looked up by the constant's name, so renaming a constant needs the same rename in the
		// app's string resources; a missing resource makes getString throw.
		return context.getString(context.getResources().getIdentifier(name(), "string", context.getPackageName()));
	}

	public String getStringInLib(Context context) {
		return textInLib;
	}
}
