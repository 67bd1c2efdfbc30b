/*
 * RotatePictureControl calls it only for ACTION_DOWN and ACTION_UP, never for moves.
 */
package com.fentalix.screensaver.interfaces;

/**
 * Callback for a touch inside a control's picture. RotatePictureControl passes the touch x and the
 * MotionEvent action as the second argument.
 */
public interface TouchInRectListener {
    void onTouchInRect(int x, int action);
}
