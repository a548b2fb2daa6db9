/*
 * Callback contract for pitch, roll and face-down readings and for which edge of the device is
 * turned up.
 */
package com.nhn.android.system;

public interface OrientationListener {
	void onOrientationChanged(float pitch, float roll, float faceDown);

	void onTopUp();

	void onBottomUp();

	void onLeftUp();

	void onRightUp();
}
