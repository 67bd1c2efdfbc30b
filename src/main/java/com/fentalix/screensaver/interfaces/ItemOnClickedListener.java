package com.fentalix.screensaver.interfaces;

/**
 * Marks a view whose items can be clicked; it declares no method of its own.
 */
public interface ItemOnClickedListener {
}
