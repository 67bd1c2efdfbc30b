/*
 * Static helpers for screen size, formatted clock strings, phone and network state,
 * running-service lookup, point-in-rectangle tests and asset fonts. Each method reads a system
 * service or the current Calendar on every call and keeps no state between calls.
 */
package com.fentalix.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

public class Utils {

    /**
     * The size comes from the default display of the activity's window manager. The Context
     * overloads below reach the same display through the window service.
     */
    public static int getScreenHeight(Activity act) {
        WindowManager w = act.getWindowManager();
        Display d = w.getDefaultDisplay();
        int height = d.getHeight();
        return height;
    }

    public static int getScreenWidth(Activity act) {
        WindowManager w = act.getWindowManager();
        Display d = w.getDefaultDisplay();
        int width = d.getWidth();
        return width;
    }

    public static int getScreenHeight(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();
        return screenHeight;
    }

    public static int getScreenWidth(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        return screenWidth;
    }

    public enum TimeFormat {
        EHourMinute, EMonthDateWeek
    };

    /**
     * Builds a zero-padded string from the current local time. EHourMinute gives a 24-hour clock
     * with spaces around the colon, so 9:05 becomes "09 : 05". EMonthDateWeek gives month/day and
     * a short weekday after two spaces, so 7 March on a Tuesday becomes "03/07  Tue".
     */
    public static String getCurrentTime(TimeFormat f) {
        String timeString = null;
        Calendar calendar = Calendar.getInstance();
        switch (f) {
            case EHourMinute:

                String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
                if (hour.length() == 1)
                    hour = "0" + hour;
                String min = Integer.toString(calendar.get(Calendar.MINUTE));
                if (min.length() == 1)
                    min = "0" + min;
                timeString = hour + " : " + min;
                break;

            case EMonthDateWeek:

                // Calendar months count from 0, so 1 is added to get 1 to 12.
                String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
                if (month.length() == 1)
                    month = "0" + month;
                String date = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                if (date.length() == 1)
                    date = "0" + date;
                String week = "";
                // Calendar numbers the days 1 for Sunday through 7 for Saturday, and the default
                // case leaves week empty.
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case 1:
                        week = "Sun";
                        break;
                    case 2:
                        week = "Mon";
                        break;
                    case 3:
                        week = "Tue";
                        break;
                    case 4:
                        week = "Wed";
                        break;
                    case 5:
                        week = "Thu";
                        break;
                    case 6:
                        week = "Fri";
                        break;
                    case 7:
                        week = "Sat";
                        break;
                    default:
                        break;
                }
                timeString = month + "/" + date + "  " + week;
        }

        return timeString;
    }

    /**
     * Integer variant of the hour-minute format, where 0 is the only handled value and any other
     * returns null.
     */
    public static String getCurrentTime(int timeFormat) {
        String timeString = null;
        Calendar calendar = Calendar.getInstance();
        switch (timeFormat) {
            case 0:
                String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
                if (hour.length() == 1)
                    hour = "0" + hour;
                String min = Integer.toString(calendar.get(Calendar.MINUTE));
                if (min.length() == 1)
                    min = "0" + min;
                timeString = hour + " : " + min;
                break;
            default:
                break;
        }
        return timeString;
    }

    /**
     * Both phone lookups read from TelephonyManager and need the phone-state permission.
     */
    public static String getPhoneIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = tm.getDeviceId();
        return IMEI;
    }

    public static String getPhoneSIMNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String SIM = tm.getSimSerialNumber();
        return SIM;
    }

    /**
     * Returns true whenever the system reports an active network, without checking whether it is
     * connected.
     */
    public static boolean isNetWorkExist(Context context) {
        ConnectivityManager nw = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (nw.getActiveNetworkInfo() != null)
            return true;
        else
            return false;
    }

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services returned are searched, so a match beyond them reads
        // as not running.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // className must be the fully qualified class name, and it is compared exactly.
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Judge whether a point lies strictly inside the Rect
     * 
     * @return true if inside, false otherwise
     */
    public static boolean isInRect(android.graphics.Rect target, int posX, int posY) {

        // Edges count as outside: for a Rect from (0,0) to (100,100), (50,50) is inside but (0,50)
        // and (100,50) are not.
        if (posX > target.left && posX < target.right && posY < target.bottom && posY > target.top) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set textView Font
     */
    public static void setFonts(TextView textView, Context context, String fontFileName) {
        // The font is reloaded from assets on every call, and fake bold is added on top of it.
        AssetManager mgr = context.getAssets();
        Typeface tf = Typeface.createFromAsset(mgr, fontFileName);
        if (tf != null) {
            textView.setTypeface(tf);
            textView.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Set Paint Font
     */
    public static void setFonts(Paint paint, Context context, String fontFileName) {
        // Works like the TextView variant but applies to a Paint used for canvas drawing.
        AssetManager mgr = context.getAssets();
        Typeface tf = Typeface.createFromAsset(mgr, fontFileName);
        if (tf != null) {
            paint.setTypeface(tf);
            paint.setFakeBoldText(true);
        }
    }
}
