/*
 * A single-method callback that receives one int argument, selectItem.
 */
package com.interfaces;

public interface OnToolbarDestroiedListener {
	void OnToolbarDestroied(int selectItem);
}
