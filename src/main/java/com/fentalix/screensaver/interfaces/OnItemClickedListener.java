/*
 * Callback for an item click that passes an ID and the item's index.
 */
package com.fentalix.screensaver.interfaces;

public interface OnItemClickedListener {
	public void onClicked(int ID,int index);
}
