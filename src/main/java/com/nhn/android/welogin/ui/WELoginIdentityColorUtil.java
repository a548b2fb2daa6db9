package com.nhn.android.welogin.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

/**
 * WELogin ¿« UIƒ⁄¡§ Identity semantic¿ª ¿ß«ÿ background drawable resource¿Ã codeºˆ¡§µ» ∞™¿∏∑Œ assets«œ¥¬ utilƒÌ∆º.
 */
public class WELoginIdentityColorUtil {
	
	/**
	 * MIN_VALUE marks an unset resource id; while unset, the button keeps its layout background.
	 */
	private static final int NOT_DEFINED_ID = Integer.MIN_VALUE;

	/**
	 * 'button background drawable' resource id
	 */
	private static int buttonBackgroundResId = NOT_DEFINED_ID;

	/**
	 * 'prev button background drawable' resource id
	 */
	private static int prevButtonBackgroundResId = NOT_DEFINED_ID;

	private WELoginIdentityColorUtil() {
	}

	/**
	 * 'button background drawable' resource id ¡ˆ¡§.
	 * 
	 * @param buttonSelectorResId resource id
	 */
	public static void setButtonSelectorResId(int buttonSelectorResId) {
		buttonBackgroundResId = buttonSelectorResId;
	}
	
	/**
	 * 'prev button background drawable' resource id ¡ˆ¡§.
	 * 
	 * @param backButtonSelectorResId resource id
	 */
	public static void setPrevButtonSelectorResId(int backButtonSelectorResId) {
		prevButtonBackgroundResId = backButtonSelectorResId;
	}
	
	/**
	 * 'button background drawable' £” button ¥Î¿ªµµ∑œ drawbable ∫Ø∞Ê.
	 * 
	 * @param context context
	 * @param button button
	 */
	public static void changeButtonStyle(Context context, Button button) {
		
		if (buttonBackgroundResId != NOT_DEFINED_ID) {
			
			// The ids are static, so once set they apply to every later screen in the process
			// until changed.
			Drawable drawable = context.getResources().getDrawable(buttonBackgroundResId);
			if (drawable != null) {
				button.setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * 'prev button background drawable' £” button ¥Î¿ªµµ∑œ drawbable ∫Ø∞Ê.
	 * 
	 * @param context context
	 * @param button button
	 */
	public static void changePrevButtonStyle(Context context, View button) {
		
		if (prevButtonBackgroundResId != NOT_DEFINED_ID) {
			
			Drawable drawable = context.getResources().getDrawable(prevButtonBackgroundResId);
			if (drawable != null) {

				// Padding is saved first because setting a background drawable replaces the view's
				// padding with the drawable's own.
				final int left = button.getPaddingLeft();
				final int top = button.getPaddingTop();
				final int right = button.getPaddingRight();
				final int bottom = button.getPaddingBottom();
				
				button.setBackgroundDrawable(drawable);
				
				button.setPadding(left, top, right, bottom);
			}
		}
	}
}
