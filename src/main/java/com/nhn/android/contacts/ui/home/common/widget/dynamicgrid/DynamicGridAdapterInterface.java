/*
 * Lets a dynamic grid ask its adapter for the column count and move one item from an old position
 * to a new one.
 */
package com.nhn.android.contacts.ui.home.common.widget.dynamicgrid;

public interface DynamicGridAdapterInterface {
	public int getColumnCount();

	void reorderItems(int originalPosition, int newPosition);
}
