/*
 * Supplies profile background colors from a resource array and picks one per contact id. init must
 * be called on an instance before any static getter runs, because the array and the context start
 * out null.
 */
package com.nhn.android.contacts.ui.home.common.widget.profilephoto;

import android.content.Context;

import com.nhn.android.ncscontacts.R;

public final class ProfileColors {
	private static int[] PROFILE_COLORS;
	private static Context context;

	public void init(Context context) {
		ProfileColors.context = context;
		PROFILE_COLORS = context.getResources().getIntArray(R.array.profile_colors);
	}

	public static int length() {
		return PROFILE_COLORS.length;
	}

	public static int get(int position) {
		return PROFILE_COLORS[position];
	}

	public static int getColorById(long id) {
		if (id > 0L) {
			// Positive ids cycle through the palette, so with 8 colors id 10 gets index 2.
			return get((int)(id % length()));
		}
		return context.getResources().getColor(R.color.profile_not_register_color);
	}

	public static int getNotRegisteredColor() {
		return context.getResources().getColor(R.color.profile_not_register_color);
	}
}
