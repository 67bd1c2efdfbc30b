/*
 * Declares an activity that adds nothing to the platform Activity behavior.
 */
package com.fentalix.screensaver.tsj;

import android.app.Activity;

public class NightClockActivity extends Activity {
}
